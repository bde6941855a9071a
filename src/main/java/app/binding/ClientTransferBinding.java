/*
 * Holds typed references to a client transfer layout under a ConstraintLayout root: a transfer
 * button, a circular client image and three text views for ID, name and title. There is no inflate
 * method, so callers inflate the layout themselves and pass the root to bind. bind checks the five
 * children in order and throws on the first one that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.torrolix.romeairportbus.R;

public final class ClientTransferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button transferButton;

  @NonNull
  public final CircleImageView clientImage;

  @NonNull
  public final TextView clientId;

  @NonNull
  public final TextView clientName;

  @NonNull
  public final TextView clientTitle;

  private ClientTransferBinding(@NonNull ConstraintLayout rootView, @NonNull Button transferButton,
      @NonNull CircleImageView clientImage, @NonNull TextView clientId,
      @NonNull TextView clientName, @NonNull TextView clientTitle) {
    this.rootView = rootView;
    this.transferButton = transferButton;
    this.clientImage = clientImage;
    this.clientId = clientId;
    this.clientName = clientName;
    this.clientTitle = clientTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order button, image, ID, name, title; if both tv_name and tv_title were
   * absent, only tv_name would appear in the exception, because the first failure exits the block.
   */
  @NonNull
  public static ClientTransferBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_transfer;
      Button transferButton = ViewBindings.findChildViewById(rootView, id);
      if (transferButton == null) {
        break missingId;
      }

      id = R.id.iv_client;
      CircleImageView clientImage = ViewBindings.findChildViewById(rootView, id);
      if (clientImage == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView clientId = ViewBindings.findChildViewById(rootView, id);
      if (clientId == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView clientName = ViewBindings.findChildViewById(rootView, id);
      if (clientName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView clientTitle = ViewBindings.findChildViewById(rootView, id);
      if (clientTitle == null) {
        break missingId;
      }

      return new ClientTransferBinding((ConstraintLayout) rootView, transferButton, clientImage,
          clientId, clientName, clientTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if the ID is not defined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

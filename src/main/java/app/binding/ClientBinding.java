/*
 * Binds the client profile layout: a NestedScrollView holding a header, the profile name and
 * picture, a client id text and a QR code image. inflate creates the tree from
 * R.layout.fragment_client and delegates to bind. bind fetches the five children by id and throws,
 * naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class ClientBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView clientId;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView profileName;

  /**
   * Typed as ImageFilterView, so the layout must declare that class or a subclass under this id
   * for the cast to hold.
   */
  @NonNull
  public final ImageFilterView profilePicture;

  @NonNull
  public final ImageView qrCode;

  private ClientBinding(@NonNull NestedScrollView rootView, @NonNull TextView clientId,
      @NonNull ConstraintLayout header, @NonNull TextView profileName,
      @NonNull ImageFilterView profilePicture, @NonNull ImageView qrCode) {
    this.rootView = rootView;
    this.clientId = clientId;
    this.header = header;
    this.profileName = profileName;
    this.profilePicture = profilePicture;
    this.qrCode = qrCode;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * The view is inflated unattached and then added with parent.addView, so passing attachToParent
   * true requires a non-null parent.
   */
  @NonNull
  public static ClientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // On a break, id holds the first missing view, checked in the order client_id, header,
    // profile_name, profile_picture, qr_code.
    missingId: {
      id = R.id.client_id;
      TextView clientId = ViewBindings.findChildViewById(rootView, id);
      if (clientId == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageFilterView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.qr_code;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      // Casting the root assumes the top element of fragment_client is a NestedScrollView.
      return new ClientBinding((NestedScrollView) rootView, clientId, header, profileName,
          profilePicture, qrCode);
    }
    // Builds the message from the id's full resource name rather than from its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

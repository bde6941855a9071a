/*
 * Binds a button, a RecyclerView and a TextView under a ConstraintLayout root. Like
 * TransferIdBinding, it offers only bind, so the caller must inflate the tree and pass its root.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import fr.torrolix.romeairportbus.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TransferUsersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposed as btnConfirm but looked up by R.id.btn_transfer, the same id TransferIdBinding stores
   * as btnSubmit.
   */
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final RecyclerView rvUsers;

  @NonNull
  public final TextView tvTitle;

  private TransferUsersBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnTransfer,
      @NonNull RecyclerView rvUsers, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnTransfer;
    this.rvUsers = rvUsers;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferUsersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If btn_transfer is absent, the error names that id, not btnConfirm.
      id = R.id.btn_transfer;
      Button btnTransfer = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnTransfer == null) {
        break missingId;
      }

      id = R.id.rv_users;
      RecyclerView rvUsers = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvUsers == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views.
      return new TransferUsersBinding((ConstraintLayout) rootView, btnTransfer, rvUsers, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_transfer_contract layout: a NestedScrollView holding a ticket card and image,
 * a number button, title and ticket labels, two ConstraintLayouts, a ViewFlipper and three
 * included layouts. The included layouts are exposed as bindings of their own
 * (ClientTransferBinding, TransferIdBinding and TransferUsersBinding), each made by calling that
 * type's bind on the view found at its id. inflate creates the tree and attaches it on request,
 * then bind fills the fields in a fixed order and throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import fr.torrolix.romeairportbus.R;

public final class TransferContractBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnNumber;

  @NonNull
  public final MaterialCardView cvTicket;

  @NonNull
  public final ShapeableImageView ivTicketCart;

  /**
   * Its type is ClientTransferBinding, built from the view at layout_transfer_confirm; the field
   * name follows the id, not the type.
   */
  @NonNull
  public final ClientTransferBinding layoutTransferConfirm;

  @NonNull
  public final TransferIdBinding layoutTransferId;

  @NonNull
  public final TransferUsersBinding layoutTransferSelection;

  @NonNull
  public final ConstraintLayout top;

  @NonNull
  public final ConstraintLayout transferContractLayout;

  @NonNull
  public final TextView tvTicketAvailable;

  @NonNull
  public final TextView tvTicketName;

  @NonNull
  public final TextView tvTitle;

  /**
   * bind selects no displayed child; it only stores the reference.
   */
  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Three nested bindings and two ConstraintLayouts are passed by position; top and
   * transferContractLayout share a type, so swapping them would compile without any error.
   */
  private TransferContractBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnNumber, @NonNull MaterialCardView cvTicket,
      @NonNull ShapeableImageView ivTicketCart,
      @NonNull ClientTransferBinding layoutTransferConfirm,
      @NonNull TransferIdBinding layoutTransferId,
      @NonNull TransferUsersBinding layoutTransferSelection, @NonNull ConstraintLayout top,
      @NonNull ConstraintLayout transferContractLayout, @NonNull TextView tvTicketAvailable,
      @NonNull TextView tvTicketName, @NonNull TextView tvTitle,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.btnNumber = btnNumber;
    this.cvTicket = cvTicket;
    this.ivTicketCart = ivTicketCart;
    this.layoutTransferConfirm = layoutTransferConfirm;
    this.layoutTransferId = layoutTransferId;
    this.layoutTransferSelection = layoutTransferSelection;
    this.top = top;
    this.transferContractLayout = transferContractLayout;
    this.tvTicketAvailable = tvTicketAvailable;
    this.tvTicketName = tvTicketName;
    this.tvTitle = tvTitle;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view by hand keeps layout params based on the parent
    // while attaching only on request; a true flag with a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_transfer_contract, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferContractBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.btn_number;
      MaterialButton btnNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnNumber == null) {
        break missingId;
      }

      id = R.id.cv_ticket;
      MaterialCardView cvTicket = ViewBindings.findChildViewById(rootView, id);
      if (cvTicket == null) {
        break missingId;
      }

      id = R.id.iv_ticket_cart;
      ShapeableImageView ivTicketCart = ViewBindings.findChildViewById(rootView, id);
      if (ivTicketCart == null) {
        break missingId;
      }

      id = R.id.layout_transfer_confirm;
      View layoutTransferConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutTransferConfirm == null) {
        break missingId;
      }
      // Nested bind calls run in the middle of the lookup chain, so an exception from
      // ClientTransferBinding.bind stops bind before layout_transfer_id and every later id are
      // checked.
      ClientTransferBinding binding_layoutTransferConfirm = ClientTransferBinding.bind(layoutTransferConfirm);

      id = R.id.layout_transfer_id;
      View layoutTransferId = ViewBindings.findChildViewById(rootView, id);
      if (layoutTransferId == null) {
        break missingId;
      }
      TransferIdBinding binding_layoutTransferId = TransferIdBinding.bind(layoutTransferId);

      id = R.id.layout_transfer_selection;
      View layoutTransferSelection = ViewBindings.findChildViewById(rootView, id);
      if (layoutTransferSelection == null) {
        break missingId;
      }
      TransferUsersBinding binding_layoutTransferSelection = TransferUsersBinding.bind(layoutTransferSelection);

      id = R.id.top;
      ConstraintLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // This id is camelCase, unlike the snake_case ids around it, so searches in the layout must
      // use transferContractLayout.
      id = R.id.transferContractLayout;
      ConstraintLayout transferContractLayout = ViewBindings.findChildViewById(rootView, id);
      if (transferContractLayout == null) {
        break missingId;
      }

      id = R.id.tv_ticket_available;
      TextView tvTicketAvailable = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketAvailable == null) {
        break missingId;
      }

      id = R.id.tv_ticket_name;
      TextView tvTicketName = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketName == null) {
        break missingId;
      }

      // tv_title is also an id in the personal infos and transfer history bindings; each lookup is
      // limited to its own root view.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_flipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // The cast runs only after all twelve children are found; a root that is not a
      // NestedScrollView throws ClassCastException.
      return new TransferContractBinding((NestedScrollView) rootView, btnNumber, cvTicket,
          ivTicketCart, binding_layoutTransferConfirm, binding_layoutTransferId,
          binding_layoutTransferSelection, top, transferContractLayout, tvTicketAvailable,
          tvTicketName, tvTitle, viewFlipper);
    }
    // For example, with layout_transfer_id absent, id still holds R.id.layout_transfer_id, so the
    // message ends in id/layout_transfer_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the item_voucher layout: a confirm button, a voucher TextInputLayout and a
 * caption text under a ConstraintLayout root. inflate builds the tree and passes its root to bind.
 * bind checks the three ids in order and returns an instance only when all are present, otherwise
 * throwing with the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import fr.torrolix.romeairportbus.R;

public final class VoucherItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  /**
   * Only the input layout is bound. The typed text sits in its inner edit text, which is reachable
   * through the layout, for example with getEditText.
   */
  @NonNull
  public final TextInputLayout voucherInput;

  @NonNull
  public final TextView addVoucherText;

  private VoucherItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button confirmButton,
      @NonNull TextInputLayout voucherInput, @NonNull TextView addVoucherText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.voucherInput = voucherInput;
    this.addVoucherText = addVoucherText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoucherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoucherItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btn_ok;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.input_voucher;
      TextInputLayout voucherInput = ViewBindings.findChildViewById(rootView, id);
      if (voucherInput == null) {
        break missingId;
      }

      id = R.id.tv_add_voucher;
      TextView addVoucherText = ViewBindings.findChildViewById(rootView, id);
      if (addVoucherText == null) {
        break missingId;
      }

      return new VoucherItemBinding((ConstraintLayout) rootView, confirmButton, voucherInput,
          addVoucherText);
    }
    // For example, with btn_ok present but input_voucher absent, the break happens at the second
    // check and the message names input_voucher; tv_add_voucher is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

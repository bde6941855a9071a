/*
 * Holds typed references to a ConstraintLayout root and three views below it: a button, an image
 * and a text label. The static bind method looks up each view by resource id and calls the private
 * constructor only after all three are found, so every field of a returned instance is non-null. A
 * view that is not found ends bind with a NullPointerException naming its id.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class AddPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addPaymentButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  private AddPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addPaymentButton, @NonNull ImageView icon, @NonNull TextView label) {
    this.rootView = rootView;
    this.addPaymentButton = addPaymentButton;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPaymentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its name.
    int id;
    // A break from this labelled block skips the return and leaves id holding the id that was not
    // found, which the code after the block reports.
    missingId: {
      id = R.id.btn_add_payment;
      Button addPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentButton == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new AddPaymentBinding((ConstraintLayout) rootView, addPaymentButton, icon, label);
    }
    // getResourceName gives the "package:type/entry" form, so a missing button is reported with a
    // name ending in "id/btn_add_payment".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the two required TextViews of layout item_discount to a small holder whose root is a
 * ConstraintLayout. inflate builds the tree and delegates to bind, which resolves the ids discount
 * and label_discount in that order and throws on the first that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import fr.torrolix.romeairportbus.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DiscountItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * tvDiscount comes from the id discount and tvLabelDiscount from label_discount, so the field
   * names carry a tv prefix the layout ids lack.
   */
  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvLabelDiscount;

  private DiscountItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDiscount,
      @NonNull TextView tvLabelDiscount) {
    this.rootView = rootView;
    this.tvDiscount = tvDiscount;
    this.tvLabelDiscount = tvLabelDiscount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false the inflated root, not parent, is returned; bind needs that
    // root to find the two TextViews and to cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.item_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscountItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.discount;
      TextView tvDiscount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.label_discount;
      TextView tvLabelDiscount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDiscount == null) {
        break missingId;
      }

      return new DiscountItemBinding((ConstraintLayout) rootView, tvDiscount, tvLabelDiscount);
    }
    // If discount is absent the search stops there, so label_discount is never checked and the
    // message names only discount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

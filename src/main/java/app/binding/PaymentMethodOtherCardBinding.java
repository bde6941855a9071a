/*
 * Binds the layout_payment_method_other_card layout: a root LinearLayout holding a nested card
 * layout and a TextView. inflate creates the views without attaching them, adds them to the parent
 * on request, then passes the root to bind. bind finds each child by id, wraps the card view in a
 * CardLayoutBinding, and throws a NullPointerException naming the first required view that is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class PaymentMethodOtherCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Holds a CardLayoutBinding built from the view found at layout_card, not the view itself.
   */
  @NonNull
  public final CardLayoutBinding layoutCard;

  @NonNull
  public final TextView tvPostPayment;

  private PaymentMethodOtherCardBinding(@NonNull LinearLayout rootLayout,
      @NonNull CardLayoutBinding layoutCard, @NonNull TextView tvPostPayment) {
    this.rootLayout = rootLayout;
    this.layoutCard = layoutCard;
    this.tvPostPayment = tvPostPayment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PaymentMethodOtherCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; with attachToParent true it must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.layout_payment_method_other_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodOtherCardBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.layout_card;
      View layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }
      // Runs before tv_post_payment is looked up, so anything it throws ends bind before that
      // check.
      CardLayoutBinding binding_layoutCard = CardLayoutBinding.bind(layoutCard);

      id = R.id.tv_post_payment;
      TextView tvPostPayment = ViewBindings.findChildViewById(rootView, id);
      if (tvPostPayment == null) {
        break missingId;
      }

      return new PaymentMethodOtherCardBinding((LinearLayout) rootView, binding_layoutCard, tvPostPayment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

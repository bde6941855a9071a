/*
 * Binds the fragment_cart layout, whose root is a ConstraintLayout, to typed view references. Two
 * children are included layouts: bind finds each include's root by id and wraps it in that
 * layout's own binding type, so cartLayout and emptyCartLayout expose nested bindings rather than
 * plain views. inflate creates the tree and passes its root to bind. bind either returns a
 * complete instance or throws naming the first id it could not resolve.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;

public final class CartFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView basketSize;

  @NonNull
  public final MaterialCardView basketCard;

  @NonNull
  public final ConstraintLayout header;

  /**
   * Nested binding for the include found under layout_cart; the views inside the include are
   * reached through it, not through fields of this class.
   */
  @NonNull
  public final CheckoutSummaryBinding cartLayout;

  @NonNull
  public final WalletEmptyBinding emptyCartLayout;

  /**
   * ViewSwitcher found by id; nothing in this class changes which of its children is shown.
   */
  @NonNull
  public final ViewSwitcher switcher;

  @NonNull
  public final TextView title;

  private CartFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView basketSize,
      @NonNull MaterialCardView basketCard, @NonNull ConstraintLayout header,
      @NonNull CheckoutSummaryBinding cartLayout, @NonNull WalletEmptyBinding emptyCartLayout,
      @NonNull ViewSwitcher switcher, @NonNull TextView title) {
    this.rootView = rootView;
    this.basketSize = basketSize;
    this.basketCard = basketCard;
    this.header = header;
    this.cartLayout = cartLayout;
    this.emptyCartLayout = emptyCartLayout;
    this.switcher = switcher;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView so that bind receives the returned layout root rather than
    // parent. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing leaves the block with its id.
    int id;
    missingId: {
      id = R.id.basket_size;
      TextView basketSize = ViewBindings.findChildViewById(rootView, id);
      if (basketSize == null) {
        break missingId;
      }

      id = R.id.cv_basket_size;
      MaterialCardView basketCard = ViewBindings.findChildViewById(rootView, id);
      if (basketCard == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.layout_cart;
      View cartLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartLayout == null) {
        break missingId;
      }
      // The wrapping happens at once, before layout_empty_cart and the later ids are looked up, so
      // anything the nested bind throws comes ahead of the checks on those ids.
      CheckoutSummaryBinding binding_cartLayout = CheckoutSummaryBinding.bind(cartLayout);

      id = R.id.layout_empty_cart;
      View emptyCartLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyCartLayout == null) {
        break missingId;
      }
      WalletEmptyBinding binding_emptyCartLayout = WalletEmptyBinding.bind(emptyCartLayout);

      id = R.id.switcher;
      ViewSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CartFragmentBinding((ConstraintLayout) rootView, basketSize, basketCard, header,
          binding_cartLayout, binding_emptyCartLayout, switcher, title);
    }
    // id still holds whichever lookup failed. For example, a missing switcher produces the message
    // for R.id.switcher, after both include bindings were already built and then discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

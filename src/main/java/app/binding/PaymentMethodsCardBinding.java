/*
 * Binds the card payment page, a NestedScrollView containing a ViewSwitcher and two included
 * sub-layouts: a cards list bound as PaymentMethodsBinding and an empty state bound as
 * EmptyStateBinding. inflate passes the inflated root to bind. bind finds each include's root view
 * by ID, binds it with that nested binding's own bind, and wraps all three pieces in one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class PaymentMethodsCardBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Nested binding; the cards list views are reached through this object rather than looked up
   * from the root.
   */
  @NonNull
  public final PaymentMethodsBinding layoutCards;

  @NonNull
  public final EmptyStateBinding layoutEmptyCards;

  @NonNull
  public final ViewSwitcher switcher;

  private PaymentMethodsCardBinding(@NonNull NestedScrollView rootView,
      @NonNull PaymentMethodsBinding cardsList, @NonNull EmptyStateBinding emptyCards,
      @NonNull ViewSwitcher switcher) {
    this.rootView = rootView;
    // Constructor parameters cardsList and emptyCards are stored as layoutCards and
    // layoutEmptyCards.
    this.layoutCards = cardsList;
    this.layoutEmptyCards = emptyCards;
    this.switcher = switcher;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_methods_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodsCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_cards;
      View layoutCards = ViewBindings.findChildViewById(rootView, id);
      if (layoutCards == null) {
        break missingId;
      }
      // Any failure inside PaymentMethodsBinding.bind happens before layout_empty_cards and
      // view_switcher are checked.
      PaymentMethodsBinding binding_layoutCards = PaymentMethodsBinding.bind(layoutCards);

      id = R.id.layout_empty_cards;
      View layoutEmptyCards = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyCards == null) {
        break missingId;
      }
      EmptyStateBinding binding_layoutEmptyCards = EmptyStateBinding.bind(layoutEmptyCards);

      // The element with this ID must be a ViewSwitcher or a subclass, otherwise the assignment
      // fails with ClassCastException instead of the missing-ID error.
      id = R.id.view_switcher;
      ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      return new PaymentMethodsCardBinding((NestedScrollView) rootView, binding_layoutCards,
          binding_layoutEmptyCards, viewSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

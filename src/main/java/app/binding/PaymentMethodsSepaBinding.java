/*
 * Binds the SEPA payment page in the same shape as the card page: a NestedScrollView root with an
 * empty-state include, a SEPA list include and a ViewSwitcher. bind resolves the includes first,
 * building EmptyStateBinding and SepaListBinding from their root views, then the switcher. It
 * throws a NullPointerException naming the first ID not found.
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

public final class PaymentMethodsSepaBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EmptyStateBinding layoutEmptySepa;

  @NonNull
  public final SepaListBinding layoutSepa;

  @NonNull
  public final ViewSwitcher switcher;

  /**
   * Parameter sepaForm is stored as layoutSepa and emptySepa as layoutEmptySepa; the constructor
   * is private, so instances come only through bind.
   */
  private PaymentMethodsSepaBinding(@NonNull NestedScrollView rootView,
      @NonNull EmptyStateBinding emptySepa, @NonNull SepaListBinding sepaForm,
      @NonNull ViewSwitcher switcher) {
    this.rootView = rootView;
    this.layoutEmptySepa = emptySepa;
    this.layoutSepa = sepaForm;
    this.switcher = switcher;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodsSepaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_methods_sepa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodsSepaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is empty state, list, switcher, which fixes which ID the exception reports
      // when several are absent.
      id = R.id.layout_empty_sepa;
      View layoutEmptySepa = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptySepa == null) {
        break missingId;
      }
      EmptyStateBinding binding_layoutEmptySepa = EmptyStateBinding.bind(layoutEmptySepa);

      id = R.id.layout_sepa;
      View layoutSepa = ViewBindings.findChildViewById(rootView, id);
      if (layoutSepa == null) {
        break missingId;
      }
      SepaListBinding binding_layoutSepa = SepaListBinding.bind(layoutSepa);

      id = R.id.view_switcher;
      ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      // rootView is cast to NestedScrollView; a layout with a different root type fails here with
      // ClassCastException.
      return new PaymentMethodsSepaBinding((NestedScrollView) rootView, binding_layoutEmptySepa,
          binding_layoutSepa, viewSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

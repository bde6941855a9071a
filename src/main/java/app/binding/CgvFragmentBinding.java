/*
 * Wraps the fragment_cgv layout, whose root is a ConstraintLayout, around its only bound child: an
 * included web-view layout found by id layout_informations_cgv and exposed through its own binding
 * type. inflate builds the tree and passes the root to bind, which returns an instance or throws
 * naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class CgvFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InformationsWebViewBinding informations;

  private CgvFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull InformationsWebViewBinding informations) {
    this.rootView = rootView;
    this.informations = informations;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CgvFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cgv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgvFragmentBinding bind(@NonNull View rootView) {
    // The required view is looked up; if it is missing the block is left with its id.
    int id;
    missingId: {
      id = R.id.layout_informations_cgv;
      View informations = ViewBindings.findChildViewById(rootView, id);
      if (informations == null) {
        break missingId;
      }
      // Only the include's root is checked here; the views inside it are resolved by the nested
      // binding's bind.
      InformationsWebViewBinding binding_informations = InformationsWebViewBinding.bind(informations);

      return new CgvFragmentBinding((ConstraintLayout) rootView, binding_informations);
    }
    // Reached only when layout_informations_cgv is absent, since it is the sole id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the privacy layout, whose one required child is an included layout wrapped in its own
 * InformationsWebViewBinding. bind finds that child, delegates to the nested binding's bind, and
 * stores the result next to the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import fr.torrolix.romeairportbus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPrivacyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view; its own fields reach the included layout's children.
   */
  @NonNull
  public final InformationsWebViewBinding layoutInformationsPrivacy;

  private FragmentPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull InformationsWebViewBinding layoutInformationsPrivacy) {
    this.rootView = rootView;
    this.layoutInformationsPrivacy = layoutInformationsPrivacy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_informations_privacy;
      View layoutInformationsPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (layoutInformationsPrivacy == null) {
        break missingId;
      }
      // A view missing inside the included layout is raised by the nested bind, not by the throw
      // at the end of this method.
      InformationsWebViewBinding binding_layoutInformationsPrivacy = InformationsWebViewBinding.bind(layoutInformationsPrivacy);

      return new FragmentPrivacyBinding((ConstraintLayout) rootView, binding_layoutInformationsPrivacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

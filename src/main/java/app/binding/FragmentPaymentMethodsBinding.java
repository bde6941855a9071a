/*
 * Binds the payment methods fragment layout: a ConstraintLayout root with a card, a divider, a
 * header LinearLayout with a spacer, a title, a TabLayout and a ViewPager2. Callers go through
 * inflate, which routes the new tree into bind. bind resolves all seven children in declaration
 * order and either returns a fully populated binding or throws a NullPointerException for the
 * first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import fr.torrolix.romeairportbus.R;

public final class FragmentPaymentMethodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Typed as plain View, so any widget carrying R.id.divider satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final Space headerSpacer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TextView title;

  private FragmentPaymentMethodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull View divider, @NonNull LinearLayout header,
      @NonNull Space headerSpacer, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.divider = divider;
    this.header = header;
    this.headerSpacer = headerSpacer;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists, so callers must state the parent and the attach flag;
   * passing attachToParent true requires a non-null parent.
   */
  @NonNull
  public static FragmentPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent, when given, still supplies the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.fragment_payment_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentMethodsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The XML ID card maps to the cardView field, and IDs differ from field names in several
      // places here, so search by ID when editing the layout.
      id = R.id.card;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_spacer;
      Space headerSpacer = ViewBindings.findChildViewById(rootView, id);
      if (headerSpacer == null) {
        break missingId;
      }

      id = R.id.payment_methods_tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.payment_methods_viewpager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // tv_title is also used by other layouts; findChildViewById searches only under this root,
      // so the lookup stays local to this fragment's tree.
      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentPaymentMethodsBinding((ConstraintLayout) rootView, cardView, divider, header,
          headerSpacer, tabLayout, viewPager, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

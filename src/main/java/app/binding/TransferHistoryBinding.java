/*
 * Binds the fragment_transfer_history layout, rooted at a ConstraintLayout, exposing a header with
 * a title, a card, a divider, a SwipeRefreshLayout, tabs and a ViewPager2. inflate creates the
 * tree without attaching it, adds it to the parent on request and passes the root to bind. bind
 * checks the seven children in order and either returns a binding or throws NullPointerException
 * naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import fr.torrolix.romeairportbus.R;

public final class TransferHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final MaterialCardView card;

  /**
   * Declared as a plain View, so a view of any class under the divider id passes the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout header;

  /**
   * Only the reference is kept; this binding sets no refresh listener.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  private TransferHistoryBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull MaterialCardView card, @NonNull View divider, @NonNull ConstraintLayout header,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TabLayout tabLayout,
      @NonNull TextView tvTitle, @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.card = card;
    this.divider = divider;
    this.header = header;
    this.refreshLayout = refreshLayout;
    this.tabLayout = tabLayout;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TransferHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only; with attachToParent true it must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_transfer_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferHistoryBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // tab_layout is also looked up by the payment methods binding; each lookup searches only
      // under the root it is given.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The id is camelCase viewPager while the others are snake_case; a search for view_pager
      // will not find it.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast runs last, after all seven lookups, and fails with ClassCastException for a
      // root that is not a ConstraintLayout.
      return new TransferHistoryBinding((ConstraintLayout) rootView, card, divider, header,
          refreshLayout, tabLayout, tvTitle, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

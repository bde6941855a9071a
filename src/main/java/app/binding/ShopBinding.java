/*
 * Holds typed references into the shop screen, which is rooted at a SwipeRefreshLayout. The screen
 * has a header with title and spacer, a layout_od panel with departure and arrival text and icons
 * plus a swap icon, a category picker, a new-search button, a ViewSwitcher, and two included
 * sub-layouts wrapped by CodeValidationBinding and ProductBookingBinding. inflate builds
 * R.layout.fragment_shop and passes it to bind. bind resolves twenty-one children in a fixed order
 * and wraps each included view in its own binding as soon as it is found. The root is exposed both
 * by getRoot and by the shopRefresh field, and all fields are final once constructed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import fr.torrolix.romeairportbus.R;

public final class ShopBinding implements ViewBinding {
  @NonNull
  private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView;

  @NonNull
  public final Button btnShopNewSearch;

  /**
   * Looked up under R.id.category; selectionCategory is a separate view under selection_category.
   */
  @NonNull
  public final TextInputLayout categoryLayout;

  @NonNull
  public final MaterialCardView cvCategory;

  @NonNull
  public final LinearLayout header;

  /**
   * Found under R.id.imageView7. The field name and the id differ, so search for the id when
   * editing the layout.
   */
  @NonNull
  public final ImageView image7;

  @NonNull
  public final ImageView ivShopOdArrival;

  @NonNull
  public final ImageView ivShopOdDeparture;

  @NonNull
  public final ImageView ivShopOdSwap;

  /**
   * A binding for the included view with id layout_free_ticket; the constructor receives it as
   * freeTicketLayout.
   */
  @NonNull
  public final CodeValidationBinding layoutFreeTicket;

  /**
   * Both layoutOd and layoutOdNoTicketsAvailable are required children, so each must exist in the
   * layout regardless of its visibility.
   */
  @NonNull
  public final ConstraintLayout layoutOd;

  @NonNull
  public final ConstraintLayout layoutOdNoTicketsAvailable;

  /**
   * A binding for the included view with id layout_shop_tickets, passed to the constructor as
   * shopTicketsLayout.
   */
  @NonNull
  public final ProductBookingBinding layoutShopTickets;

  /**
   * The same instance as rootView, assigned in bind without a lookup, so this field and getRoot
   * return one object.
   */
  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout shopRefresh;

  @NonNull
  public final MaterialAutoCompleteTextView selectionCategory;

  @NonNull
  public final Space shopHeaderSpacer;

  /**
   * Found under R.id.textView6; tvSearchLabel2 below comes from R.id.textView7.
   */
  @NonNull
  public final TextView tvSearchLabel1;

  @NonNull
  public final TextView tvSearchLabel2;

  @NonNull
  public final TextView tvShopArrival;

  @NonNull
  public final TextView tvShopDeparture;

  @NonNull
  public final TextView tvShopModifySearch;

  @NonNull
  public final TextView tvTitle;

  /**
   * The ViewSwitcher under vs_main. It is the last lookup, so it is searched only when all twenty
   * earlier children exist.
   */
  @NonNull
  public final ViewSwitcher vsMain;

  /**
   * Arguments must follow the order used in bind's return statement. Many parameters share a type,
   * such as the two ConstraintLayouts and the TextViews, so a swapped pair would still compile.
   */
  private ShopBinding(
      @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView,
      @NonNull Button btnShopNewSearch, @NonNull TextInputLayout categoryLayout,
      @NonNull MaterialCardView cvCategory, @NonNull LinearLayout header,
      @NonNull ImageView image7, @NonNull ImageView ivShopOdArrival,
      @NonNull ImageView ivShopOdDeparture, @NonNull ImageView ivShopOdSwap,
      @NonNull CodeValidationBinding freeTicketLayout, @NonNull ConstraintLayout layoutOd,
      @NonNull ConstraintLayout layoutOdNoTicketsAvailable,
      @NonNull ProductBookingBinding shopTicketsLayout,
      @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout shopRefresh,
      @NonNull MaterialAutoCompleteTextView selectionCategory,
      @NonNull Space shopHeaderSpacer, @NonNull TextView tvSearchLabel1,
      @NonNull TextView tvSearchLabel2, @NonNull TextView tvShopArrival,
      @NonNull TextView tvShopDeparture, @NonNull TextView tvShopModifySearch,
      @NonNull TextView tvTitle, @NonNull ViewSwitcher vsMain) {
    this.rootView = rootView;
    this.btnShopNewSearch = btnShopNewSearch;
    this.categoryLayout = categoryLayout;
    this.cvCategory = cvCategory;
    this.header = header;
    this.image7 = image7;
    this.ivShopOdArrival = ivShopOdArrival;
    this.ivShopOdDeparture = ivShopOdDeparture;
    this.ivShopOdSwap = ivShopOdSwap;
    this.layoutFreeTicket = freeTicketLayout;
    this.layoutOd = layoutOd;
    this.layoutOdNoTicketsAvailable = layoutOdNoTicketsAvailable;
    this.layoutShopTickets = shopTicketsLayout;
    this.shopRefresh = shopRefresh;
    this.selectionCategory = selectionCategory;
    this.shopHeaderSpacer = shopHeaderSpacer;
    this.tvSearchLabel1 = tvSearchLabel1;
    this.tvSearchLabel2 = tvSearchLabel2;
    this.tvShopArrival = tvShopArrival;
    this.tvShopDeparture = tvShopDeparture;
    this.tvShopModifySearch = tvShopModifySearch;
    this.tvTitle = tvTitle;
    this.vsMain = vsMain;
  }

  @Override
  @NonNull
  public androidx.swiperefreshlayout.widget.SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopBinding inflate(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // With false, parent only supplies layout params. Attaching happens in addView, which throws a
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still naming the missing view.
    int id;
    missingId: {
      id = R.id.btn_shop_new_search;
      Button btnShopNewSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnShopNewSearch == null) {
        break missingId;
      }

      id = R.id.category;
      TextInputLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.cv_category;
      MaterialCardView cvCategory = ViewBindings.findChildViewById(rootView, id);
      if (cvCategory == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView image7 = ViewBindings.findChildViewById(rootView, id);
      if (image7 == null) {
        break missingId;
      }

      id = R.id.iv_shop_od_arrival;
      ImageView ivShopOdArrival = ViewBindings.findChildViewById(rootView, id);
      if (ivShopOdArrival == null) {
        break missingId;
      }

      id = R.id.iv_shop_od_departure;
      ImageView ivShopOdDeparture = ViewBindings.findChildViewById(rootView, id);
      if (ivShopOdDeparture == null) {
        break missingId;
      }

      id = R.id.iv_shop_od_swap;
      ImageView ivShopOdSwap = ViewBindings.findChildViewById(rootView, id);
      if (ivShopOdSwap == null) {
        break missingId;
      }

      id = R.id.layout_free_ticket;
      View layoutFreeTicket = ViewBindings.findChildViewById(rootView, id);
      if (layoutFreeTicket == null) {
        break missingId;
      }
      // The included view is wrapped at once, so anything CodeValidationBinding.bind throws
      // propagates before layout_od and later ids are searched.
      CodeValidationBinding binding_freeTicketLayout = CodeValidationBinding.bind(layoutFreeTicket);

      id = R.id.layout_od;
      ConstraintLayout layoutOd = ViewBindings.findChildViewById(rootView, id);
      if (layoutOd == null) {
        break missingId;
      }

      id = R.id.layout_od_no_tickets_available;
      ConstraintLayout layoutOdNoTicketsAvailable = ViewBindings.findChildViewById(rootView, id);
      if (layoutOdNoTicketsAvailable == null) {
        break missingId;
      }

      id = R.id.layout_shop_tickets;
      View layoutShopTickets = ViewBindings.findChildViewById(rootView, id);
      if (layoutShopTickets == null) {
        break missingId;
      }
      // Wrapped as soon as it is found, like layout_free_ticket above; selection_category and the
      // rest are looked up only after this returns.
      ProductBookingBinding binding_shopTicketsLayout = ProductBookingBinding.bind(layoutShopTickets);

      // A cast of the root, not a lookup, so id still holds layout_shop_tickets. A root of another
      // type throws ClassCastException here instead of the missing-view exception.
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout shopRefresh = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rootView;

      id = R.id.selection_category;
      MaterialAutoCompleteTextView selectionCategory = ViewBindings.findChildViewById(rootView, id);
      if (selectionCategory == null) {
        break missingId;
      }

      id = R.id.shop_header_spacer;
      Space shopHeaderSpacer = ViewBindings.findChildViewById(rootView, id);
      if (shopHeaderSpacer == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView tvSearchLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchLabel1 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView tvSearchLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchLabel2 == null) {
        break missingId;
      }

      id = R.id.tv_shop_arrival;
      TextView tvShopArrival = ViewBindings.findChildViewById(rootView, id);
      if (tvShopArrival == null) {
        break missingId;
      }

      id = R.id.tv_shop_departure;
      TextView tvShopDeparture = ViewBindings.findChildViewById(rootView, id);
      if (tvShopDeparture == null) {
        break missingId;
      }

      id = R.id.tv_shop_modify_search;
      TextView tvShopModifySearch = ViewBindings.findChildViewById(rootView, id);
      if (tvShopModifySearch == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vs_main;
      ViewSwitcher vsMain = ViewBindings.findChildViewById(rootView, id);
      if (vsMain == null) {
        break missingId;
      }

      // All twenty-one lookups have succeeded by this point. The root cast repeats the earlier one
      // and cannot fail.
      return new ShopBinding((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rootView,
          btnShopNewSearch, categoryLayout, cvCategory, header, image7, ivShopOdArrival,
          ivShopOdDeparture, ivShopOdSwap, binding_freeTicketLayout, layoutOd,
          layoutOdNoTicketsAvailable, binding_shopTicketsLayout, shopRefresh, selectionCategory,
          shopHeaderSpacer, tvSearchLabel1, tvSearchLabel2, tvShopArrival, tvShopDeparture,
          tvShopModifySearch, tvTitle, vsMain);
    }
    // With several views absent, only the first in lookup order is named. For example, if both
    // imageView7 and vs_main are missing, imageView7 is reported, because the break happens before
    // vs_main is ever searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

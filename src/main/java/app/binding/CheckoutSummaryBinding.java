/*
 * Binds an already inflated checkout summary layout whose root is a NestedScrollView. Its cards,
 * checkbox, containers, dividers, labels, button, three RecyclerViews and total texts are exposed
 * as public fields. bind is the only factory here, so callers must inflate the layout themselves
 * and pass in its root. bind checks each required child in a fixed order and throws on the first
 * one that is absent; otherwise getRoot returns the scroll view for attaching to the screen.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;

/**
 * Holds seventeen child views plus the root, all set once in the constructor and never reassigned.
 */
public final class CheckoutSummaryBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy. bind casts the given view to NestedScrollView, so a root of
   * another type throws ClassCastException after all lookups have passed.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialCardView cardTotal;

  @NonNull
  public final CheckBox checkboxAcceptCgu;

  @NonNull
  public final ConstraintLayout checkoutContainer;

  @NonNull
  public final ConstraintLayout contenuLayout;

  @NonNull
  public final MaterialCardView cvInstallmentsInfo;

  /**
   * divider and dividerVoucher are typed as plain View, so any view class with the matching id
   * satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View dividerVoucher;

  /**
   * A ConstraintLayout Group draws nothing itself. Setting its visibility changes the visibility
   * of every view it references, so they are shown or hidden together.
   */
  @NonNull
  public final Group groupSubTotal;

  @NonNull
  public final TextView labelSubTotal;

  @NonNull
  public final TextView labelTotal;

  @NonNull
  public final Button panierButton;

  @NonNull
  public final RecyclerView rvDiscounts;

  @NonNull
  public final RecyclerView rvVouchers;

  @NonNull
  public final RecyclerView shopItemRecycleView;

  @NonNull
  public final TextView subTotal;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView tvInstallmentsInfo;

  /**
   * Private; bind passes the root and each found child in the same order as the fields.
   */
  private CheckoutSummaryBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialCardView cardTotal, @NonNull CheckBox checkboxAcceptCgu,
      @NonNull ConstraintLayout checkoutContainer, @NonNull ConstraintLayout contenuLayout,
      @NonNull MaterialCardView cvInstallmentsInfo, @NonNull View divider,
      @NonNull View dividerVoucher, @NonNull Group groupSubTotal, @NonNull TextView labelSubTotal,
      @NonNull TextView labelTotal, @NonNull Button panierButton,
      @NonNull RecyclerView rvDiscounts, @NonNull RecyclerView rvVouchers,
      @NonNull RecyclerView shopItemRecycleView, @NonNull TextView subTotal,
      @NonNull TextView total, @NonNull TextView tvInstallmentsInfo) {
    this.rootView = rootView;
    this.cardTotal = cardTotal;
    this.checkboxAcceptCgu = checkboxAcceptCgu;
    this.checkoutContainer = checkoutContainer;
    this.contenuLayout = contenuLayout;
    this.cvInstallmentsInfo = cvInstallmentsInfo;
    this.divider = divider;
    this.dividerVoucher = dividerVoucher;
    this.groupSubTotal = groupSubTotal;
    this.labelSubTotal = labelSubTotal;
    this.labelTotal = labelTotal;
    this.panierButton = panierButton;
    this.rvDiscounts = rvDiscounts;
    this.rvVouchers = rvVouchers;
    this.shopItemRecycleView = shopItemRecycleView;
    this.subTotal = subTotal;
    this.total = total;
    this.tvInstallmentsInfo = tvInstallmentsInfo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is overwritten before each lookup, so on a break it names the failing view. For example,
    // if divider_voucher is missing, the six lookups before it succeed and the message names
    // divider_voucher.
    missingId: {
      id = R.id.card_total;
      MaterialCardView cardTotal = ViewBindings.findChildViewById(rootView, id);
      if (cardTotal == null) {
        break missingId;
      }

      id = R.id.checkbox_accept_cgu;
      CheckBox checkboxAcceptCgu = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAcceptCgu == null) {
        break missingId;
      }

      id = R.id.checkout_container;
      ConstraintLayout checkoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkoutContainer == null) {
        break missingId;
      }

      id = R.id.contenuLayout;
      ConstraintLayout contenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (contenuLayout == null) {
        break missingId;
      }

      id = R.id.cv_installments_info;
      MaterialCardView cvInstallmentsInfo = ViewBindings.findChildViewById(rootView, id);
      if (cvInstallmentsInfo == null) {
        break missingId;
      }

      // Lookups stop at the first null, so once one fails, the views later in this sequence are
      // not checked.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_voucher;
      View dividerVoucher = ViewBindings.findChildViewById(rootView, id);
      if (dividerVoucher == null) {
        break missingId;
      }

      id = R.id.group_sub_total;
      Group groupSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (groupSubTotal == null) {
        break missingId;
      }

      id = R.id.label_sub_total;
      TextView labelSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (labelSubTotal == null) {
        break missingId;
      }

      id = R.id.label_total;
      TextView labelTotal = ViewBindings.findChildViewById(rootView, id);
      if (labelTotal == null) {
        break missingId;
      }

      id = R.id.panier_button;
      Button panierButton = ViewBindings.findChildViewById(rootView, id);
      if (panierButton == null) {
        break missingId;
      }

      id = R.id.rv_discounts;
      RecyclerView rvDiscounts = ViewBindings.findChildViewById(rootView, id);
      if (rvDiscounts == null) {
        break missingId;
      }

      id = R.id.rv_vouchers;
      RecyclerView rvVouchers = ViewBindings.findChildViewById(rootView, id);
      if (rvVouchers == null) {
        break missingId;
      }

      id = R.id.shop_item_recycle_view;
      RecyclerView shopItemRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (shopItemRecycleView == null) {
        break missingId;
      }

      id = R.id.sub_total;
      TextView subTotal = ViewBindings.findChildViewById(rootView, id);
      if (subTotal == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.tv_installments_info;
      TextView tvInstallmentsInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallmentsInfo == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups have returned non-null.
      return new CheckoutSummaryBinding((NestedScrollView) rootView, cardTotal, checkboxAcceptCgu,
          checkoutContainer, contenuLayout, cvInstallmentsInfo, divider, dividerVoucher,
          groupSubTotal, labelSubTotal, labelTotal, panierButton, rvDiscounts, rvVouchers,
          shopItemRecycleView, subTotal, total, tvInstallmentsInfo);
    }
    // Resolves the failed numeric id to its resource name for the message, so the
    // NullPointerException states which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

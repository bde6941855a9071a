/*
 * Binds a product booking screen held in a NestedScrollView: a book button, a booking card, a
 * product image, a RecyclerView of product types and two text views. There is no inflate method,
 * so the owner inflates the layout and calls bind. bind checks each ID in turn and returns a
 * binding whose scrollView and root are the same view.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import fr.torrolix.romeairportbus.R;

public final class ProductBookingBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button bookButton;

  @NonNull
  public final CardView bookingCard;

  @NonNull
  public final ShapeableImageView shopItemImage;

  @NonNull
  public final RecyclerView rvProductType;

  /**
   * Not looked up by ID: bind fills it with the root itself, so scrollView and getRoot() return
   * the same NestedScrollView.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView bookingInfo;

  @NonNull
  public final TextView bookingTitle;

  private ProductBookingBinding(@NonNull NestedScrollView rootView, @NonNull Button bookButton,
      @NonNull CardView bookingCard, @NonNull ShapeableImageView shopItemImage,
      @NonNull RecyclerView productTypeList, @NonNull NestedScrollView scrollView,
      @NonNull TextView bookingInfo, @NonNull TextView bookingTitle) {
    this.rootView = rootView;
    this.bookButton = bookButton;
    this.bookingCard = bookingCard;
    this.shopItemImage = shopItemImage;
    // The constructor parameter productTypeList is stored under the field name rvProductType.
    this.rvProductType = productTypeList;
    this.scrollView = scrollView;
    this.bookingInfo = bookingInfo;
    this.bookingTitle = bookingTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductBookingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_book;
      Button bookButton = ViewBindings.findChildViewById(rootView, id);
      if (bookButton == null) {
        break missingId;
      }

      id = R.id.card_booking;
      CardView bookingCard = ViewBindings.findChildViewById(rootView, id);
      if (bookingCard == null) {
        break missingId;
      }

      id = R.id.iv_shop_item;
      ShapeableImageView shopItemImage = ViewBindings.findChildViewById(rootView, id);
      if (shopItemImage == null) {
        break missingId;
      }

      id = R.id.rv_product_type;
      RecyclerView productTypeList = ViewBindings.findChildViewById(rootView, id);
      if (productTypeList == null) {
        break missingId;
      }

      // The root doubles as the scroll view, so no lookup or missing-ID check is needed; this cast
      // and the one in the return both fail with ClassCastException if the root is not a
      // NestedScrollView.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      // id last held rv_product_type and is reassigned before each remaining check, so skipping a
      // lookup for the scroll view never leaves a stale ID for the error message.
      id = R.id.tv_booking_info;
      TextView bookingInfo = ViewBindings.findChildViewById(rootView, id);
      if (bookingInfo == null) {
        break missingId;
      }

      id = R.id.tv_booking_title;
      TextView bookingTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookingTitle == null) {
        break missingId;
      }

      return new ProductBookingBinding((NestedScrollView) rootView, bookButton, bookingCard, shopItemImage, productTypeList, scrollView, bookingInfo, bookingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

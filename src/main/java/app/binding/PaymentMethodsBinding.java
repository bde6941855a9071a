/*
 * Binds an existing payment methods view tree rooted at a NestedScrollView, exposing a card
 * carousel, a favourite card with its nested card binding, a container, tabs and two labels. There
 * is no inflate method, so the caller must inflate the layout first and pass its root to bind.
 * bind looks up the children in a fixed order and stops at the first missing id, reporting it in a
 * NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import fr.torrolix.romeairportbus.R;

public final class PaymentMethodsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Filled from the view with id cards_carousel; the field name differs from the id.
   */
  @NonNull
  public final ViewPager2 cards;

  @NonNull
  public final CardLayoutBinding favoriteCard;

  @NonNull
  public final LinearLayout layoutFavoriteCard;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Filled from id textView2, an id the personal infos binding also looks up under its own root;
   * each lookup is limited to the root passed to bind, so the two do not clash.
   */
  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView tvOtherPaymentMethods;

  private PaymentMethodsBinding(@NonNull NestedScrollView rootView,
      @NonNull ViewPager2 cardsCarousel, @NonNull CardLayoutBinding favoriteCard,
      @NonNull LinearLayout layoutFavoriteCard, @NonNull TabLayout tabLayout,
      @NonNull TextView titleLabel, @NonNull TextView tvOtherPaymentMethods) {
    this.rootView = rootView;
    this.cards = cardsCarousel;
    this.favoriteCard = favoriteCard;
    this.layoutFavoriteCard = layoutFavoriteCard;
    this.tabLayout = tabLayout;
    this.titleLabel = titleLabel;
    this.tvOtherPaymentMethods = tvOtherPaymentMethods;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.cards_carousel;
      ViewPager2 cardsCarousel = ViewBindings.findChildViewById(rootView, id);
      if (cardsCarousel == null) {
        break missingId;
      }

      id = R.id.favorite_card;
      View favoriteCard = ViewBindings.findChildViewById(rootView, id);
      if (favoriteCard == null) {
        break missingId;
      }
      // Wrapped before layout_favorite_card is checked, so an exception from this call ends bind
      // early.
      CardLayoutBinding binding_favoriteCard = CardLayoutBinding.bind(favoriteCard);

      id = R.id.layout_favorite_card;
      LinearLayout layoutFavoriteCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutFavoriteCard == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.tv_other_payment_methods;
      TextView tvOtherPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherPaymentMethods == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a NestedScrollView; this is checked
      // only after all six lookups succeed.
      return new PaymentMethodsBinding((NestedScrollView) rootView, cardsCarousel,
          binding_favoriteCard, layoutFavoriteCard, tabLayout, titleLabel, tvOtherPaymentMethods);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

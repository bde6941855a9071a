/*
 * Holds typed references to the profile-deletion screen's views, including a scroll container,
 * four cards, two icons, a RecyclerView and a confirm button. inflate creates the layout detached,
 * attaches it when asked, and passes it to bind. bind looks up the thirteen required children one
 * by one, then either builds the binding or throws with the name of the first missing id. All
 * fields are final and set once in the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentProfileDeletionBinding implements ViewBinding {
  /**
   * Private; callers get it through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final MaterialCardView detailsCard;

  @NonNull
  public final ImageView detailsIcon;

  @NonNull
  public final TextView detailsText;

  /**
   * infoCard and infoCard2 come from R.id.card_info and R.id.card_info_2 respectively.
   */
  @NonNull
  public final MaterialCardView infoCard;

  @NonNull
  public final MaterialCardView infoCard2;

  /**
   * A descendant found under R.id.main_layout, not the root itself.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final MaterialCardView networksCard;

  @NonNull
  public final ImageView networksIcon;

  /**
   * Named rvNetworks here but networksList in the constructor and bind; both refer to
   * R.id.rv_networks.
   */
  @NonNull
  public final RecyclerView rvNetworks;

  @NonNull
  public final TextView networksText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleText;

  private FragmentProfileDeletionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmButton, @NonNull MaterialCardView detailsCard,
      @NonNull ImageView detailsIcon, @NonNull TextView detailsText,
      @NonNull MaterialCardView infoCard, @NonNull MaterialCardView infoCard2,
      @NonNull ConstraintLayout mainLayout, @NonNull MaterialCardView networksCard,
      @NonNull ImageView networksIcon, @NonNull RecyclerView networksList,
      @NonNull TextView networksText, @NonNull NestedScrollView scrollView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.detailsCard = detailsCard;
    this.detailsIcon = detailsIcon;
    this.detailsText = detailsText;
    this.infoCard = infoCard;
    this.infoCard2 = infoCard2;
    this.mainLayout = mainLayout;
    this.networksCard = networksCard;
    this.networksIcon = networksIcon;
    this.rvNetworks = networksList;
    this.networksText = networksText;
    this.scrollView = scrollView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileDeletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent only for layout params; it is added by hand when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_deletion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileDeletionBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups go in alphabetical order of the id names; if both card_info and tv_title are
      // missing, only card_info is reported because bind stops at the first failure.
      id = R.id.btn_confirm;
      Button confirmButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.card_details;
      MaterialCardView detailsCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (detailsCard == null) {
        break missingId;
      }

      id = R.id.card_info;
      MaterialCardView infoCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (infoCard == null) {
        break missingId;
      }

      id = R.id.card_info_2;
      MaterialCardView infoCard2 = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (infoCard2 == null) {
        break missingId;
      }

      id = R.id.card_networks;
      MaterialCardView networksCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (networksCard == null) {
        break missingId;
      }

      id = R.id.iv_details;
      ImageView detailsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (detailsIcon == null) {
        break missingId;
      }

      id = R.id.iv_networks;
      ImageView networksIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (networksIcon == null) {
        break missingId;
      }

      id = R.id.main_layout;
      ConstraintLayout mainLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.rv_networks;
      RecyclerView networksList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (networksList == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_details;
      TextView detailsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailsText == null) {
        break missingId;
      }

      id = R.id.tv_networks;
      TextView networksText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (networksText == null) {
        break missingId;
      }

      // R.id.tv_title is also looked up by the booking binding; the search is limited to this
      // root, so only this layout's view is returned.
      id = R.id.tv_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not lookup order; swapping two
      // same-typed arguments such as infoCard and infoCard2 would compile yet bind the wrong
      // cards.
      return new FragmentProfileDeletionBinding((ConstraintLayout) rootView, confirmButton,
          detailsCard, detailsIcon, detailsText, infoCard, infoCard2, mainLayout, networksCard,
          networksIcon, networksList, networksText, scrollView, titleText);
    }
    // Reached only through a break, with id still holding the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the layout_card layout, so callers reach them without
 * repeated id lookups. The static inflate builds the view tree and hands its root to bind. bind
 * resolves each required child id in a fixed order and either returns a fully populated instance
 * or throws naming the first id it could not find. The root must be a MaterialCardView: getRoot
 * returns it, and cardView holds it again, so both are the same object. All references are final
 * and set once by the private constructor, which only bind calls.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;

public final class CardLayoutBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final Button addButton;

  /**
   * Filled from the root itself, not from a child lookup, because the child search in bind covers
   * only the root's descendants and never matches the root.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final LinearLayout containerExpiredSoon;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView ivCardAction;

  @NonNull
  public final ImageView cbLogo;

  @NonNull
  public final ImageView chipIcon;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final TextView cardExpiry;

  @NonNull
  public final TextView cardNumber;

  @NonNull
  public final TextView expiredSepaText;

  @NonNull
  public final ConstraintLayout warningLayout;

  /**
   * Arguments arrive in the order bind resolves them and are stored unchanged. Nothing here checks
   * for null, so the non-null guarantee rests on bind having rejected every missing view before
   * calling.
   */
  private CardLayoutBinding(@NonNull MaterialCardView rootView, @NonNull Button actionButton,
      @NonNull Button addButton, @NonNull MaterialCardView cardView,
      @NonNull LinearLayout expiredSoonContainer, @NonNull TextView description,
      @NonNull ImageView actionIcon, @NonNull ImageView cbLogo, @NonNull ImageView chipIcon,
      @NonNull ImageView starIcon, @NonNull ConstraintLayout mainLayout, @NonNull ImageView picture,
      @NonNull TextView cardExpiry, @NonNull TextView cardNumber, @NonNull TextView expiredSepaText,
      @NonNull ConstraintLayout warningLayout) {
    this.rootView = rootView;
    this.btnAction = actionButton;
    this.addButton = addButton;
    this.cardView = cardView;
    this.containerExpiredSoon = expiredSoonContainer;
    this.description = description;
    this.ivCardAction = actionIcon;
    this.cbLogo = cbLogo;
    this.chipIcon = chipIcon;
    this.ivStar = starIcon;
    this.mainLayout = mainLayout;
    this.picture = picture;
    this.cardExpiry = cardExpiry;
    this.cardNumber = cardNumber;
    this.expiredSepaText = expiredSepaText;
    this.warningLayout = warningLayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates layout_card against parent without attaching, so the root can take layout parameters
   * from a given parent while the returned view is still the layout root. With attachment the
   * inflater would return parent instead, and bind would search the wrong tree. Attachment is done
   * afterwards by addView, which needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves fourteen children by id in field order, plus the root by cast. For example, if
   * btn_action and btn_add exist but container_expired_soon does not, id holds
   * container_expired_soon at the break, and the exception names that id even if later views are
   * missing too.
   */
  @NonNull
  public static CardLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btn_action;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.btn_add;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root of any other type throws
      // ClassCastException here, before the remaining ids are checked.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.container_expired_soon;
      LinearLayout expiredSoonContainer = ViewBindings.findChildViewById(rootView, id);
      if (expiredSoonContainer == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.iv_card_action;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.iv_cb_logo;
      ImageView cbLogo = ViewBindings.findChildViewById(rootView, id);
      if (cbLogo == null) {
        break missingId;
      }

      id = R.id.iv_chip;
      ImageView chipIcon = ViewBindings.findChildViewById(rootView, id);
      if (chipIcon == null) {
        break missingId;
      }

      id = R.id.iv_star;
      ImageView starIcon = ViewBindings.findChildViewById(rootView, id);
      if (starIcon == null) {
        break missingId;
      }

      id = R.id.main_layout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.tv_card_exp;
      TextView cardExpiry = ViewBindings.findChildViewById(rootView, id);
      if (cardExpiry == null) {
        break missingId;
      }

      id = R.id.tv_card_number;
      TextView cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.tv_expired_sepa;
      TextView expiredSepaText = ViewBindings.findChildViewById(rootView, id);
      if (expiredSepaText == null) {
        break missingId;
      }

      id = R.id.warning_layout;
      ConstraintLayout warningLayout = ViewBindings.findChildViewById(rootView, id);
      if (warningLayout == null) {
        break missingId;
      }

      return new CardLayoutBinding((MaterialCardView) rootView, actionButton, addButton, cardView,
          expiredSoonContainer, description, actionIcon, cbLogo, chipIcon, starIcon, mainLayout,
          picture, cardExpiry, cardNumber, expiredSepaText, warningLayout);
    }
    // Reached only through a break, so id still holds the lookup that failed; getResourceName
    // turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

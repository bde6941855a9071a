/*
 * Binds a transfer history card whose root is a MaterialCardView. It holds a top and a bottom
 * ConstraintLayout, a profile image, a ticket icon and five text views. Instances come from
 * inflate, which creates the layout and hands it to bind, or from bind on an existing view. bind
 * checks nine children in a fixed order and throws with the first missing id's name; the fields
 * never change after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTransferHistoryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  /**
   * Typed as ImageFilterView from ConstraintLayout's utils package, so the matching view in the
   * layout must be of that class or the cast in bind fails.
   */
  @NonNull
  public final ImageFilterView profilePicture;

  @NonNull
  public final TextView ticketNameText;

  @NonNull
  public final ImageView ticketIcon;

  /**
   * Found under R.id.tv_number_tickets.
   */
  @NonNull
  public final TextView ticketsCountText;

  @NonNull
  public final TextView transferDateText;

  @NonNull
  public final TextView userIdText;

  @NonNull
  public final TextView userNameText;

  private ItemTransferHistoryBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout topLayout,
      @NonNull ImageFilterView profilePicture, @NonNull TextView ticketNameText,
      @NonNull ImageView ticketIcon, @NonNull TextView ticketsCountText,
      @NonNull TextView transferDateText, @NonNull TextView userIdText,
      @NonNull TextView userNameText) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.topLayout = topLayout;
    this.profilePicture = profilePicture;
    this.ticketNameText = ticketNameText;
    this.ticketIcon = ticketIcon;
    this.ticketsCountText = ticketsCountText;
    this.transferDateText = transferDateText;
    this.userIdText = userIdText;
    this.userNameText = userNameText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransferHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the card is attached by hand when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_transfer_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransferHistoryBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      // Checks run in alphabetical order of the id names: iv_ticket, then the two layouts,
      // profile_picture, then the texts; a missing layout_top is reported only if iv_ticket and
      // layout_bottom were found.
      id = R.id.iv_ticket;
      ImageView ticketIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ticketIcon == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.layout_top;
      ConstraintLayout topLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      // The cast assumes the view with this id is an ImageFilterView; a plain ImageView there
      // passes the null check but throws ClassCastException.
      ImageFilterView profilePicture = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.tv_number_tickets;
      TextView ticketsCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ticketsCountText == null) {
        break missingId;
      }

      id = R.id.tv_ticket_name;
      TextView ticketNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ticketNameText == null) {
        break missingId;
      }

      id = R.id.tv_transfer_date;
      TextView transferDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transferDateText == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView userIdText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userIdText == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView userNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView, matching getRoot's return type.
      return new ItemTransferHistoryBinding((MaterialCardView) rootView, bottomLayout, topLayout,
          profilePicture, ticketNameText, ticketIcon, ticketsCountText, transferDateText, userIdText,
          userNameText);
    }
    // Runs only after a break; getResourceName turns the stored id back into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the views of the fragment_account_deletion layout in one object, so callers reach them
 * through typed fields instead of repeated lookups. inflate builds the view tree and hands its
 * root to bind. bind finds each of the fourteen required children by id and calls the private
 * constructor only when all of them are found, so every public field of a returned binding is
 * non-null. A single absent child stops binding with an exception that names its id.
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

public final class AccountDeletionBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it already typed as ConstraintLayout.
   * bind casts the view it receives to this type, so a layout whose top view is another class
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final MaterialCardView cardDetails;

  @NonNull
  public final MaterialCardView cardInfo;

  @NonNull
  public final MaterialCardView cardInfo2;

  @NonNull
  public final MaterialCardView cardInfoTop;

  @NonNull
  public final MaterialCardView cardNetworks;

  @NonNull
  public final ImageView ivDetails;

  @NonNull
  public final ImageView ivNetworks;

  /**
   * Found by R.id.main_layout among the root's descendants rather than taken from the root, so it
   * is a different object from getRoot().
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final RecyclerView rvNetworks;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvNetworks;

  @NonNull
  public final TextView tvTitle;

  private AccountDeletionBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConfirm,
      @NonNull MaterialCardView cardDetails, @NonNull MaterialCardView cardInfo,
      @NonNull MaterialCardView cardInfo2, @NonNull MaterialCardView cardInfoTop,
      @NonNull MaterialCardView cardNetworks, @NonNull ImageView ivDetails,
      @NonNull ImageView ivNetworks, @NonNull ConstraintLayout mainLayout,
      @NonNull RecyclerView rvNetworks, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvDetails, @NonNull TextView tvNetworks, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.cardDetails = cardDetails;
    this.cardInfo = cardInfo;
    this.cardInfo2 = cardInfo2;
    this.cardInfoTop = cardInfoTop;
    this.cardNetworks = cardNetworks;
    this.ivDetails = ivDetails;
    this.ivNetworks = ivNetworks;
    this.mainLayout = mainLayout;
    this.rvNetworks = rvNetworks;
    this.scrollView = scrollView;
    this.tvDetails = tvDetails;
    this.tvNetworks = tvNetworks;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountDeletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent only to build layout parameters for the
    // new root and does not add it. Attaching is done explicitly below, and both paths end in
    // bind.
    View root = inflater.inflate(R.layout.fragment_account_deletion, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so a caller asking to attach must pass a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountDeletionBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and set just before each lookup, so after a break it
    // still holds the id that was not found.
    int id;
    // Any break missingId leaves this block at once and skips the constructor, so the return at
    // its end runs only if all fourteen lookups succeeded. Because the lookups run in a fixed
    // order, only the first absent view is reported. For example, with both card_info and tv_title
    // absent, the message names card_info.
    missingId: {
      id = R.id.btn_confirm;
      // findChildViewById searches rootView's descendants, not rootView itself, and returns null
      // when no view carries the id. The cast throws ClassCastException if the view it finds is of
      // another class.
      Button btnConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.card_details;
      MaterialCardView cardDetails = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardDetails == null) {
        break missingId;
      }

      id = R.id.card_info;
      MaterialCardView cardInfo = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardInfo == null) {
        break missingId;
      }

      id = R.id.card_info_2;
      MaterialCardView cardInfo2 = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardInfo2 == null) {
        break missingId;
      }

      id = R.id.card_info_top;
      MaterialCardView cardInfoTop = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardInfoTop == null) {
        break missingId;
      }

      id = R.id.card_networks;
      MaterialCardView cardNetworks = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardNetworks == null) {
        break missingId;
      }

      id = R.id.iv_details;
      ImageView ivDetails = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDetails == null) {
        break missingId;
      }

      id = R.id.iv_networks;
      ImageView ivNetworks = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNetworks == null) {
        break missingId;
      }

      id = R.id.main_layout;
      ConstraintLayout mainLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.rv_networks;
      RecyclerView rvNetworks = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvNetworks == null) {
        break missingId;
      }

      // This id comes from the Stetho library's resource class
      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_details;
      TextView tvDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tv_networks;
      TextView tvNetworks = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNetworks == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the search above never matches rootView
      // itself.
      return new AccountDeletionBinding((ConstraintLayout) rootView, btnConfirm, cardDetails,
          cardInfo, cardInfo2, cardInfoTop, cardNetworks, ivDetails, ivNetworks, mainLayout,
          rvNetworks, scrollView, tvDetails, tvNetworks, tvTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The absent view is reported at bind time as a NullPointerException that carries its name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

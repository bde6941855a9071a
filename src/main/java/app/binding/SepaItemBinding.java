/*
 * Binds one item card to typed fields: delete and replace buttons, an expiry container and icon,
 * an action frame and four text views. inflate builds R.layout.view_holder_sepa_item and calls
 * bind, which finds each child in order and builds the holder only when all are present. The root
 * MaterialCardView is reachable twice, through getRoot and through sepaCard, because bind assigns
 * the root itself to that field instead of looking it up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;

public final class SepaItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnSepaDelete;

  @NonNull
  public final MaterialButton btnSepaReplace;

  /**
   * Looked up under container_expired_sepa and required like every other child, whatever its
   * visibility.
   */
  @NonNull
  public final LinearLayout containerExpiredSepa;

  @NonNull
  public final ImageView ivSepaAboutToExpire;

  @NonNull
  public final FrameLayout layoutSepaAction;

  /**
   * The same object as rootView. It is not a child lookup, so it can never be the view reported
   * missing.
   */
  @NonNull
  public final MaterialCardView sepaCard;

  @NonNull
  public final TextView tvExpiredSepa;

  @NonNull
  public final TextView tvPostPayment;

  @NonNull
  public final TextView tvSepaExp;

  @NonNull
  public final TextView tvSepaNumber;

  private SepaItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnSepaDelete, @NonNull MaterialButton btnSepaReplace,
      @NonNull LinearLayout containerExpiredSepa, @NonNull ImageView ivSepaAboutToExpire,
      @NonNull FrameLayout layoutSepaAction, @NonNull MaterialCardView sepaCard,
      @NonNull TextView tvExpiredSepa, @NonNull TextView tvPostPayment,
      @NonNull TextView tvSepaExp, @NonNull TextView tvSepaNumber) {
    this.rootView = rootView;
    this.btnSepaDelete = btnSepaDelete;
    this.btnSepaReplace = btnSepaReplace;
    this.containerExpiredSepa = containerExpiredSepa;
    this.ivSepaAboutToExpire = ivSepaAboutToExpire;
    this.layoutSepaAction = layoutSepaAction;
    this.sepaCard = sepaCard;
    this.tvExpiredSepa = tvExpiredSepa;
    this.tvPostPayment = tvPostPayment;
    this.tvSepaExp = tvSepaExp;
    this.tvSepaNumber = tvSepaNumber;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SepaItemBinding inflate(@NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the layout gets parent's params but is not added to it. attachToParent true adds
    // it explicitly and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_sepa_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SepaItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still naming the missing view.
    int id;
    missingId: {
      id = R.id.btn_sepa_delete;
      MaterialButton btnSepaDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnSepaDelete == null) {
        break missingId;
      }

      id = R.id.btn_sepa_replace;
      MaterialButton btnSepaReplace = ViewBindings.findChildViewById(rootView, id);
      if (btnSepaReplace == null) {
        break missingId;
      }

      id = R.id.container_expired_sepa;
      LinearLayout containerExpiredSepa = ViewBindings.findChildViewById(rootView, id);
      if (containerExpiredSepa == null) {
        break missingId;
      }

      id = R.id.iv_sepa_about_to_expire;
      ImageView ivSepaAboutToExpire = ViewBindings.findChildViewById(rootView, id);
      if (ivSepaAboutToExpire == null) {
        break missingId;
      }

      id = R.id.layout_sepa_action;
      FrameLayout layoutSepaAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutSepaAction == null) {
        break missingId;
      }

      // Taken straight from the root with a cast, so id keeps the value layout_sepa_action. If the
      // root is not a MaterialCardView, ClassCastException is thrown here, before the remaining
      // text views are searched.
      MaterialCardView sepaCard = (MaterialCardView) rootView;

      id = R.id.tv_expired_sepa;
      TextView tvExpiredSepa = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiredSepa == null) {
        break missingId;
      }

      id = R.id.tv_post_payment;
      TextView tvPostPayment = ViewBindings.findChildViewById(rootView, id);
      if (tvPostPayment == null) {
        break missingId;
      }

      id = R.id.tv_sepa_exp;
      TextView tvSepaExp = ViewBindings.findChildViewById(rootView, id);
      if (tvSepaExp == null) {
        break missingId;
      }

      id = R.id.tv_sepa_number;
      TextView tvSepaNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSepaNumber == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail, since the cast above already succeeded.
      return new SepaItemBinding((MaterialCardView) rootView, btnSepaDelete, btnSepaReplace,
          containerExpiredSepa, ivSepaAboutToExpire, layoutSepaAction, sepaCard, tvExpiredSepa,
          tvPostPayment, tvSepaExp, tvSepaNumber);
    }
    // Only the nine looked-up children can be named here. For example, a missing tv_post_payment
    // stops bind after six earlier lookups succeeded, leaving id at tv_post_payment, and
    // tv_sepa_exp and tv_sepa_number are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

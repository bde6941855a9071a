/*
 * Binds five required children of fragment_account_verification to typed fields on a
 * ConstraintLayout root. inflate creates the tree and passes it to bind, which returns a binding
 * only after every lookup succeeds. btnClose is typed as ImageView, not Button, so code must treat
 * it through the ImageView API.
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

import fr.torrolix.romeairportbus.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAccessEmail;

  /**
   * Declared and cast as ImageView, so a view under btn_close that is not an ImageView makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView ivSucceed;

  @NonNull
  public final TextView tvValidatedAccount;

  @NonNull
  public final TextView tvWelcomeTitle;

  private AccountVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAccessEmail, @NonNull ImageView btnClose, @NonNull ImageView ivSucceed,
      @NonNull TextView tvValidatedAccount, @NonNull TextView tvWelcomeTitle) {
    this.rootView = rootView;
    this.btnAccessEmail = btnAccessEmail;
    this.btnClose = btnClose;
    this.ivSucceed = ivSucceed;
    this.tvValidatedAccount = tvValidatedAccount;
    this.tvWelcomeTitle = tvWelcomeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. With attachToParent false, the root comes back
    // unattached and the caller must add it to a parent itself.
    View root = inflater.inflate(R.layout.fragment_account_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountVerificationBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups run in this order. The first null one breaks out with id still set to it, so
    // with tv_validated_account absent the tv_welcome_title lookup never runs.
    missingId: {
      id = R.id.btn_access_email;
      Button btnAccessEmail = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAccessEmail == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iv_succeed;
      ImageView ivSucceed = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSucceed == null) {
        break missingId;
      }

      id = R.id.tv_validated_account;
      TextView tvValidatedAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValidatedAccount == null) {
        break missingId;
      }

      id = R.id.tv_welcome_title;
      TextView tvWelcomeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeTitle == null) {
        break missingId;
      }

      // Reached only when all five references are non-null.
      return new AccountVerificationBinding((ConstraintLayout) rootView, btnAccessEmail, btnClose,
          ivSucceed, tvValidatedAccount, tvWelcomeTitle);
    }
    // The id is resolved to its resource name so the exception states which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the password-reset screen. Its NestedScrollView root contains a card, an
 * email field with its TextInputLayout, a reset button, a message, a title and a ConstraintLayout
 * with id third_party_logins. inflate builds the tree from R.layout.fragment_reset_password and
 * delegates to bind. bind resolves seven children in a fixed order and constructs the holder only
 * when every one is present. All fields are final, so the holder always refers to the tree it was
 * bound to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.torrolix.romeairportbus.R;

public final class ResetPasswordBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button buttonReset;

  @NonNull
  public final MaterialCardView cvResetPassword;

  /**
   * The editable field under et_email; tfEmail is a separate view looked up under tf_email.
   */
  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputLayout tfEmail;

  @NonNull
  public final ConstraintLayout thirdPartyLogins;

  @NonNull
  public final TextView tvResetPasswordMsg;

  @NonNull
  public final TextView tvTitle;

  private ResetPasswordBinding(@NonNull NestedScrollView rootView, @NonNull Button buttonReset,
      @NonNull MaterialCardView cvResetPassword, @NonNull TextInputEditText etEmail,
      @NonNull TextInputLayout tfEmail, @NonNull ConstraintLayout thirdPartyLogins,
      @NonNull TextView tvResetPasswordMsg, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.buttonReset = buttonReset;
    this.cvResetPassword = cvResetPassword;
    this.etEmail = etEmail;
    this.tfEmail = tfEmail;
    this.thirdPartyLogins = thirdPartyLogins;
    this.tvResetPasswordMsg = tvResetPasswordMsg;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view. Attachment
    // happens only via addView, so a null parent with attachToParent true throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still naming the missing view.
    int id;
    missingId: {
      id = R.id.button_reset;
      Button buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }

      id = R.id.cv_reset_password;
      MaterialCardView cvResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (cvResetPassword == null) {
        break missingId;
      }

      id = R.id.et_email;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.tf_email;
      TextInputLayout tfEmail = ViewBindings.findChildViewById(rootView, id);
      if (tfEmail == null) {
        break missingId;
      }

      // Looked up like any other child, so a layout without third_party_logins makes bind fail
      // even when the other six views exist.
      id = R.id.third_party_logins;
      ConstraintLayout thirdPartyLogins = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyLogins == null) {
        break missingId;
      }

      id = R.id.tv_reset_password_msg;
      TextView tvResetPasswordMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPasswordMsg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All seven lookups have succeeded by this point; the root cast is the last check that can
      // throw.
      return new ResetPasswordBinding((NestedScrollView) rootView, buttonReset, cvResetPassword,
          etEmail, tfEmail, thirdPartyLogins, tvResetPasswordMsg, tvTitle);
    }
    // For example, if et_email is absent, the break leaves id at et_email after the two earlier
    // views were found, and tf_email and everything after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the view tree of layout fragment_account_verification_requested in an object with one
 * typed field per required child view. inflate builds the tree from the layout and hands its root
 * to bind. bind looks up the six children by id in a fixed order and casts each to its expected
 * widget type. It either returns a binding holding all six or throws, naming the first id it
 * failed to find; fields are final, so a binding stays tied to the one tree it was built from.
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

public final class AccountVerificationRequestedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAccessEmail;

  /**
   * Looked up under R.id.btn_close rather than an id matching the field name, so renaming either
   * the field or the layout id means keeping bind's lookup in step by hand.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSucceed;

  @NonNull
  public final TextView tvResendEmail;

  @NonNull
  public final TextView tvWelcome;

  @NonNull
  public final TextView tvWelcomeTitle;

  private AccountVerificationRequestedBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAccessEmail, @NonNull ImageView ivClose, @NonNull ImageView ivSucceed,
      @NonNull TextView tvResendEmail, @NonNull TextView tvWelcome,
      @NonNull TextView tvWelcomeTitle) {
    this.rootView = rootView;
    this.btnAccessEmail = btnAccessEmail;
    this.ivClose = ivClose;
    this.ivSucceed = ivSucceed;
    this.tvResendEmail = tvResendEmail;
    this.tvWelcome = tvWelcome;
    this.tvWelcomeTitle = tvWelcomeTitle;
  }

  /**
   * Returns the root the binding was built on, typed as ConstraintLayout because bind casts the
   * supplied view to that class.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountVerificationRequestedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // while still returning the layout's own root; with true it would return parent, and bind
    // would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_account_verification_requested, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountVerificationRequestedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_access_email;
      Button btnAccessEmail = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAccessEmail == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_succeed;
      ImageView ivSucceed = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSucceed == null) {
        break missingId;
      }

      id = R.id.tv_resend_email;
      TextView tvResendEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvResendEmail == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      id = R.id.tv_welcome_title;
      TextView tvWelcomeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeTitle == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout only here, so a layout with another root class
      // fails with ClassCastException even after all six children were found.
      return new AccountVerificationRequestedBinding((ConstraintLayout) rootView, btnAccessEmail,
          ivClose, ivSucceed, tvResendEmail, tvWelcome, tvWelcomeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

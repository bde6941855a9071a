/*
 * Gives typed access to the fragment_login_new layout under a NestedScrollView root. The layout
 * holds email and password fields with their input layouts, several buttons including the Facebook
 * SDK LoginButton, a set of Material cards, and text views. inflate creates the tree and passes
 * its root to bind, which looks up twenty-five child ids in a fixed order and builds the binding
 * only once all of them are present. Because the constructor is private and bind checks every
 * lookup, each public field of a returned instance is non-null. The first id not found ends bind
 * with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.torrolix.romeairportbus.R;

public final class LoginNewBinding implements ViewBinding {
  /**
   * The scroll view given to bind, exposed only through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialCardView guestModeAlert;

  @NonNull
  public final Button continueGuestButton;

  /**
   * Declared as the Facebook SDK LoginButton, so the view under R.id.btn_facebook_login must be of
   * that class or a subclass, or bind fails with a cast error.
   */
  @NonNull
  public final LoginButton facebookLoginButton;

  @NonNull
  public final Button loginButton;

  /**
   * A MaterialButton, while loginButton and signUpButton are plain Buttons, so Material-only
   * methods are available on this one alone.
   */
  @NonNull
  public final MaterialButton passwordButton;

  @NonNull
  public final Button signUpButton;

  /**
   * Card fields keep mixed names: cvBiometric, cvFacebook and cvLogin follow their ids, while
   * googleCard comes from R.id.cv_google and unionCard from R.id.cv_union.
   */
  @NonNull
  public final MaterialCardView cvBiometric;

  @NonNull
  public final MaterialCardView continueGuestCard;

  @NonNull
  public final MaterialCardView cvFacebook;

  @NonNull
  public final MaterialCardView googleCard;

  @NonNull
  public final MaterialCardView cvLogin;

  @NonNull
  public final MaterialCardView unionCard;

  /**
   * The editable email field; inputMail, bound to R.id.input_mail, is its TextInputLayout, where
   * hints and error text are set.
   */
  @NonNull
  public final TextInputEditText etEmail;

  /**
   * The editable password field, with inputPassword as its TextInputLayout.
   */
  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputLayout inputMail;

  @NonNull
  public final TextInputLayout inputPassword;

  @NonNull
  public final FrameLayout providersZone;

  /**
   * Bound to R.id.rl.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout socialsLayout;

  @NonNull
  public final ConstraintLayout thirdPartyLayout;

  /**
   * Bound to R.id.tv_forgot; tvRgpd is likewise bound to R.id.tv_rgpd.
   */
  @NonNull
  public final TextView tvForgot;

  @NonNull
  public final TextView guestModeText;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final TextView loginLabelText;

  @NonNull
  public final TextView tvRgpd;

  /**
   * Parameters are renamed on the way to their fields: biometricCard becomes cvBiometric,
   * emailLayout becomes inputMail, forgotText becomes tvForgot and rgpdText becomes tvRgpd. Their
   * order must stay in step with the argument list in bind.
   */
  private LoginNewBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialCardView guestModeAlert, @NonNull Button continueGuestButton,
      @NonNull LoginButton facebookLoginButton, @NonNull Button loginButton,
      @NonNull MaterialButton passwordButton, @NonNull Button signUpButton,
      @NonNull MaterialCardView biometricCard, @NonNull MaterialCardView continueGuestCard,
      @NonNull MaterialCardView facebookCard, @NonNull MaterialCardView googleCard,
      @NonNull MaterialCardView loginCard, @NonNull MaterialCardView unionCard,
      @NonNull TextInputEditText emailInput, @NonNull TextInputEditText passwordInput,
      @NonNull TextInputLayout emailLayout, @NonNull TextInputLayout passwordLayout,
      @NonNull FrameLayout providersZone, @NonNull RelativeLayout relativeLayout,
      @NonNull LinearLayout socialsLayout, @NonNull ConstraintLayout thirdPartyLayout,
      @NonNull TextView forgotText, @NonNull TextView guestModeText, @NonNull TextView loginText,
      @NonNull TextView loginLabelText, @NonNull TextView rgpdText) {
    this.rootView = rootView;
    this.guestModeAlert = guestModeAlert;
    this.continueGuestButton = continueGuestButton;
    this.facebookLoginButton = facebookLoginButton;
    this.loginButton = loginButton;
    this.passwordButton = passwordButton;
    this.signUpButton = signUpButton;
    this.cvBiometric = biometricCard;
    this.continueGuestCard = continueGuestCard;
    this.cvFacebook = facebookCard;
    this.googleCard = googleCard;
    this.cvLogin = loginCard;
    this.unionCard = unionCard;
    this.etEmail = emailInput;
    this.etPassword = passwordInput;
    this.inputMail = emailLayout;
    this.inputPassword = passwordLayout;
    this.providersZone = providersZone;
    this.relativeLayout = relativeLayout;
    this.socialsLayout = socialsLayout;
    this.thirdPartyLayout = thirdPartyLayout;
    this.tvForgot = forgotText;
    this.guestModeText = guestModeText;
    this.loginText = loginText;
    this.loginLabelText = loginLabelText;
    this.tvRgpd = rgpdText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root instead of parent, which is the view
    // bind must receive; parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_login_new, parent, false);
    // Passing true with a null parent fails at addView, so callers that attach must supply the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginNewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its name.
    int id;
    // A break skips the return and leaves id on the first id that findChildViewById could not find
    // below rootView. When several views are missing, only the earliest in this order is reported.
    missingId: {
      id = R.id.alert_guest_mode;
      MaterialCardView guestModeAlert = ViewBindings.findChildViewById(rootView, id);
      if (guestModeAlert == null) {
        break missingId;
      }

      id = R.id.btn_continue_guest_mode;
      Button continueGuestButton = ViewBindings.findChildViewById(rootView, id);
      if (continueGuestButton == null) {
        break missingId;
      }

      id = R.id.btn_facebook_login;
      // The found view is cast to LoginButton on assignment, so a view of another class under this
      // id throws ClassCastException instead of the NullPointerException after the block.
      LoginButton facebookLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.btn_password;
      MaterialButton passwordButton = ViewBindings.findChildViewById(rootView, id);
      if (passwordButton == null) {
        break missingId;
      }

      id = R.id.btn_sign_up;
      Button signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.cv_biometric;
      MaterialCardView biometricCard = ViewBindings.findChildViewById(rootView, id);
      if (biometricCard == null) {
        break missingId;
      }

      id = R.id.cv_continue_guest_mode;
      MaterialCardView continueGuestCard = ViewBindings.findChildViewById(rootView, id);
      if (continueGuestCard == null) {
        break missingId;
      }

      id = R.id.cv_facebook;
      MaterialCardView facebookCard = ViewBindings.findChildViewById(rootView, id);
      if (facebookCard == null) {
        break missingId;
      }

      id = R.id.cv_google;
      MaterialCardView googleCard = ViewBindings.findChildViewById(rootView, id);
      if (googleCard == null) {
        break missingId;
      }

      id = R.id.cv_login;
      MaterialCardView loginCard = ViewBindings.findChildViewById(rootView, id);
      if (loginCard == null) {
        break missingId;
      }

      id = R.id.cv_union;
      MaterialCardView unionCard = ViewBindings.findChildViewById(rootView, id);
      if (unionCard == null) {
        break missingId;
      }

      // The lookups are scoped to this rootView, so R.id.et_email resolves here independently of
      // the same id in TicketConfigBinding.
      id = R.id.et_email;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.input_mail;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.input_password;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.providers_zone;
      FrameLayout providersZone = ViewBindings.findChildViewById(rootView, id);
      if (providersZone == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.socials;
      LinearLayout socialsLayout = ViewBindings.findChildViewById(rootView, id);
      if (socialsLayout == null) {
        break missingId;
      }

      id = R.id.third_party_logins;
      ConstraintLayout thirdPartyLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyLayout == null) {
        break missingId;
      }

      id = R.id.tv_forgot;
      TextView forgotText = ViewBindings.findChildViewById(rootView, id);
      if (forgotText == null) {
        break missingId;
      }

      id = R.id.tv_guest_mode;
      TextView guestModeText = ViewBindings.findChildViewById(rootView, id);
      if (guestModeText == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.tv_login_label;
      TextView loginLabelText = ViewBindings.findChildViewById(rootView, id);
      if (loginLabelText == null) {
        break missingId;
      }

      id = R.id.tv_rgpd;
      TextView rgpdText = ViewBindings.findChildViewById(rootView, id);
      if (rgpdText == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeed. The cast throws ClassCastException
      // when the root is not a NestedScrollView.
      return new LoginNewBinding((NestedScrollView) rootView, guestModeAlert, continueGuestButton,
          facebookLoginButton, loginButton, passwordButton, signUpButton, biometricCard,
          continueGuestCard, facebookCard, googleCard, loginCard, unionCard, emailInput,
          passwordInput, emailLayout, passwordLayout, providersZone, relativeLayout, socialsLayout,
          thirdPartyLayout, forgotText, guestModeText, loginText, loginLabelText, rgpdText);
    }
    // The message carries the full "package:id/entry" name, for example one ending in "id/tv_rgpd"
    // when only that text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

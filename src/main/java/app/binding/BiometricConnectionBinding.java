/*
 * Gives callers one typed field for each of sixteen required views in layout
 * fragment_biometric_connection. inflate creates the tree detached, optionally adds it to parent,
 * and passes the root to bind. bind resolves the ids one after another, casting each result to the
 * field's declared widget class. The first id that resolves to null ends the search and is
 * reported in a NullPointerException, so a binding either holds all sixteen views or is never
 * created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.torrolix.romeairportbus.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BiometricConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDisableBiometrics;

  /**
   * Typed as MaterialButton, while btnDisableBiometrics and btnValidate are plain Button; bind
   * casts to exactly these classes, so the view at btn_password must be a MaterialButton or
   * subclass or bind throws ClassCastException.
   */
  @NonNull
  public final MaterialButton btnPassword;

  @NonNull
  public final Button btnValidate;

  @NonNull
  public final MaterialCardView cvBiometric;

  @NonNull
  public final MaterialCardView cvDisableBiometrics;

  /**
   * Shares the cv prefix with the two MaterialCardView fields but is a ConstraintLayout, and bind
   * casts the view at cv_password accordingly.
   */
  @NonNull
  public final ConstraintLayout cvPassword;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etPassword;

  /**
   * inputMail and etEmail are resolved separately, under input_mail and et_email, and bind does
   * not check how the two sit relative to each other in the tree; the same holds for inputPassword
   * and etPassword.
   */
  @NonNull
  public final TextInputLayout inputMail;

  @NonNull
  public final TextInputLayout inputPassword;

  @NonNull
  public final SwitchCompat switchEnableBiometric;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView tvBiometricConnection;

  @NonNull
  public final TextView tvBiometricNotAvailable;

  @NonNull
  public final TextView tvPassword;

  private BiometricConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDisableBiometrics, @NonNull MaterialButton btnPassword,
      @NonNull Button btnValidate, @NonNull MaterialCardView cvBiometric,
      @NonNull MaterialCardView cvDisableBiometrics, @NonNull ConstraintLayout cvPassword,
      @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etPassword,
      @NonNull TextInputLayout inputMail, @NonNull TextInputLayout inputPassword,
      @NonNull SwitchCompat switchEnableBiometric, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView tvBiometricConnection,
      @NonNull TextView tvBiometricNotAvailable, @NonNull TextView tvPassword) {
    this.rootView = rootView;
    this.btnDisableBiometrics = btnDisableBiometrics;
    this.btnPassword = btnPassword;
    this.btnValidate = btnValidate;
    this.cvBiometric = cvBiometric;
    this.cvDisableBiometrics = cvDisableBiometrics;
    this.cvPassword = cvPassword;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.inputMail = inputMail;
    this.inputPassword = inputPassword;
    this.switchEnableBiometric = switchEnableBiometric;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.tvBiometricConnection = tvBiometricConnection;
    this.tvBiometricNotAvailable = tvBiometricNotAvailable;
    this.tvPassword = tvPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BiometricConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent; bind
    // needs that root both to search under and to cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_biometric_connection, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BiometricConnectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block turns every failed lookup into a jump to the shared error path below; for
    // example, if et_email and tv_password were both absent, the search would stop at et_email,
    // the seventh lookup, and only that id would be named.
    missingId: {
      id = R.id.btn_disable_biometrics;
      Button btnDisableBiometrics = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDisableBiometrics == null) {
        break missingId;
      }

      id = R.id.btn_password;
      MaterialButton btnPassword = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPassword == null) {
        break missingId;
      }

      id = R.id.btn_validate;
      Button btnValidate = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnValidate == null) {
        break missingId;
      }

      id = R.id.cv_biometric;
      MaterialCardView cvBiometric = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvBiometric == null) {
        break missingId;
      }

      id = R.id.cv_disable_biometrics;
      MaterialCardView cvDisableBiometrics = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvDisableBiometrics == null) {
        break missingId;
      }

      id = R.id.cv_password;
      ConstraintLayout cvPassword = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cvPassword == null) {
        break missingId;
      }

      id = R.id.et_email;
      TextInputEditText etEmail = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText etPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.input_mail;
      TextInputLayout inputMail = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputMail == null) {
        break missingId;
      }

      id = R.id.input_password;
      TextInputLayout inputPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.switch_enable_biometric;
      SwitchCompat switchEnableBiometric = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchEnableBiometric == null) {
        break missingId;
      }

      // titleText and subtitleText are read from the layout ids textView11 and textView12, so the
      // ids and field names differ and only these two lookups connect them.
      id = R.id.textView11;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tv_biometric_connection;
      TextView tvBiometricConnection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBiometricConnection == null) {
        break missingId;
      }

      id = R.id.tv_biometric_not_available;
      TextView tvBiometricNotAvailable = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBiometricNotAvailable == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      // Each argument is non-null at this point because every lookup above breaks out on null; the
      // root cast to ConstraintLayout is the only check left and throws ClassCastException for any
      // other root class.
      return new BiometricConnectionBinding((ConstraintLayout) rootView, btnDisableBiometrics,
          btnPassword, btnValidate, cvBiometric, cvDisableBiometrics, cvPassword, etEmail,
          etPassword, inputMail, inputPassword, switchEnableBiometric, titleText, subtitleText,
          tvBiometricConnection, tvBiometricNotAvailable, tvPassword);
    }
    // The message carries the full resource name, for example "<package>:id/btn_validate" when
    // btn_validate was the first lookup to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

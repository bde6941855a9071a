/*
 * Binds fragment_personal_infos_account_link_new to twelve typed fields under a ConstraintLayout
 * root. The fields are three TextInputEditText inputs, three TextInputLayout views, three buttons,
 * a nested ConstraintLayout named password, and two TextViews. inflate produces the tree and bind
 * checks every id. A binding is built only when all twelve views are present, and otherwise an
 * exception names the first absent one.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.torrolix.romeairportbus.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PersonalInfosLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of two MaterialButton fields; the view under btn_confirm_new_password must be a
   * MaterialButton or the cast in bind fails.
   */
  @NonNull
  public final MaterialButton btnConfirmNewPassword;

  /**
   * Typed as plain Button while the other two buttons are MaterialButton. Since MaterialButton
   * extends Button, either kind of view under btn_create_password passes the cast.
   */
  @NonNull
  public final Button btnCreatePassword;

  @NonNull
  public final MaterialButton btnNewPassword;

  /**
   * The et fields hold the editable text views. The tf fields are separate TextInputLayout
   * references, each found by its own id rather than derived from its et counterpart.
   */
  @NonNull
  public final TextInputEditText etConfirmNewPassword;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etNewPassword;

  /**
   * A ConstraintLayout container, not a text field. It is found among the root's descendants, so
   * it is never the same object as getRoot().
   */
  @NonNull
  public final ConstraintLayout password;

  /**
   * Bound by R.id.textView5 with no check beyond presence and type.
   */
  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextInputLayout tfConfirmNewPassword;

  @NonNull
  public final TextInputLayout tfEmail;

  @NonNull
  public final TextInputLayout tfNewPassword;

  @NonNull
  public final TextView tvTitle;

  private PersonalInfosLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirmNewPassword, @NonNull Button btnCreatePassword,
      @NonNull MaterialButton btnNewPassword, @NonNull TextInputEditText etConfirmNewPassword,
      @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etNewPassword,
      @NonNull ConstraintLayout password, @NonNull TextView textView5,
      @NonNull TextInputLayout tfConfirmNewPassword, @NonNull TextInputLayout tfEmail,
      @NonNull TextInputLayout tfNewPassword, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirmNewPassword = btnConfirmNewPassword;
    this.btnCreatePassword = btnCreatePassword;
    this.btnNewPassword = btnNewPassword;
    this.etConfirmNewPassword = etConfirmNewPassword;
    this.etEmail = etEmail;
    this.etNewPassword = etNewPassword;
    this.password = password;
    this.textView5 = textView5;
    this.tfConfirmNewPassword = tfConfirmNewPassword;
    this.tfEmail = tfEmail;
    this.tfNewPassword = tfNewPassword;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalInfosLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout name does not follow the class name, so this line is the one place that ties this
    // binding to fragment_personal_infos_account_link_new.
    View root = inflater.inflate(R.layout.fragment_personal_infos_account_link_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalInfosLinkBinding bind(@NonNull View rootView) {
    int id;
    // Twelve lookups run in order. With et_email absent, for example, the four lookups before it
    // succeed, the break happens at the fifth, and the remaining seven never run.
    missingId: {
      id = R.id.btn_confirm_new_password;
      MaterialButton btnConfirmNewPassword = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.btn_create_password;
      Button btnCreatePassword = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCreatePassword == null) {
        break missingId;
      }

      id = R.id.btn_new_password;
      MaterialButton btnNewPassword = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNewPassword == null) {
        break missingId;
      }

      id = R.id.et_confirm_new_password;
      // TextInputEditText is the declared type, so a plain EditText under this id fails the cast.
      TextInputEditText etConfirmNewPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.et_email;
      TextInputEditText etEmail = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      TextInputEditText etNewPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.password;
      ConstraintLayout password = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.tf_confirm_new_password;
      TextInputLayout tfConfirmNewPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tfConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.tf_email;
      TextInputLayout tfEmail = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tfEmail == null) {
        break missingId;
      }

      id = R.id.tf_new_password;
      TextInputLayout tfNewPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tfNewPassword == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views.
      return new PersonalInfosLinkBinding((ConstraintLayout) rootView, btnConfirmNewPassword,
          btnCreatePassword, btnNewPassword, etConfirmNewPassword, etEmail, etNewPassword, password,
          textView5, tfConfirmNewPassword, tfEmail, tfNewPassword, tvTitle);
    }
    // The message carries the resource name of the id held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

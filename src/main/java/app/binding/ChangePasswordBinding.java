/*
 * Wraps an inflated change-password layout and holds direct references to its buttons, text
 * fields, input layouts and title. inflate builds the view tree from
 * R.layout.fragment_change_password_new and hands it to bind. bind looks up each required child by
 * id and either returns a fully populated instance or throws, naming the first id it could not
 * find. Callers read the public final fields after bind returns, and getRoot gives back the
 * ConstraintLayout that was passed in, to be used as the screen's content.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.torrolix.romeairportbus.R;

/**
 * Instances are created only through bind, so every field is non-null once a caller holds one.
 */
public final class ChangePasswordBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it receives to ConstraintLayout, so a root of any
   * other type fails with ClassCastException before this field is set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnActualPassword;

  @NonNull
  public final MaterialButton btnConfirmNewPassword;

  @NonNull
  public final MaterialButton btnNewPassword;

  @NonNull
  public final Button btnSaveChanges;

  @NonNull
  public final TextInputEditText etActualPassword;

  @NonNull
  public final TextInputEditText etConfirmNewPassword;

  @NonNull
  public final TextInputEditText etNewPassword;

  @NonNull
  public final ConstraintLayout passwordContainer;

  @NonNull
  public final TextInputLayout tfActualPassword;

  @NonNull
  public final TextInputLayout tfConfirmNewPassword;

  @NonNull
  public final TextInputLayout tfNewPassword;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only caller, and it calls this only after checking that each argument
   * is non-null.
   */
  private ChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnActualPassword, @NonNull MaterialButton btnConfirmNewPassword,
      @NonNull MaterialButton btnNewPassword, @NonNull Button btnSaveChanges,
      @NonNull TextInputEditText etActualPassword, @NonNull TextInputEditText etConfirmNewPassword,
      @NonNull TextInputEditText etNewPassword, @NonNull ConstraintLayout passwordContainer,
      @NonNull TextInputLayout tfActualPassword, @NonNull TextInputLayout tfConfirmNewPassword,
      @NonNull TextInputLayout tfNewPassword, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnActualPassword = btnActualPassword;
    this.btnConfirmNewPassword = btnConfirmNewPassword;
    this.btnNewPassword = btnNewPassword;
    this.btnSaveChanges = btnSaveChanges;
    this.etActualPassword = etActualPassword;
    this.etConfirmNewPassword = etConfirmNewPassword;
    this.etNewPassword = etNewPassword;
    this.passwordContainer = passwordContainer;
    this.tfActualPassword = tfActualPassword;
    this.tfConfirmNewPassword = tfConfirmNewPassword;
    this.tfNewPassword = tfNewPassword;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with the parent so the root gets layout parameters from it, but always with attach
   * set to false. When attachToParent is true, the view is added here with addView instead, so
   * that case requires a non-null parent.
   */
  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_change_password_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id before searching, so a break leaves id holding the view that failed.
    // Lookups run in this fixed order, and if several views are missing only the first in the
    // order is reported: with both et_new_password and tv_title absent, the error names
    // et_new_password.
    missingId: {
      id = R.id.btn_actual_password;
      // findChildViewById searches below the root for a view with this id and returns null when
      // none matches; the result is cast to the local variable's type.
      MaterialButton btnActualPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnActualPassword == null) {
        break missingId;
      }

      id = R.id.btn_confirm_new_password;
      MaterialButton btnConfirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.btn_new_password;
      MaterialButton btnNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnNewPassword == null) {
        break missingId;
      }

      id = R.id.btn_save_changes;
      Button btnSaveChanges = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveChanges == null) {
        break missingId;
      }

      id = R.id.et_actual_password;
      TextInputEditText etActualPassword = ViewBindings.findChildViewById(rootView, id);
      if (etActualPassword == null) {
        break missingId;
      }

      id = R.id.et_confirm_new_password;
      TextInputEditText etConfirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      TextInputEditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.password;
      ConstraintLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.tf_actual_password;
      TextInputLayout tfActualPassword = ViewBindings.findChildViewById(rootView, id);
      if (tfActualPassword == null) {
        break missingId;
      }

      id = R.id.tf_confirm_new_password;
      TextInputLayout tfConfirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tfConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.tf_new_password;
      TextInputLayout tfNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tfNewPassword == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast assumes the root itself is a
      // ConstraintLayout.
      return new ChangePasswordBinding((ConstraintLayout) rootView, btnActualPassword,
          btnConfirmNewPassword, btnNewPassword, btnSaveChanges, etActualPassword,
          etConfirmNewPassword, etNewPassword, passwordContainer, tfActualPassword,
          tfConfirmNewPassword, tfNewPassword, tvTitle);
    }
    // getResourceName turns the numeric id back into its full name, in the form package:id/name,
    // so the message is readable. This point is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

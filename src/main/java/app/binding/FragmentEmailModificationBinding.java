/*
 * Gives typed access to the views of the fragment_email_modification layout: email and password
 * inputs with their text-field wrappers, two containers, text views and two buttons. inflate
 * creates the tree from that layout, attaches it on request, and delegates to bind. bind resolves
 * sixteen required ids under the given root and stops at the first one missing, throwing with that
 * id's resource name. Instances can only be obtained through bind, since the constructor is
 * private.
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

/** Generated ViewBinding implementation. */
public final class FragmentEmailModificationBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind makes a ConstraintLayout root a requirement of the
   * layout.
   */
  private final ConstraintLayout rootView;

  /**
   * Declared as MaterialButton, unlike btnSaveChanges, so a view at btn_current_password that is
   * not a MaterialButton fails the typed assignment in bind with ClassCastException.
   */
  public final MaterialButton btnCurrentPassword;

  public final Button btnSaveChanges;

  public final TextInputEditText etConfirmNewEmail;

  public final TextInputEditText etCurrentEmail;

  public final TextInputEditText etCurrentPassword;

  public final TextInputEditText etNewEmail;

  public final ConstraintLayout layoutEmail;

  public final ConstraintLayout layoutPassword;

  /**
   * textView10, textView8 and textView9 are required like every other field, so removing any of
   * them from the layout makes bind throw.
   */
  public final TextView textView10;

  public final TextView textView8;

  public final TextView textView9;

  /**
   * Each tf* wrapper is looked up separately from its et* input. The binding therefore holds both
   * the outer TextInputLayout and the inner TextInputEditText for every field.
   */
  public final TextInputLayout tfConfirmNewEmail;

  public final TextInputLayout tfCurrentEmail;

  public final TextInputLayout tfCurrentPassword;

  public final TextInputLayout tfNewEmail;

  public final TextView tvTitle;

  /**
   * Private and reached only from bind. The parameter order here must match the argument order of
   * the call that ends bind.
   */
  private FragmentEmailModificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCurrentPassword, @NonNull Button btnSaveChanges,
      @NonNull TextInputEditText etConfirmNewEmail, @NonNull TextInputEditText etCurrentEmail,
      @NonNull TextInputEditText etCurrentPassword, @NonNull TextInputEditText etNewEmail,
      @NonNull ConstraintLayout layoutEmail, @NonNull ConstraintLayout layoutPassword,
      @NonNull TextView textView10, @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull TextInputLayout tfConfirmNewEmail, @NonNull TextInputLayout tfCurrentEmail,
      @NonNull TextInputLayout tfCurrentPassword, @NonNull TextInputLayout tfNewEmail,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCurrentPassword = btnCurrentPassword;
    this.btnSaveChanges = btnSaveChanges;
    this.etConfirmNewEmail = etConfirmNewEmail;
    this.etCurrentEmail = etCurrentEmail;
    this.etCurrentPassword = etCurrentPassword;
    this.etNewEmail = etNewEmail;
    this.layoutEmail = layoutEmail;
    this.layoutPassword = layoutPassword;
    this.textView10 = textView10;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.tfConfirmNewEmail = tfConfirmNewEmail;
    this.tfCurrentEmail = tfCurrentEmail;
    this.tfCurrentPassword = tfCurrentPassword;
    this.tfNewEmail = tfNewEmail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailModificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that attaching is done once, below, and bind always
    // receives the inflated root itself. A non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_email_modification, parent, false);
    // parent is dereferenced when this is true, so callers asking to attach must pass a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailModificationBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return, so any single null lookup among the
    // sixteen leads to the exception below.
    missingId: {
      id = R.id.btn_current_password;
      MaterialButton btnCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnCurrentPassword == null) {
        break missingId;
      }

      id = R.id.btn_save_changes;
      Button btnSaveChanges = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveChanges == null) {
        break missingId;
      }

      id = R.id.et_confirm_new_email;
      TextInputEditText etConfirmNewEmail = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmNewEmail == null) {
        break missingId;
      }

      id = R.id.et_current_email;
      TextInputEditText etCurrentEmail = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentEmail == null) {
        break missingId;
      }

      id = R.id.et_current_password;
      TextInputEditText etCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPassword == null) {
        break missingId;
      }

      id = R.id.et_new_email;
      TextInputEditText etNewEmail = ViewBindings.findChildViewById(rootView, id);
      if (etNewEmail == null) {
        break missingId;
      }

      id = R.id.layout_email;
      ConstraintLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layout_password;
      ConstraintLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword == null) {
        break missingId;
      }

      // Ids are checked in string order of their names, which puts textView10 before textView8
      // because comparison is by character, not by number.
      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.tf_confirm_new_email;
      TextInputLayout tfConfirmNewEmail = ViewBindings.findChildViewById(rootView, id);
      if (tfConfirmNewEmail == null) {
        break missingId;
      }

      id = R.id.tf_current_email;
      TextInputLayout tfCurrentEmail = ViewBindings.findChildViewById(rootView, id);
      if (tfCurrentEmail == null) {
        break missingId;
      }

      id = R.id.tf_current_password;
      TextInputLayout tfCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (tfCurrentPassword == null) {
        break missingId;
      }

      id = R.id.tf_new_email;
      TextInputLayout tfNewEmail = ViewBindings.findChildViewById(rootView, id);
      if (tfNewEmail == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting here ties this binding to layouts whose top element is a ConstraintLayout.
      return new FragmentEmailModificationBinding((ConstraintLayout) rootView, btnCurrentPassword,
          btnSaveChanges, etConfirmNewEmail, etCurrentEmail, etCurrentPassword, etNewEmail,
          layoutEmail, layoutPassword, textView10, textView8, textView9, tfConfirmNewEmail,
          tfCurrentEmail, tfCurrentPassword, tfNewEmail, tvTitle);
    }
    // Only a break reaches this point. For example, with et_new_email absent, the preceding four
    // lookups succeed, id is left as R.id.et_new_email, and the message names that id in
    // package:id/et_new_email form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

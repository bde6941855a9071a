/*
 * Binds the fragment_register_new layout, whose root is a NestedScrollView, to thirty-one typed
 * fields. These cover the registration inputs and their text-field wrappers, buttons, a checkbox,
 * cards, a photo view with a switcher, and text views. inflate creates the tree from that layout,
 * attaches it when asked, and passes the root to bind. bind resolves each id in order and throws
 * on the first one it cannot find, so a returned binding never has a null field. One field, cbCgu,
 * is named differently from its id, checkbox_accept_cgu.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.torrolix.romeairportbus.R;

/** Generated ViewBinding implementation. */
public final class FragmentRegisterNewBinding implements ViewBinding {
  /**
   * A NestedScrollView, unlike the ConstraintLayout roots of the other bindings here. The cast in
   * bind requires the layout's top element to be one.
   */
  private final NestedScrollView rootView;

  /**
   * An ImageButton, so the view at btn_anim must be that type or a subclass for the typed
   * assignment in bind to succeed.
   */
  public final ImageButton btnAnim;

  /**
   * btnPassword and btnPasswordConfirmation are MaterialButtons looked up apart from the password
   * inputs and their wrappers, so each pairs with them only through the layout.
   */
  public final MaterialButton btnPassword;

  public final MaterialButton btnPasswordConfirmation;

  public final Button btnRegister;

  /**
   * Filled from the view with id checkbox_accept_cgu, passed to the constructor as
   * checkboxAcceptCgu. A search by the id's own name will not find this field.
   */
  public final CheckBox cbCgu;

  public final MaterialCardView cvGuestMode;

  public final MaterialCardView cvHelp;

  public final MaterialCardView cvPrivacy;

  public final MaterialCardView cvRegister;

  /**
   * The seven TextInputEditText inputs and the seven TextInputLayout wrappers use different naming
   * schemes. For example, editTextFirstname pairs by id with inputFirstName, and editTextLastname
   * with inputLastname.
   */
  public final TextInputEditText editTextBirthday;

  public final TextInputEditText editTextFirstname;

  public final TextInputEditText editTextLastname;

  public final TextInputEditText editTextMail;

  public final TextInputEditText editTextPassword;

  public final TextInputEditText editTextPasswordConfirmation;

  public final TextInputEditText editTextPhoneNumber;

  public final TextInputLayout inputBirthday;

  public final TextInputLayout inputFirstName;

  public final TextInputLayout inputLastname;

  public final TextInputLayout inputMail;

  public final TextInputLayout inputPassword;

  public final TextInputLayout inputPasswordConfirmation;

  public final TextInputLayout inputPhoneNumber;

  /**
   * CircleImageView comes from the de.hdodenhof circleimageview library, so the layout must
   * declare that class at iv_photo for the typed assignment in bind to succeed.
   */
  public final CircleImageView ivPhoto;

  /**
   * Looked up on its own from rootView, like ivPhoto. bind does not check how the two are nested
   * in the layout.
   */
  public final ViewSwitcher switcherPhoto;

  public final TextView tvAddProfilePicture;

  public final TextView tvDescription;

  public final TextView tvIdentityLabel;

  public final TextView tvRegister;

  public final TextView tvRegisterLabel;

  public final TextView tvTermPrivacy;

  /**
   * Private, so every instance comes from bind. Its thirty-two arguments must stay in the same
   * order as the call at the end of bind, and the checkbox arrives under its id-based name.
   */
  private FragmentRegisterNewBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageButton btnAnim, @NonNull MaterialButton btnPassword,
      @NonNull MaterialButton btnPasswordConfirmation, @NonNull Button btnRegister,
      @NonNull CheckBox checkboxAcceptCgu, @NonNull MaterialCardView cvGuestMode,
      @NonNull MaterialCardView cvHelp, @NonNull MaterialCardView cvPrivacy,
      @NonNull MaterialCardView cvRegister, @NonNull TextInputEditText editTextBirthday,
      @NonNull TextInputEditText editTextFirstname, @NonNull TextInputEditText editTextLastname,
      @NonNull TextInputEditText editTextMail, @NonNull TextInputEditText editTextPassword,
      @NonNull TextInputEditText editTextPasswordConfirmation,
      @NonNull TextInputEditText editTextPhoneNumber, @NonNull TextInputLayout inputBirthday,
      @NonNull TextInputLayout inputFirstName, @NonNull TextInputLayout inputLastname,
      @NonNull TextInputLayout inputMail, @NonNull TextInputLayout inputPassword,
      @NonNull TextInputLayout inputPasswordConfirmation,
      @NonNull TextInputLayout inputPhoneNumber, @NonNull CircleImageView ivPhoto,
      @NonNull ViewSwitcher switcherPhoto, @NonNull TextView tvAddProfilePicture,
      @NonNull TextView tvDescription, @NonNull TextView tvIdentityLabel,
      @NonNull TextView tvRegister, @NonNull TextView tvRegisterLabel,
      @NonNull TextView tvTermPrivacy) {
    this.rootView = rootView;
    this.btnAnim = btnAnim;
    this.btnPassword = btnPassword;
    this.btnPasswordConfirmation = btnPasswordConfirmation;
    this.btnRegister = btnRegister;
    // Renames the checkbox: callers read cbCgu, while bind knows it as checkboxAcceptCgu.
    this.cbCgu = checkboxAcceptCgu;
    this.cvGuestMode = cvGuestMode;
    this.cvHelp = cvHelp;
    this.cvPrivacy = cvPrivacy;
    this.cvRegister = cvRegister;
    this.editTextBirthday = editTextBirthday;
    this.editTextFirstname = editTextFirstname;
    this.editTextLastname = editTextLastname;
    this.editTextMail = editTextMail;
    this.editTextPassword = editTextPassword;
    this.editTextPasswordConfirmation = editTextPasswordConfirmation;
    this.editTextPhoneNumber = editTextPhoneNumber;
    this.inputBirthday = inputBirthday;
    this.inputFirstName = inputFirstName;
    this.inputLastname = inputLastname;
    this.inputMail = inputMail;
    this.inputPassword = inputPassword;
    this.inputPasswordConfirmation = inputPasswordConfirmation;
    this.inputPhoneNumber = inputPhoneNumber;
    this.ivPhoto = ivPhoto;
    this.switcherPhoto = switcherPhoto;
    this.tvAddProfilePicture = tvAddProfilePicture;
    this.tvDescription = tvDescription;
    this.tvIdentityLabel = tvIdentityLabel;
    this.tvRegister = tvRegister;
    this.tvRegisterLabel = tvRegisterLabel;
    this.tvTermPrivacy = tvTermPrivacy;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the attach out of the inflater, while a non-null parent still
    // provides layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_register_new, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the root returned by inflate means a missing view throws here, after the root may
    // already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterNewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each of the thirty-one lookups breaks out of this block on null. Only when all succeed is
    // the return reached; otherwise control falls through to the exception below.
    missingId: {
      // Lookups go in alphabetical order of id name, from btn_anim to tv_term_privacy, and that
      // order decides which missing id gets reported.
      id = R.id.btn_anim;
      ImageButton btnAnim = ViewBindings.findChildViewById(rootView, id);
      if (btnAnim == null) {
        break missingId;
      }

      id = R.id.btn_password;
      MaterialButton btnPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnPassword == null) {
        break missingId;
      }

      id = R.id.btn_password_confirmation;
      MaterialButton btnPasswordConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (btnPasswordConfirmation == null) {
        break missingId;
      }

      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      // Looked up under its id name and passed on as checkboxAcceptCgu, becoming the cbCgu field.
      id = R.id.checkbox_accept_cgu;
      CheckBox checkboxAcceptCgu = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAcceptCgu == null) {
        break missingId;
      }

      id = R.id.cv_guest_mode;
      MaterialCardView cvGuestMode = ViewBindings.findChildViewById(rootView, id);
      if (cvGuestMode == null) {
        break missingId;
      }

      id = R.id.cv_help;
      MaterialCardView cvHelp = ViewBindings.findChildViewById(rootView, id);
      if (cvHelp == null) {
        break missingId;
      }

      id = R.id.cv_privacy;
      MaterialCardView cvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (cvPrivacy == null) {
        break missingId;
      }

      id = R.id.cv_register;
      MaterialCardView cvRegister = ViewBindings.findChildViewById(rootView, id);
      if (cvRegister == null) {
        break missingId;
      }

      id = R.id.edit_text_birthday;
      TextInputEditText editTextBirthday = ViewBindings.findChildViewById(rootView, id);
      if (editTextBirthday == null) {
        break missingId;
      }

      id = R.id.edit_text_firstname;
      TextInputEditText editTextFirstname = ViewBindings.findChildViewById(rootView, id);
      if (editTextFirstname == null) {
        break missingId;
      }

      id = R.id.edit_text_lastname;
      TextInputEditText editTextLastname = ViewBindings.findChildViewById(rootView, id);
      if (editTextLastname == null) {
        break missingId;
      }

      id = R.id.edit_text_mail;
      TextInputEditText editTextMail = ViewBindings.findChildViewById(rootView, id);
      if (editTextMail == null) {
        break missingId;
      }

      id = R.id.edit_text_password;
      TextInputEditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.edit_text_password_confirmation;
      TextInputEditText editTextPasswordConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (editTextPasswordConfirmation == null) {
        break missingId;
      }

      id = R.id.edit_text_phone_number;
      TextInputEditText editTextPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhoneNumber == null) {
        break missingId;
      }

      id = R.id.input_birthday;
      TextInputLayout inputBirthday = ViewBindings.findChildViewById(rootView, id);
      if (inputBirthday == null) {
        break missingId;
      }

      id = R.id.input_first_name;
      TextInputLayout inputFirstName = ViewBindings.findChildViewById(rootView, id);
      if (inputFirstName == null) {
        break missingId;
      }

      id = R.id.input_lastname;
      TextInputLayout inputLastname = ViewBindings.findChildViewById(rootView, id);
      if (inputLastname == null) {
        break missingId;
      }

      id = R.id.input_mail;
      TextInputLayout inputMail = ViewBindings.findChildViewById(rootView, id);
      if (inputMail == null) {
        break missingId;
      }

      id = R.id.input_password;
      TextInputLayout inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.input_password_confirmation;
      TextInputLayout inputPasswordConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordConfirmation == null) {
        break missingId;
      }

      id = R.id.input_phone_number;
      TextInputLayout inputPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputPhoneNumber == null) {
        break missingId;
      }

      // A view at iv_photo that is not a CircleImageView fails this typed assignment with
      // ClassCastException rather than a null check.
      id = R.id.iv_photo;
      CircleImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.switcher_photo;
      ViewSwitcher switcherPhoto = ViewBindings.findChildViewById(rootView, id);
      if (switcherPhoto == null) {
        break missingId;
      }

      id = R.id.tv_add_profile_picture;
      TextView tvAddProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (tvAddProfilePicture == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_identity_label;
      TextView tvIdentityLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentityLabel == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_register_label;
      TextView tvRegisterLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterLabel == null) {
        break missingId;
      }

      id = R.id.tv_term_privacy;
      TextView tvTermPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvTermPrivacy == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a NestedScrollView.
      return new FragmentRegisterNewBinding((NestedScrollView) rootView, btnAnim, btnPassword,
          btnPasswordConfirmation, btnRegister, checkboxAcceptCgu, cvGuestMode, cvHelp, cvPrivacy,
          cvRegister, editTextBirthday, editTextFirstname, editTextLastname, editTextMail,
          editTextPassword, editTextPasswordConfirmation, editTextPhoneNumber, inputBirthday,
          inputFirstName, inputLastname, inputMail, inputPassword, inputPasswordConfirmation,
          inputPhoneNumber, ivPhoto, switcherPhoto, tvAddProfilePicture, tvDescription,
          tvIdentityLabel, tvRegister, tvRegisterLabel, tvTermPrivacy);
    }
    // Reached only via a break. For example, if every view up to edit_text_mail is present but
    // edit_text_password is missing, id holds R.id.edit_text_password and the message names it in
    // package:id/edit_text_password form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

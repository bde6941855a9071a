/*
 * Gives typed access to the fragment_profile_management_creation form, whose root is a ScrollView.
 * It binds a validate button, a profile card, a CircleImageView with its caption, and three
 * TextInputLayouts for names and phone. The date field is bound both as its TextInputLayout and as
 * its inner TextInputEditText. inflate builds the tree and passes its root to bind, which checks
 * ten ids in field order and throws naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.torrolix.romeairportbus.R;

public final class ProfileManagementCreationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button validateButton;

  @NonNull
  public final MaterialCardView profileCard;

  /**
   * The date edit text is bound separately from dateLayout; the two are distinct views, found by
   * et_date and tf_date.
   */
  @NonNull
  public final TextInputEditText etDate;

  @NonNull
  public final CircleImageView picture;

  @NonNull
  public final TextInputLayout dateLayout;

  /**
   * The name and phone fields are bound only as TextInputLayout. Their inner edit texts have no
   * fields here and must be reached through each layout, for example with getEditText.
   */
  @NonNull
  public final TextInputLayout tfFirstName;

  @NonNull
  public final TextInputLayout tfLastName;

  @NonNull
  public final TextInputLayout tfPhone;

  @NonNull
  public final TextView addPictureText;

  @NonNull
  public final TextView title;

  /**
   * Most parameters are renamed on storage, such as firstNameLayout into tfFirstName. Four
   * TextInputLayout parameters sit next to each other, so their order must stay in step with
   * bind's call, which the compiler cannot check.
   */
  private ProfileManagementCreationBinding(@NonNull ScrollView rootView,
      @NonNull Button validateButton, @NonNull MaterialCardView profileCard,
      @NonNull TextInputEditText dateEdit, @NonNull CircleImageView picture,
      @NonNull TextInputLayout dateLayout, @NonNull TextInputLayout firstNameLayout,
      @NonNull TextInputLayout lastNameLayout, @NonNull TextInputLayout phoneLayout,
      @NonNull TextView addPictureText, @NonNull TextView title) {
    this.rootView = rootView;
    this.validateButton = validateButton;
    this.profileCard = profileCard;
    this.etDate = dateEdit;
    this.picture = picture;
    this.dateLayout = dateLayout;
    this.tfFirstName = firstNameLayout;
    this.tfLastName = lastNameLayout;
    this.tfPhone = phoneLayout;
    this.addPictureText = addPictureText;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileManagementCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the ScrollView root take parent's layout
    // parameters. addView then attaches it only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_management_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileManagementCreationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btn_validate;
      Button validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      id = R.id.card_profile;
      MaterialCardView profileCard = ViewBindings.findChildViewById(rootView, id);
      if (profileCard == null) {
        break missingId;
      }

      // et_date is checked before tf_date, so if both are missing the message names et_date.
      id = R.id.et_date;
      TextInputEditText dateEdit = ViewBindings.findChildViewById(rootView, id);
      if (dateEdit == null) {
        break missingId;
      }

      id = R.id.picture;
      CircleImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.tf_date;
      TextInputLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.tf_first_name;
      TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = R.id.tf_last_name;
      TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLayout == null) {
        break missingId;
      }

      id = R.id.tf_phone;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.tv_add_picture;
      TextView addPictureText = ViewBindings.findChildViewById(rootView, id);
      if (addPictureText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after all ten children were found. A root of
      // another type throws ClassCastException at this point rather than the missing-view
      // exception.
      return new ProfileManagementCreationBinding((ScrollView) rootView, validateButton,
          profileCard, dateEdit, picture, dateLayout, firstNameLayout, lastNameLayout, phoneLayout,
          addPictureText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_my_personal_infos layout, a ScrollView form with a profile picture, a save
 * button, three subtitles, a password link and paired text fields for names, date, client id,
 * identifier, phone and address parts. Each editable value has a TextInputEditText (et prefix) and
 * a TextInputLayout (tf prefix), found by separate ids; the binding does not check that one sits
 * inside the other. inflate creates the tree, attaches it on request and hands it to bind. bind
 * fills all 31 child fields or throws for the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.torrolix.romeairportbus.R;

public final class PersonalInfosBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * No listener is set here; the binding only holds the reference found at btn_save_changes.
   */
  @NonNull
  public final Button btnSaveChanges;

  /**
   * Ten TextInputEditText fields follow in alphabetical order of their ids, and each pairs by
   * suffix with a tf field further down.
   */
  @NonNull
  public final TextInputEditText etAdditionalAddress;

  @NonNull
  public final TextInputEditText etCity;

  @NonNull
  public final TextInputEditText etDate;

  @NonNull
  public final TextInputEditText etFirstName;

  /**
   * etIdClient and etIdentifier come from the distinct ids et_id_client and et_identifier; they
   * are separate fields despite the similar names.
   */
  @NonNull
  public final TextInputEditText etIdClient;

  @NonNull
  public final TextInputEditText etIdentifier;

  @NonNull
  public final TextInputEditText etLastName;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputEditText etPostalCode;

  @NonNull
  public final TextInputEditText etStreetNumberName;

  /**
   * groupAddress and groupIdentifier are plain LinearLayout containers, so a caller can act on a
   * whole group at once, for example by changing its visibility.
   */
  @NonNull
  public final LinearLayout groupAddress;

  @NonNull
  public final LinearLayout groupIdentifier;

  @NonNull
  public final LinearLayout layoutPasswordLink;

  /**
   * A CircleImageView from the hdodenhof library; the lookup fails with ClassCastException if the
   * view at id picture is of another class.
   */
  @NonNull
  public final CircleImageView picture;

  /**
   * subtitleOne, subtitleTwo and subtitleThree come from ids textView2, textView3 and textView4,
   * so the number in each id is one higher than the position in the field name.
   */
  @NonNull
  public final TextView subtitleOne;

  @NonNull
  public final TextView subtitleTwo;

  @NonNull
  public final TextView subtitleThree;

  /**
   * Layout wrappers for the et fields, paired by suffix: tfCity goes with etCity, and likewise for
   * all ten pairs.
   */
  @NonNull
  public final TextInputLayout tfAdditionalAddress;

  @NonNull
  public final TextInputLayout tfCity;

  @NonNull
  public final TextInputLayout tfDate;

  @NonNull
  public final TextInputLayout tfFirstName;

  @NonNull
  public final TextInputLayout tfIdClient;

  @NonNull
  public final TextInputLayout tfIdentifier;

  @NonNull
  public final TextInputLayout tfLastName;

  @NonNull
  public final TextInputLayout tfPhone;

  @NonNull
  public final TextInputLayout tfPostalCode;

  @NonNull
  public final TextInputLayout tfStreetNumberName;

  @NonNull
  public final TextView tvModifyPicture;

  /**
   * Separate from layoutPasswordLink, the LinearLayout found by layout_password_link; the two are
   * looked up independently.
   */
  @NonNull
  public final TextView tvPasswordLink;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes 32 views by position, ten of them TextInputEditText and ten TextInputLayout; swapping
   * two arguments of the same type still compiles, so the order of arguments in bind must match
   * this list exactly.
   */
  private PersonalInfosBinding(@NonNull ScrollView rootView, @NonNull Button btnSaveChanges,
      @NonNull TextInputEditText etAdditionalAddress, @NonNull TextInputEditText etCity,
      @NonNull TextInputEditText etDate, @NonNull TextInputEditText etFirstName,
      @NonNull TextInputEditText etIdClient, @NonNull TextInputEditText etIdentifier,
      @NonNull TextInputEditText etLastName, @NonNull TextInputEditText etPhone,
      @NonNull TextInputEditText etPostalCode, @NonNull TextInputEditText etStreetNumberName,
      @NonNull LinearLayout groupAddress, @NonNull LinearLayout groupIdentifier,
      @NonNull LinearLayout layoutPasswordLink, @NonNull CircleImageView picture,
      @NonNull TextView subtitleOne, @NonNull TextView subtitleTwo, @NonNull TextView subtitleThree,
      @NonNull TextInputLayout tfAdditionalAddress, @NonNull TextInputLayout tfCity,
      @NonNull TextInputLayout tfDate, @NonNull TextInputLayout tfFirstName,
      @NonNull TextInputLayout tfIdClient, @NonNull TextInputLayout tfIdentifier,
      @NonNull TextInputLayout tfLastName, @NonNull TextInputLayout tfPhone,
      @NonNull TextInputLayout tfPostalCode, @NonNull TextInputLayout tfStreetNumberName,
      @NonNull TextView tvModifyPicture, @NonNull TextView tvPasswordLink,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSaveChanges = btnSaveChanges;
    this.etAdditionalAddress = etAdditionalAddress;
    this.etCity = etCity;
    this.etDate = etDate;
    this.etFirstName = etFirstName;
    this.etIdClient = etIdClient;
    this.etIdentifier = etIdentifier;
    this.etLastName = etLastName;
    this.etPhone = etPhone;
    this.etPostalCode = etPostalCode;
    this.etStreetNumberName = etStreetNumberName;
    this.groupAddress = groupAddress;
    this.groupIdentifier = groupIdentifier;
    this.layoutPasswordLink = layoutPasswordLink;
    this.picture = picture;
    this.subtitleOne = subtitleOne;
    this.subtitleTwo = subtitleTwo;
    this.subtitleThree = subtitleThree;
    this.tfAdditionalAddress = tfAdditionalAddress;
    this.tfCity = tfCity;
    this.tfDate = tfDate;
    this.tfFirstName = tfFirstName;
    this.tfIdClient = tfIdClient;
    this.tfIdentifier = tfIdentifier;
    this.tfLastName = tfLastName;
    this.tfPhone = tfPhone;
    this.tfPostalCode = tfPostalCode;
    this.tfStreetNumberName = tfStreetNumberName;
    this.tvModifyPicture = tvModifyPicture;
    this.tvPasswordLink = tvPasswordLink;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalInfosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false resolves layout params against it without attaching;
    // attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_my_personal_infos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalInfosBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      // Lookups run in a fixed order and the first null ends the block, so if both
      // btn_save_changes and tv_title are missing, only btn_save_changes is reported.
      id = R.id.btn_save_changes;
      // findChildViewById is generic, so a view found under this id but of another class fails
      // with ClassCastException at this assignment instead of giving null.
      Button btnSaveChanges = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveChanges == null) {
        break missingId;
      }

      id = R.id.et_additional_address;
      TextInputEditText etAdditionalAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAdditionalAddress == null) {
        break missingId;
      }

      id = R.id.et_city;
      TextInputEditText etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.et_date;
      TextInputEditText etDate = ViewBindings.findChildViewById(rootView, id);
      if (etDate == null) {
        break missingId;
      }

      id = R.id.et_first_name;
      TextInputEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.et_id_client;
      TextInputEditText etIdClient = ViewBindings.findChildViewById(rootView, id);
      if (etIdClient == null) {
        break missingId;
      }

      id = R.id.et_identifier;
      TextInputEditText etIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (etIdentifier == null) {
        break missingId;
      }

      id = R.id.et_last_name;
      TextInputEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.et_phone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_postal_code;
      TextInputEditText etPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (etPostalCode == null) {
        break missingId;
      }

      id = R.id.et_street_number_name;
      TextInputEditText etStreetNumberName = ViewBindings.findChildViewById(rootView, id);
      if (etStreetNumberName == null) {
        break missingId;
      }

      id = R.id.group_address;
      LinearLayout groupAddress = ViewBindings.findChildViewById(rootView, id);
      if (groupAddress == null) {
        break missingId;
      }

      id = R.id.group_identifier;
      LinearLayout groupIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (groupIdentifier == null) {
        break missingId;
      }

      id = R.id.layout_password_link;
      LinearLayout layoutPasswordLink = ViewBindings.findChildViewById(rootView, id);
      if (layoutPasswordLink == null) {
        break missingId;
      }

      id = R.id.picture;
      CircleImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // The id textView2 is also looked up by the payment methods binding; the search is limited
      // to views under rootView, so the shared id causes no clash.
      id = R.id.textView2;
      TextView subtitleOne = ViewBindings.findChildViewById(rootView, id);
      if (subtitleOne == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView subtitleTwo = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTwo == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView subtitleThree = ViewBindings.findChildViewById(rootView, id);
      if (subtitleThree == null) {
        break missingId;
      }

      // All tf lookups come after every et lookup, so a missing tf id is reported only once all
      // ten et ids have been found.
      id = R.id.tf_additional_address;
      TextInputLayout tfAdditionalAddress = ViewBindings.findChildViewById(rootView, id);
      if (tfAdditionalAddress == null) {
        break missingId;
      }

      id = R.id.tf_city;
      TextInputLayout tfCity = ViewBindings.findChildViewById(rootView, id);
      if (tfCity == null) {
        break missingId;
      }

      id = R.id.tf_date;
      TextInputLayout tfDate = ViewBindings.findChildViewById(rootView, id);
      if (tfDate == null) {
        break missingId;
      }

      id = R.id.tf_first_name;
      TextInputLayout tfFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tfFirstName == null) {
        break missingId;
      }

      id = R.id.tf_id_client;
      TextInputLayout tfIdClient = ViewBindings.findChildViewById(rootView, id);
      if (tfIdClient == null) {
        break missingId;
      }

      id = R.id.tf_identifier;
      TextInputLayout tfIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (tfIdentifier == null) {
        break missingId;
      }

      id = R.id.tf_last_name;
      TextInputLayout tfLastName = ViewBindings.findChildViewById(rootView, id);
      if (tfLastName == null) {
        break missingId;
      }

      id = R.id.tf_phone;
      TextInputLayout tfPhone = ViewBindings.findChildViewById(rootView, id);
      if (tfPhone == null) {
        break missingId;
      }

      id = R.id.tf_postal_code;
      TextInputLayout tfPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (tfPostalCode == null) {
        break missingId;
      }

      id = R.id.tf_street_number_name;
      TextInputLayout tfStreetNumberName = ViewBindings.findChildViewById(rootView, id);
      if (tfStreetNumberName == null) {
        break missingId;
      }

      id = R.id.tv_modify_picture;
      TextView tvModifyPicture = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyPicture == null) {
        break missingId;
      }

      id = R.id.tv_password_link;
      TextView tvPasswordLink = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordLink == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to ScrollView happens after all 31 lookups succeed; a root of another type throws
      // ClassCastException here.
      return new PersonalInfosBinding((ScrollView) rootView, btnSaveChanges, etAdditionalAddress,
          etCity, etDate, etFirstName, etIdClient, etIdentifier, etLastName, etPhone, etPostalCode,
          etStreetNumberName, groupAddress, groupIdentifier, layoutPasswordLink, picture,
          subtitleOne, subtitleTwo, subtitleThree, tfAdditionalAddress, tfCity, tfDate, tfFirstName,
          tfIdClient, tfIdentifier, tfLastName, tfPhone, tfPostalCode, tfStreetNumberName,
          tvModifyPicture, tvPasswordLink, tvTitle);
    }
    // getResourceName gives the full name in the form package:id/entry, so a missing tv_title
    // yields a message ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

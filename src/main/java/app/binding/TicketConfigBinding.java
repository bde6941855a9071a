/*
 * Gives typed access to the fragment_ticket_config layout under a ConstraintLayout root. The
 * layout holds name, first name, email and birthdate fields, each with its TextInputLayout, plus
 * three Material cards, a RecyclerView, a circular photo view from the hdodenhof CircleImageView
 * library, a validate button and several text views. inflate builds the tree and passes its root
 * to bind, which resolves twenty-one child ids in a fixed order. bind calls the private
 * constructor only when all ids are found, so every public field is non-null. The first id not
 * found is reported in a NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.torrolix.romeairportbus.R;

public final class TicketConfigBinding implements ViewBinding {
  /**
   * The root passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to R.id.annoucementContenuText. headerText comes from R.id.annoucementHeaderText, while
   * headerLabel comes from the separate id R.id.header.
   */
  @NonNull
  public final TextView annoucementContenuText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final Button validateButton;

  @NonNull
  public final MaterialCardView cardAdditionalFields;

  @NonNull
  public final MaterialCardView cardDetails;

  @NonNull
  public final MaterialCardView cardInfo;

  /**
   * Plain editable text field; this class sets no input type or format on the birthdate.
   */
  @NonNull
  public final TextInputEditText etBirthdate;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etFirstName;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextView headerLabel;

  /**
   * The TextInputLayout wrappers pair with the edit fields above: inputBirthdate with etBirthdate,
   * inputEmail with etEmail, inputFirstName with etFirstName and inputName with etName.
   */
  @NonNull
  public final TextInputLayout inputBirthdate;

  @NonNull
  public final TextInputLayout inputEmail;

  @NonNull
  public final TextInputLayout inputFirstName;

  @NonNull
  public final TextInputLayout inputName;

  /**
   * bind only locates this list and sets neither an adapter nor a layout manager, so it shows no
   * rows until both are assigned.
   */
  @NonNull
  public final RecyclerView additionalFieldsList;

  @NonNull
  public final TextView takePhotoText;

  @NonNull
  public final TextView additionalFieldsText;

  @NonNull
  public final TextView infoText;

  /**
   * A CircleImageView bound to R.id.userPhoto; it is cast to that library class, so a plain
   * ImageView under this id makes bind throw ClassCastException.
   */
  @NonNull
  public final CircleImageView userPhoto;

  @NonNull
  public final TextView warningText;

  /**
   * Parameters are renamed on the way to their fields: contentText becomes annoucementContenuText,
   * additionalFieldsCard becomes cardAdditionalFields and nameLayout becomes inputName. Their
   * order must match the argument list in bind.
   */
  private TicketConfigBinding(@NonNull ConstraintLayout rootView, @NonNull TextView contentText,
      @NonNull TextView headerText, @NonNull Button validateButton,
      @NonNull MaterialCardView additionalFieldsCard, @NonNull MaterialCardView detailsCard,
      @NonNull MaterialCardView infoCard, @NonNull TextInputEditText birthdateInput,
      @NonNull TextInputEditText emailInput, @NonNull TextInputEditText firstNameInput,
      @NonNull TextInputEditText nameInput, @NonNull TextView headerLabel,
      @NonNull TextInputLayout birthdateLayout, @NonNull TextInputLayout emailLayout,
      @NonNull TextInputLayout firstNameLayout, @NonNull TextInputLayout nameLayout,
      @NonNull RecyclerView additionalFieldsList, @NonNull TextView takePhotoText,
      @NonNull TextView additionalFieldsText, @NonNull TextView infoText,
      @NonNull CircleImageView userPhoto, @NonNull TextView warningText) {
    this.rootView = rootView;
    this.annoucementContenuText = contentText;
    this.headerText = headerText;
    this.validateButton = validateButton;
    this.cardAdditionalFields = additionalFieldsCard;
    this.cardDetails = detailsCard;
    this.cardInfo = infoCard;
    this.etBirthdate = birthdateInput;
    this.etEmail = emailInput;
    this.etFirstName = firstNameInput;
    this.etName = nameInput;
    this.headerLabel = headerLabel;
    this.inputBirthdate = birthdateLayout;
    this.inputEmail = emailLayout;
    this.inputFirstName = firstNameLayout;
    this.inputName = nameLayout;
    this.additionalFieldsList = additionalFieldsList;
    this.takePhotoText = takePhotoText;
    this.additionalFieldsText = additionalFieldsText;
    this.infoText = infoText;
    this.userPhoto = userPhoto;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root rather than parent, and bind needs that
    // root. parent still provides layout params.
    View root = inflater.inflate(R.layout.fragment_ticket_config, parent, false);
    // A null parent combined with true throws at addView, so attaching requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketConfigBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its name.
    int id;
    // A break leaves id on the first lookup that returned null and jumps to the exception after
    // the block. Only the earliest missing id in this order is reported.
    missingId: {
      id = R.id.annoucementContenuText;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.annoucementHeaderText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.btn_validate;
      Button validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      id = R.id.card_additional_fields;
      MaterialCardView additionalFieldsCard = ViewBindings.findChildViewById(rootView, id);
      if (additionalFieldsCard == null) {
        break missingId;
      }

      id = R.id.card_details;
      MaterialCardView detailsCard = ViewBindings.findChildViewById(rootView, id);
      if (detailsCard == null) {
        break missingId;
      }

      id = R.id.card_info;
      MaterialCardView infoCard = ViewBindings.findChildViewById(rootView, id);
      if (infoCard == null) {
        break missingId;
      }

      id = R.id.et_birthdate;
      TextInputEditText birthdateInput = ViewBindings.findChildViewById(rootView, id);
      if (birthdateInput == null) {
        break missingId;
      }

      // The search is limited to views below this rootView, so sharing the et_email id with
      // LoginNewBinding causes no cross-match.
      id = R.id.et_email;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.et_first_name;
      TextInputEditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.et_name;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.header;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.input_birthdate;
      TextInputLayout birthdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthdateLayout == null) {
        break missingId;
      }

      id = R.id.input_email;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.input_first_name;
      TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = R.id.input_name;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.rv_additional_fields;
      RecyclerView additionalFieldsList = ViewBindings.findChildViewById(rootView, id);
      if (additionalFieldsList == null) {
        break missingId;
      }

      id = R.id.takePhotoText;
      TextView takePhotoText = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoText == null) {
        break missingId;
      }

      id = R.id.tv_additional_fields;
      TextView additionalFieldsText = ViewBindings.findChildViewById(rootView, id);
      if (additionalFieldsText == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.userPhoto;
      CircleImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.warningText;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      // Reached only once all twenty-one views are found. The cast throws ClassCastException when
      // the root is not a ConstraintLayout.
      return new TicketConfigBinding((ConstraintLayout) rootView, contentText, headerText,
          validateButton, additionalFieldsCard, detailsCard, infoCard, birthdateInput, emailInput,
          firstNameInput, nameInput, headerLabel, birthdateLayout, emailLayout, firstNameLayout,
          nameLayout, additionalFieldsList, takePhotoText, additionalFieldsText, infoText,
          userPhoto, warningText);
    }
    // Reports the full "package:id/entry" name, for example one ending in "id/userPhoto" when the
    // photo view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

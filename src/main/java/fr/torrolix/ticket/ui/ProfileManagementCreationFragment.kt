/*
 * Builds and submits a new secondary profile from a form with first name, last name, phone number,
 * birth date and an optional photo. Every edit in the name, phone or date fields reruns
 * validateForm. That method styles each field's error state, enables the validate button only when
 * all checks pass, and binds the button to the values read at that moment. A chosen image is
 * copied to a cache file kept in photoFile and sent with the User in a CreateProfile action to the
 * activity-scoped ProfileViewModel. On OnProfileCreated a confirmation dialog appears, and its OK
 * button updates the activity's profile image and returns to profile management.
 */
package fr.torrolix.ticket.ui

import android.graphics.Paint
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.arch.MviFragment
import app.binding.ProfileManagementCreationBinding
import app.config.AppConfig
import app.dialog.DialogCallback
import app.error.ClearTextOnClickListener
import app.error.DialogStyle
import app.error.DialogUtils
import app.error.FileHelper
import app.error.TextChangeWatcher
import app.error.addRequiredMarker
import app.error.applyInterTypeface
import app.error.formatLocalNumber
import app.error.getAppContext
import app.error.getNameErrorMessage
import app.error.isValidName
import app.error.isValidPhoneNumber
import app.error.namesDiffer
import app.error.setDateOfBirthFromString
import app.error.setDatePicker
import app.error.toE164Format
import app.arch.BaseViewModel
import app.profile.ProfileAction
import app.profile.ProfileState
import app.profile.ProfileViewModel
import camera.capture.ImageCaptureHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.torrolix.grandlac.views.setAccessibilityDescription
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import fr.torrolix.ticket.common.model.User
import java.io.File

class ProfileManagementCreationFragment :
    MviFragment<ProfileManagementCreationBinding, ProfileAction, ProfileState, ProfileViewModel>() {
    /**
     * Assigned in setupViews, so the dispose call in onDestroyView relies on setupViews having run
     * from onViewCreated.
     */
    private lateinit var imageCaptureHelper: ImageCaptureHelper

    /**
     * Stays null until an image is picked, and submitProfile passes it as it is, so a profile can
     * be created without a photo; each new pick replaces it.
     */
    private var photoFile: File? = null

    /**
     * Reformats the phone text for the configured region while the user types; validateForm
     * converts that display text to E.164 before checking it.
     */
    private val phoneNumberWatcher = PhoneNumberFormattingTextWatcher(AppConfig.numberRegion)

    /**
     * One watcher instance is attached to all four inputs, so a change in any of them revalidates
     * the whole form.
     */
    private val textWatcher = TextChangeWatcher {
        validateForm()
    }

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean,
    ) -> ProfileManagementCreationBinding get() {
        return ProfileManagementCreationBinding::inflate
    }

    /**
     * Scoped to the activity rather than the fragment, so other fragments of the same activity
     * that request it this way get the same ProfileViewModel and its state.
     */
    override fun createTranslator(): ProfileViewModel =
        ViewModelProvider(requireActivity(), BaseViewModel.Companion)[ProfileViewModel::class.java]

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun render(ui: ProfileState) {
        // Only the loading and profile-created states change the UI; every other state is ignored
        // here.
        when (ui) {
            is ProfileState.OnLoading -> {
                setNavigationBarVisible(ui.isLoading)
            }

            is ProfileState.OnProfileCreated -> {
                showSuccessAlert(ui.profile)
            }

            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the capture helper created and registered in setupViews.
        imageCaptureHelper.dispose()
    }

    private fun setupViews() {
        // Screen readers announce the placeholder followed by the required-field hint.
        binding.tfFirstName.editText?.setAccessibilityDescription(
            "${getString(R.string.common_placeholder_firstname)}. " +
                getString(R.string.common_label_required_item_accessibility_hint),
        )
        binding.tfLastName.editText?.setAccessibilityDescription(
            "${getString(R.string.common_placeholder_lastname)}. " +
                getString(R.string.common_label_required_item_accessibility_hint),
        )
        binding.tfFirstName.addRequiredMarker()
        binding.tfLastName.addRequiredMarker()

        // Appends AllCaps to the existing filters instead of replacing them, so filters set
        // elsewhere stay active and the last name is upper-cased as it is typed.
        binding.tfLastName.editText?.filters = binding.tfLastName.editText?.filters?.plus(
            InputFilter.AllCaps(),
        )
        binding.tfFirstName.editText?.addTextChangedListener(textWatcher)
        binding.tfLastName.editText?.addTextChangedListener(textWatcher)

        binding.tfFirstName.editText?.applyInterTypeface()
        binding.tfLastName.editText?.applyInterTypeface()
        binding.tfPhone.editText?.applyInterTypeface()
        binding.etDate.applyInterTypeface()

        binding.addPictureText.paintFlags =
            binding.addPictureText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.addPictureText.setOnClickListener { onPhotoClick() }
        binding.picture.setOnClickListener { onAvatarClick() }
        // A null result means nothing was picked, and the current photo is kept. Only the first
        // URI is used: it is copied into a cache file, and that file, not the URI, is shown in the
        // avatar and later submitted.
        imageCaptureHelper = ImageCaptureHelper { uris ->
            if (uris != null) {
                photoFile = FileHelper.copyUriToCacheFile(
                    requireContext(),
                    uris.first(),
                    true,
                )
                Glide
                    .with(this)
                    .load(photoFile)
                    .apply(RequestOptions().fitCenter())
                    .into(binding.picture)
            }
        }
        imageCaptureHelper.register(this)

        binding.tfPhone.setPlaceholderText(formatLocalNumber())
        binding.tfPhone.editText?.addTextChangedListener(phoneNumberWatcher)
        binding.tfPhone.editText?.addTextChangedListener(textWatcher)

        // Date edits also trigger revalidation, although validateForm never checks the birth date
        // itself.
        binding.etDate.setDatePicker(this.parentFragmentManager)
        binding.etDate.addTextChangedListener(textWatcher)
    }

    /**
     * Enables the button only if the first-name check, the last-name check, the names-differ check
     * and the phone check all pass. For example, first name "Anna" with an empty last name makes
     * lastNameValid false, so the button stays disabled.
     */
    private fun validateForm() {
        val firstName = binding.tfFirstName.editText?.text.toString()
        val lastName = binding.tfLastName.editText?.text.toString()
        // The phone is normalized to E.164 here, and that normalized value is both the one
        // validated and the one submitted.
        val phone = binding.tfPhone.editText?.text.toString().toE164Format()
        val birthDate = binding.dateLayout.editText?.text.toString()

        // An empty name clears any error styling but still counts as invalid. A non-empty name
        // that fails isValidName shows the message from getNameErrorMessage on the c805
        // background.
        val firstNameValid = with(binding.tfFirstName) {
            val isRequired = true
            val errorRes = firstName.getNameErrorMessage(isRequired)
            // Reinstalled on every validation pass; tapping the error icon clears the field
            // through ClearTextOnClickListener.
            setErrorIconOnClickListener(ClearTextOnClickListener(this))
            when {
                firstName.isEmpty() -> {
                    boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.background)
                    error = null
                    isErrorEnabled = false
                    false
                }
                firstName.isValidName() -> {
                    boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.background)
                    error = null
                    isErrorEnabled = false
                    true
                }
                else -> {
                    error = getAppContext().getString(errorRes)
                    boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.c805)
                    isHelperTextEnabled = false
                    false
                }
            }
        }

        // Uses the same three cases as the first name, and empty is invalid here too, so both
        // names must be filled before the button is enabled.
        val lastNameValid = with(binding.tfLastName) {
            val isRequired = false
            val errorRes = lastName.getNameErrorMessage(isRequired)
            setErrorIconOnClickListener(ClearTextOnClickListener(this))
            when {
                lastName.isEmpty() -> {
                    boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.background)
                    error = null
                    isErrorEnabled = false
                    false
                }
                lastName.isValidName() -> {
                    boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.background)
                    error = null
                    isErrorEnabled = false
                    true
                }
                else -> {
                    error = getAppContext().getString(errorRes)
                    boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.c805)
                    isHelperTextEnabled = false
                    false
                }
            }
        }

        // Runs after the first-name check on the same field: a same-name error replaces the
        // first-name field's error; otherwise that check's result is kept.
        val namesValid = with(binding.tfFirstName) {
            when {
                !firstName.namesDiffer(lastName) -> {
                    error =
                        getAppContext().getString(R.string.common_error_same_firstname_lastname)
                    boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.c805)
                    isErrorEnabled = true
                    isHelperTextEnabled = false
                    false
                }
                // When the first name already failed, the error set by the first-name check is
                // left in place; returning true leaves firstNameValid alone to block the button.
                !firstNameValid -> true
                else -> {
                    boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.background)
                    isErrorEnabled = false
                    error = null
                    true
                }
            }
        }

        // There is no special empty case here: an empty phone goes through isValidPhoneNumber like
        // any other value.
        val phoneValid = with(binding.tfPhone) {
            setErrorIconOnClickListener(ClearTextOnClickListener(this))
            when {
                !phone.isValidPhoneNumber() -> {
                    error = getAppContext().getString(R.string.common_error_phone_number_invalid)
                    boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.c805)
                    isHelperTextEnabled = false
                    false
                }
                else -> {
                    boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.background)
                    error = null
                    isErrorEnabled = false
                    true
                }
            }
        }

        val isValid = firstNameValid && lastNameValid && namesValid && phoneValid
        binding.validateButton.isEnabled = isValid
        // Rebound on each validation so that the click captures the latest field values; the
        // enabled state decides whether the click can happen at all.
        binding.validateButton.setOnClickListener {
            submitProfile(firstName, lastName, phone, birthDate, it)
        }
    }

    private fun submitProfile(
        firstName: String,
        lastName: String,
        phone: String,
        birthDate: String,
        view: View,
    ) {
        // Disabled at once to stop repeated submits; the next validateForm pass that succeeds
        // enables it again.
        view.isEnabled = false
        val user = User().apply {
            this.firstName = firstName
            this.lastName = lastName
            phoneNumber = phone
            setDateOfBirthFromString(this, birthDate)
        }
        // Creation happens in the ViewModel; the outcome returns through render as
        // OnProfileCreated.
        dispatchAction(ProfileAction.CreateProfile(user, photoFile))
    }

    /**
     * Tapping either the text link or the avatar opens the same image source sheet.
     */
    private fun onPhotoClick() {
        imageCaptureHelper.showImageSourceSheet(this)
    }

    private fun onAvatarClick() {
        imageCaptureHelper.showImageSourceSheet(this)
    }

    private fun showSuccessAlert(user: User) {
        DialogUtils.showDialog(
            requireContext(),
            DialogStyle.CONFIRMATION,
            getString(R.string.add_profile_alert_success),
            getString(R.string.common_button_ok),
            null,
            object : DialogCallback {
                override fun onConfirm() {
                    // The cast requires the host to be PrincipalActivity; any other host throws
                    // ClassCastException.
                    val activity = activity as PrincipalActivity
                    val avatarUrl = user.userPictureUrl
                    activity.updateProfileImage(avatarUrl, false)
                    // Pops back to profile management, and false keeps that destination on the
                    // stack.
                    findNavController().popBackStack(R.id.navigation_profile_management, false)
                }
            },
        )
    }
}

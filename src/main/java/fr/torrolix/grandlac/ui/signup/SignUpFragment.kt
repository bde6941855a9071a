/*
 * Drives an account sign-up screen: it collects the user's details, re-checks every field on each
 * edit or terms-box toggle, and enables the register button only when all checks pass. Pressing
 * the button checks connectivity, then packs the trimmed values, the E.164 phone number and an
 * optional profile photo into a SignUpForm action for the activity-scoped view model. An
 * ImageCaptureHelper created in onCreate returns picked images; each is copied to a cache file,
 * kept in photoFile for submission and shown as a circular preview. render turns the view model's
 * states into UI, and a success leads through a confirmation dialog to account verification.
 */
package fr.torrolix.grandlac.ui.signup

import torrolix.auth.TorrolixPassAuthProvider
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.binding.FragmentRegisterNewBinding
import app.config.AccessibilityUtils
import app.config.AppConfig
import app.error.ClearTextOnClickListener
import app.error.DialogStyle
import app.error.DialogUtils
import app.error.FileHelper
import app.error.TextChangeWatcher
import app.error.addRequiredMarker
import app.error.applyInterTypeface
import app.error.getAppContext
import app.error.isValidPhoneNumber
import app.error.namesDiffer
import app.error.setDatePicker
import app.error.setEndIconClickWithCustomButton
import app.error.setUnderline
import app.error.toE164Format
import camera.capture.ImageCaptureHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import dialog.DialogCallback
import fr.torrolix.grandlac.views.setAccessibilityDescription
import fr.torrolix.grandlac.views.show
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import logging.Logger
import signup.SignUpAction
import signup.SignUpState
import signup.SignUpValidator
import signup.SignUpViewModel
import java.io.File
import java.util.Locale

/**
 * MVI fragment typed by its view binding, the actions it sends, the states it renders and the view
 * model between them. State arrives through render, and user intent leaves through dispatchAction.
 */
class SignUpFragment :
    MviFragment<FragmentRegisterNewBinding, SignUpAction, SignUpState, SignUpViewModel>() {

    // #region Variables locales
    private var photoFile: File? = null
    /**
     * Set in onCreate, before onViewCreated wires up the photo click listeners that use it, so no
     * listener can run while it is still uninitialised.
     */
    private lateinit var imageCaptureHelper: ImageCaptureHelper
    // endregion

    // #region Cycle de vie
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Results from the helper are delivered to onImageResult through this bound method
        // reference.
        imageCaptureHelper = ImageCaptureHelper(this::onImageResult)
        imageCaptureHelper.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Configuration de l'interface selon la config
        setupGuestMode()
        setupProfilingInfo()

        setupPhotoActions()
        setupUI()
        setupEditorIme()
        // Validation runs only from these listeners, on text changes and checkbox toggles. Until
        // the first such event, the register button keeps whatever enabled state the layout gives
        // it.
        setupListeners()
        setupAccessibility()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        imageCaptureHelper.dispose()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRegisterNewBinding get() {
        return FragmentRegisterNewBinding::inflate
    }

    override fun createTranslator(): SignUpViewModel {
        // Keyed to requireActivity(), so the view model is shared with anything else in the host
        // activity that asks for SignUpViewModel, and it outlives this fragment's view.
        // BaseViewModel.Companion serves as the factory.
        return ViewModelProvider(requireActivity(), BaseViewModel.Companion)[SignUpViewModel::class.java]
    }
    // endregion

    // #region Configuration UI Init

    private fun setupGuestMode() {
        // The guest card is revealed only when the feature is on and the current auth session is
        // anonymous. Otherwise its visibility is left as the layout sets it.
        if (AppConfig.isGuestModeEnabled && TorrolixPassAuthProvider.getTorrolixPassAuth().isAnonymous()) {
            binding.cvGuestMode.show()
        }
    }

    private fun setupProfilingInfo() {
        if (AppConfig.isProfilingEnabled) {
            // Appends the profiling notice on a new line. The existing text is flattened to a
            // String first, so any styling it carried is dropped.
            binding.tvDescription.text = binding.tvDescription.text.toString() + "\n" +
                getString(R.string.create_account_label_info_profiling)
        }
    }

    private fun setupPhotoActions() {
        // All three photo views open the same image source sheet, so tapping the label, the
        // switcher or the image itself behaves the same way.
        binding.tvAddProfilePicture.setOnClickListener { imageCaptureHelper.showImageSourceSheet(this) }
        binding.switcherPhoto.setOnClickListener { imageCaptureHelper.showImageSourceSheet(this) }
        binding.ivPhoto.setOnClickListener { imageCaptureHelper.showImageSourceSheet(this) }
        binding.tvAddProfilePicture.setUnderline()
    }

    private fun setupUI() {
        binding.inputLastname.addRequiredMarker()
        binding.inputPassword.addRequiredMarker()
        binding.inputPassword.setEndIconClickWithCustomButton(binding.btnPassword)
        binding.inputMail.addRequiredMarker()
        binding.inputFirstName.addRequiredMarker()
        binding.inputPasswordConfirmation.addRequiredMarker()
        binding.inputPasswordConfirmation.setEndIconClickWithCustomButton(binding.btnPasswordConfirmation)
        setupLegalsText()
        setupRgpdText()
        // Connectivity is checked at click time. With no network the form is not submitted, and a
        // message is shown instead.
        binding.btnRegister.setOnClickListener {
            if (!AccessibilityUtils.isNetworkAvailable(requireContext())) {
                showNoInternetOnRegister()
            } else {
                submitForm(it)
            }
        }
    }

    private fun setupEditorIme() {
        binding.editTextFirstname.applyInterTypeface()
        binding.editTextLastname.applyInterTypeface()
        binding.editTextPhoneNumber.applyInterTypeface()
        binding.editTextMail.applyInterTypeface()
        binding.editTextBirthday.applyInterTypeface()
        binding.editTextPassword.applyInterTypeface()
        binding.editTextPasswordConfirmation.applyInterTypeface()
    }

    private fun setupListeners() {
        // Every field that feeds a check in validateForm shares one watcher, so editing any of
        // them re-runs all checks. This matters because the first-name, last-name and confirmation
        // checks each depend on another field.
        binding.editTextMail.addTextChangedListener(formValidationWatcher)
        binding.editTextPassword.addTextChangedListener(formValidationWatcher)
        binding.editTextPasswordConfirmation.addTextChangedListener(formValidationWatcher)
        binding.editTextFirstname.addTextChangedListener(formValidationWatcher)
        binding.editTextLastname.addTextChangedListener(formValidationWatcher)
        binding.editTextPhoneNumber.addTextChangedListener(formValidationWatcher)
        // The phone field also gets a formatter for AppConfig.numberRegion, which rewrites the
        // digits as they are typed. submitForm passes that formatted text through toE164Format.
        binding.editTextPhoneNumber.addTextChangedListener(phoneNumberWatcher)
        // Birthday gets a picker but no validation watcher. It takes no part in enabling the
        // button and is sent as displayed.
        binding.editTextBirthday.setDatePicker(parentFragmentManager)
        // Toggling the terms box must re-run validation, because cbCgu.isChecked is the last
        // condition for enabling the register button.
        binding.cbCgu.setOnCheckedChangeListener { _, _ ->
            validateForm()
        }
    }
    // endregion

    // #region Accessibilité
    private fun setupAccessibility() {
        // Each required field announces its placeholder followed by the required-item hint, joined
        // by ". ".
        binding.editTextFirstname.setAccessibilityDescription(
            getString(R.string.common_placeholder_firstname) + ". " +
                getString(R.string.common_label_required_item_accessibility_hint)
        )
        binding.editTextLastname.setAccessibilityDescription(
            getString(R.string.common_placeholder_lastname) + ". " +
                getString(R.string.common_label_required_item_accessibility_hint)
        )
        binding.editTextPassword.setAccessibilityDescription(
            getString(R.string.common_placeholder_password) + ". " +
                getString(R.string.common_label_required_item_accessibility_hint)
        )
        binding.editTextPasswordConfirmation.setAccessibilityDescription(
            getString(R.string.common_placeholder_password_confirmation) + ". " +
                getString(R.string.common_label_required_item_accessibility_hint)
        )
        binding.inputMail.setAccessibilityDescription(
            getString(R.string.common_placeholder_identifier) + ". " +
                getString(R.string.common_placeholder_enter_email) + ". " +
                getString(R.string.common_label_required_item_accessibility_hint)
        )

        // For the email field, the node text is emptied and the content description replaced.
        // Accessibility services therefore announce the label and hint rather than the typed
        // address. The description is rebuilt from resources each time the node is initialised.
        ViewCompat.setAccessibilityDelegate(
            binding.editTextMail,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.text = ""
                    info.contentDescription =
                        getString(R.string.common_placeholder_identifier) + ". " +
                        getString(R.string.common_placeholder_enter_email) + ". " +
                        getString(R.string.common_label_required_item_accessibility_hint)
                }
            }
        )
        // The first-name field gets the same treatment: typed text is removed from the node, and
        // only the label plus the required hint are announced.
        ViewCompat.setAccessibilityDelegate(
            binding.editTextFirstname,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.text = ""
                    info.contentDescription = getString(R.string.common_placeholder_firstname) +
                        ". " + getString(R.string.common_label_required_item_accessibility_hint)
                }
            }
        )
    }
    // endregion

    // #region Validation Formulaire
    private val phoneNumberWatcher = PhoneNumberFormattingTextWatcher(AppConfig.numberRegion)
    /**
     * Declared as properties so they exist from construction, which lets setupListeners attach the
     * same instances to several fields.
     */
    private val formValidationWatcher = TextChangeWatcher { validateForm() }

    // Validation en temps réel du formulaire
    private fun validateForm() = with(binding) {
        // Each run rereads all six inputs, so every check sees current values whichever field
        // changed.
        val firstnameText = inputFirstName.editText?.text.toString()
        val lastnameText = inputLastname.editText?.text.toString()
        val emailText = inputMail.editText?.text.toString()
        val passwordText = inputPassword.editText?.text.toString()
        val passwordConfirmationText = inputPasswordConfirmation.editText?.text.toString()
        val phoneNumberText = inputPhoneNumber.editText?.text.toString()

        // Every field check below follows the same three-way rule. Empty text clears the error and
        // restores the normal background but returns false, so an untouched field keeps the button
        // off without turning red. Text accepted by the validator returns true. Anything else
        // shows the validator's message, when it supplies one, on the c805 background.
        val isEmailValid = with(inputMail) {
            val errorRes = SignUpValidator.validateEmail(emailText)
            setErrorIconOnClickListener(ClearTextOnClickListener(this))
            when {
                emailText.isEmpty() -> {
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background))
                    setError(null)
                    setErrorEnabled(false)
                    false
                }
                SignUpValidator.isEmailValid(emailText) -> {
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background))
                    setError(null)
                    setErrorEnabled(false)
                    true
                }
                else -> {
                    // If validateEmail returns null here, the box still turns c805, but no message
                    // text is set.
                    errorRes?.let { setError(getAppContext().getString(it)) }
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.c805))
                    setHelperTextEnabled(false)
                    false
                }
            }
        }

        val isFirstNameValid = with(inputFirstName) {
            // Both name checks receive the other name as a second argument, so editing the last
            // name can change the first-name result and vice versa.
            val errorRes = SignUpValidator.validateFirstName(firstnameText, lastnameText)
            setErrorIconOnClickListener(ClearTextOnClickListener(this))
            when {
                firstnameText.isEmpty() -> {
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background))
                    setError(null)
                    setErrorEnabled(false)
                    false
                }
                SignUpValidator.isFirstNameValid(firstnameText, lastnameText) -> {
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background))
                    setError(null)
                    setErrorEnabled(false)
                    true
                }
                else -> {
                    errorRes?.let { setError(getAppContext().getString(it)) }
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.c805))
                    setHelperTextEnabled(false)
                    false
                }
            }
        }

        val isPhoneNumberValid = with(inputPhoneNumber) {
            setErrorIconOnClickListener(ClearTextOnClickListener(this))
            // Unlike the other fields, there is no empty case. An empty number is judged by
            // isValidPhoneNumber like any other text, and a rejected number always shows the
            // invalid-number message.
            if (!phoneNumberText.isValidPhoneNumber()) {
                setError(getAppContext().getString(R.string.common_error_phone_number_invalid))
                setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.c805))
                setHelperTextEnabled(false)
                false
            } else {
                setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background))
                setError(null)
                setErrorEnabled(false)
                true
            }
        }

        val isLastNameValid = with(inputLastname) {
            val errorRes = SignUpValidator.validateLastName(lastnameText, firstnameText)
            setErrorIconOnClickListener(ClearTextOnClickListener(this))
            when {
                lastnameText.isEmpty() -> {
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background))
                    setError(null)
                    setErrorEnabled(false)
                    false
                }
                SignUpValidator.isLastNameValid(lastnameText, firstnameText) -> {
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background))
                    setError(null)
                    setErrorEnabled(false)
                    true
                }
                else -> {
                    errorRes?.let { setError(getAppContext().getString(it)) }
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.c805))
                    setHelperTextEnabled(false)
                    false
                }
            }
        }

        // This runs after the first-name check on the same input, so a same-name error replaces
        // the first-name field's error and background; otherwise that check's result is kept.
        val areNamesValid = with(inputFirstName) {
            // Runs on every pass, including when either name is empty, so the outcome for empty
            // names rests on namesDiffer alone. Example: first name "Anna" and last name "Anna"
            // put the same-name error on the first-name box and disable the button.
            if (!namesDiffer(firstnameText, lastnameText)) {
                setError(getAppContext().getString(R.string.common_error_same_firstname_lastname))
                setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.c805))
                setErrorEnabled(true)
                setHelperTextEnabled(false)
                false
            } else {
                if (isFirstNameValid) {
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background))
                    setErrorEnabled(false)
                    setError(null)
                }
                true
            }
        }

        val isPasswordValid = with(inputPassword) {
            val errorRes = SignUpValidator.validatePassword(passwordText)
            setErrorIconOnClickListener(ClearTextOnClickListener(this))
            when {
                passwordText.isEmpty() -> {
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background))
                    setError(null)
                    setErrorEnabled(false)
                    false
                }
                SignUpValidator.isPasswordValid(passwordText) -> {
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background))
                    setError(null)
                    setErrorEnabled(false)
                    true
                }
                else -> {
                    errorRes?.let { setError(getAppContext().getString(it)) }
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.c805))
                    setHelperTextEnabled(false)
                    false
                }
            }
        }

        val isPasswordConfirmationValid = with(inputPasswordConfirmation) {
            // The confirmation is checked against the current password text, and both fields share
            // the watcher. Changing only the password can therefore turn a matching confirmation
            // invalid.
            val errorRes = SignUpValidator.validatePasswordConfirmation(
                passwordText,
                passwordConfirmationText
            )
            setErrorIconOnClickListener(ClearTextOnClickListener(this))
            when {
                passwordConfirmationText.isEmpty() -> {
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background))
                    setError(null)
                    setErrorEnabled(false)
                    false
                }
                SignUpValidator.isPasswordConfirmationValid(
                    passwordText,
                    passwordConfirmationText
                ) -> {
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background))
                    setError(null)
                    setErrorEnabled(false)
                    true
                }
                else -> {
                    errorRes?.let { setError(getAppContext().getString(it)) }
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.c805))
                    setHelperTextEnabled(false)
                    false
                }
            }
        }

        // Activer/désactiver bouton
        btnRegister.isEnabled = isEmailValid &&
            isFirstNameValid &&
            isPhoneNumberValid &&
            isLastNameValid &&
            areNamesValid &&
            isPasswordValid &&
            isPasswordConfirmationValid &&
            cbCgu.isChecked
    }

    private fun submitForm(view: View) {
        hideKeyboard()
        // The terms box is checked again here, even though the button is only enabled when it is
        // ticked. When it is unticked, the method only hides the keyboard.
        if (binding.cbCgu.isChecked) {
            // Names are trimmed of leading and trailing characters up to and including the space
            // character, which also covers control characters. Email and password are sent exactly
            // as typed.
            val firstname = binding.editTextFirstname.text.toString().trim { it <= ' ' }
            val lastname = binding.editTextLastname.text.toString().trim { it <= ' ' }
            val email = binding.editTextMail.text.toString()
            val password = binding.editTextPassword.text.toString()
            val numberPhone = binding.editTextPhoneNumber.text.toString().toE164Format()
            val birthday = binding.editTextBirthday.text.toString()

            // photoFile is null when no picture was picked, and the birthday is the picker's
            // display text.
            dispatchAction(
                SignUpAction.SignUpForm(
                    email,
                    password,
                    firstname,
                    lastname,
                    numberPhone,
                    photoFile,
                    birthday
                )
            )
        }
    }
    // endregion

    // #region Gestion Images
    private fun onImageResult(uriList: List<Uri>?) {
        // Only the first URI is used. A null or empty list reaches onImageSelected as null.
        onImageSelected(uriList?.firstOrNull())
    }

    private fun onImageSelected(uri: Uri?) {
        uri?.let {
            // The picked image is copied into a resized cache file, which becomes the photo sent
            // by submitForm. A null URI only logs a warning and leaves any earlier photoFile in
            // place.
            photoFile = FileHelper.copyUriToCacheFileResize(requireContext(), it, true)
            showProfilePicture(photoFile)
        } ?: run {
            Logger.w("image not found!!")
        }
    }

    private fun showProfilePicture(imageFile: File?) {
        // The preview loads only when both the file and a context exist. Glide crops it to a
        // circle, and the switcher moves to its second child.
        imageFile?.let { file ->
            context?.let { ctx ->
                Glide.with(ctx)
                    .load(file)
                    .apply(RequestOptions().circleCrop())
                    .into(binding.ivPhoto)
                binding.switcherPhoto.displayedChild = 1
            }
        }
        // The label switches to the change-picture text even when no file or context was available
        // to show a preview.
        binding.tvAddProfilePicture.text = getString(R.string.account_button_change_picture)
    }
    // endregion

    // #region Gestion Liens / Navigation / Dialogs
    override fun render(ui: SignUpState) {
        // Loading passes its flag to setNavigationBarVisible, while an error sets it to false and
        // shows the message. Success updates the host activity's profile image only when that
        // activity is a PrincipalActivity, then shows the success dialog. Other states are
        // ignored.
        when (ui) {
            is SignUpState.OnLoading -> {
                setNavigationBarVisible(ui.isLoading)
            }
            is SignUpState.Error -> {
                setNavigationBarVisible(false)
                showMessage(ui.message)
            }
            is SignUpState.Success -> {
                (activity as? PrincipalActivity)?.let { principalActivity ->
                    principalActivity.updateProfileImage(ui.user.userPictureUrl, true)
                }
                showSuccessAlert()
            }
            else -> Unit
        }
    }

    private fun showSuccessAlert() {
        // The dialog has only a confirming button, and pressing it is the only path from here to
        // the account verification screen.
        DialogUtils.showDialog(
            context = requireContext(),
            style = DialogStyle.CONFIRMATION,
            message = getString(R.string.create_account_alert_success),
            positiveButtonText = getString(R.string.common_button_ok),
            negativeButtonText = null,
            callback = object : DialogCallback {
                override fun onPositiveClick() {
                    navigateToAccountVerification()
                }
            })
    }

    private fun navigateToAccountVerification() {
        val navController = findNavController()
        navController.navigate(R.id.navigation_account_verification)
    }

    /**
     * Reached from TermsSpan. The keyboard is hidden before navigating to the terms destination.
     */
    fun onTermsClick(view: View) {
        hideKeyboard()
        val navController = findNavController()
        navController.navigate(R.id.navigation_terms)
    }

    /**
     * Reached from PrivacySpan. It hides the keyboard before navigating to the privacy
     * destination.
     */
    fun onPrivacyClick(view: View) {
        hideKeyboard()
        val navController = findNavController()
        navController.navigate(R.id.navigation_privacy)
    }

    private fun setupLegalsText() {
        val fullText = getString(R.string.create_account_button_legals).trim { it <= ' ' }
        val highlightTerms =
            getString(R.string.create_account_button_legals_range_cgu).trim { it <= ' ' }
        // The highlight must occur in the trimmed full text, since its index is used directly as
        // the span start. The spans run from that index to the end of the text, not just over the
        // highlight. For "Accept the terms of use" with highlight "terms", index 11 gives the
        // range 11 to 23, covering "terms of use".
        val termsIndex = fullText.indexOf(highlightTerms)

        val spannableString = SpannableString(fullText)

        // Three spans share one range: the click target, a black colour and bold weight.
        spannableString.setSpan(
            TermsSpan(),
            termsIndex,
            fullText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.black)),
            termsIndex,
            fullText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            termsIndex,
            fullText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.cbCgu.text = spannableString
        // LinkMovementMethod is what delivers taps to the ClickableSpan, and
        // enableAccessibleClickableSpanSupport exposes the span to accessibility services.
        binding.cbCgu.movementMethod = LinkMovementMethod.getInstance()
        ViewCompat.enableAccessibleClickableSpanSupport(binding.cbCgu)
    }

    private fun setupRgpdText() {
        val fullText = getString(R.string.create_account_label_rgpd)
        val highlightPrivacy =
            getString(R.string.create_account_label_rgpd_range_privacy)

        // Matching is case-insensitive through default-locale lowercasing. The index found in the
        // lowercased copy is applied to the original text, which relies on lowercasing leaving the
        // length unchanged.
        val lowercaseFullText = fullText.lowercase(Locale.getDefault())
        val lowercaseHighlightPrivacy = highlightPrivacy.lowercase(Locale.getDefault())

        if (lowercaseFullText.contains(lowercaseHighlightPrivacy)) {
            val privacyIndex = lowercaseFullText.indexOf(lowercaseHighlightPrivacy)
            val spannableString = SpannableString(fullText)

            // As with the terms text, the link, white colour and bold run from the match to the
            // end of the text.
            spannableString.setSpan(
                PrivacySpan(),
                privacyIndex,
                fullText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), android.R.color.white)),
                privacyIndex,
                fullText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                privacyIndex,
                fullText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.tvTermPrivacy.text = spannableString
        } else {
            // If the privacy phrase is not found, the text is shown without a link or styling.
            binding.tvTermPrivacy.text = fullText
        }

        binding.tvTermPrivacy.movementMethod = LinkMovementMethod.getInstance()

        ViewCompat.enableAccessibleClickableSpanSupport(binding.tvTermPrivacy)
    }

    private fun showNoInternetOnRegister() {
        // Uses the same showMessage path as view-model errors.
        showMessage(getString(R.string.common_alert_internet_not_connected))
    }

    /**
     * Declared inner so that onClick can reach the fragment's navigation methods.
     */
    private inner class TermsSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            onTermsClick(widget)
        }
    }

    private inner class PrivacySpan : ClickableSpan() {
        override fun onClick(widget: View) {
            onPrivacyClick(widget)
        }
    }
    // endregion

    companion object
}

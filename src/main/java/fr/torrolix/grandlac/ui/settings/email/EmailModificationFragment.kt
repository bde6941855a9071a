/*
 * Lets a signed-in user change the account email. Field edits re-run validation and enable or
 * disable the save button. A click on save sends the new email and the password to a view model
 * shared across the activity, and render turns each state it emits into UI feedback. A Completed
 * state clears the matching biometric credentials, then shows a success dialog that navigates
 * back. initView sets isPasswordField before initListeners attaches the watchers, and
 * onModifiedField reads it to decide whether the password counts toward submission.
 */
package fr.torrolix.grandlac.ui.settings.email

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.account.email.ChangeEmailAction
import app.account.email.EmailModificationState
import app.account.email.EmailModificationViewModel
import app.account.email.EmailValidator
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.binding.FragmentEmailModificationBinding
import app.config.TutorialPreferences
import dialog.DialogCallback
import app.error.ClearTextOnClickListener
import app.error.DialogStyle
import app.error.DialogUtils
import app.error.showDialog
import app.error.TextChangeWatcher
import app.error.addRequiredMarker
import app.error.applyInterTypeface
import app.error.getAppContext
import app.error.setEndIconClickWithCustomButton
import app.error.setGone
import auth.LoginProvider
import app.login.LoginValidator
import torrolix.auth.AccountApi
import auth.AuthProvider
import biometric.BiometricCredentialStore
import fr.torrolix.grandlac.views.setAccessibilityDescription
import fr.torrolix.romeairportbus.R

/**
 * Fragment allowing users to update their account email address.
 * Handles validation of the new email and password (if applicable),
 * interacts with Firebase authentication providers, and manages UI feedback.
 */

class EmailModificationFragment :
    MviFragment<FragmentEmailModificationBinding, ChangeEmailAction, EmailModificationState, EmailModificationViewModel>() {

    /**
     * Hands the generated inflate function to the base class, which builds and owns the binding
     * that every method here reads through binding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEmailModificationBinding =
        FragmentEmailModificationBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before initListeners, so isPasswordField and the hidden password section are
        // settled before any text change can trigger onModifiedField.
        initView()
        initListeners()
    }

    /**
     * Every error branch calls setNavigationBarVisible(false) before showing its message, while
     * OnLoading passes its own isLoading flag through.
     */
    override fun render(ui: EmailModificationState) {
        when (ui) {
            is EmailModificationState.Completed -> {
                // Completed means the update went through; validateEmail does the biometric
                // cleanup and then shows the success dialog.
                validateEmail()
            }

            is EmailModificationState.OnLoading -> setNavigationBarVisible(ui.isLoading)
            is EmailModificationState.Error -> {
                setNavigationBarVisible(false)
                showMessage(message = ui.message)
            }

            is EmailModificationState.InvalidCredentials -> {
                setNavigationBarVisible(false)
                showWrongPasswordDialog()
            }

            is EmailModificationState.UserCollision -> {
                setNavigationBarVisible(false)
                showEmailInUseDialog()
            }
        }
    }

    override fun createTranslator(): EmailModificationViewModel {
        // Scoped to requireActivity with BaseViewModel as the factory, so fragments of the same
        // activity share this view model instance.
        return ViewModelProvider(requireActivity(), BaseViewModel).get(EmailModificationViewModel::class.java)
    }

    /**
     * True when the account signs in through a social or phone provider,
     * in which case the password section is hidden and not required.
     */
    private var isPasswordField: Boolean = false

    /**
     * Listener used to re-run form validation when the new email, confirmation or password text changes.
     */
    private val listenerEditText = TextChangeWatcher { onModifiedField() }

    /**
     * Dialog shown when the new email is already used by another account.
     */
    private fun showEmailInUseDialog() {
        val context = requireContext()
        val message = context.getString(R.string.common_error_email_in_use)
        val buttonText = context.getString(R.string.common_button_ok)

        // The callback does nothing, so the dialog just closes and the user stays on the form to
        // enter another email.
        DialogUtils.showDialog(
            context = context,
            style = DialogStyle.WARNING_HIGH,
            message = message,
            positiveButtonText = buttonText,
            onDismiss = object :
                DialogCallback {
                override fun onConfirm() = Unit
            }
        )
    }

    /**
     * Dialog shown when the current password is wrong.
     */
    private fun showWrongPasswordDialog() {
        val context = requireContext()
        val message = context.getString(R.string.common_error_password_wrong)
        val buttonText = context.getString(R.string.common_button_ok)

        // As with the email-in-use dialog, confirming leaves the form open so the password can be
        // retyped.
        DialogUtils.showDialog(
            context = context,
            style = DialogStyle.WARNING_HIGH,
            message = message,
            positiveButtonText = buttonText,
            onDismiss = object :
                DialogCallback {
                override fun onConfirm() = Unit
            }
        )
    }

    /**
     * Shows a success dialog after the email has been updated.
     */
    private fun showUpdateEmailSuccessAlert() {
        val context = requireContext()
        val message = context.getString(R.string.email_update_alert_success)
        val buttonText = context.getString(R.string.common_button_ok)

        DialogUtils.showDialog(
            context = context,
            style = DialogStyle.CONFIRMATION,
            message = message,
            positiveButtonText = buttonText,
            onDismiss = object : DialogCallback {
                override fun onConfirm() {
                    // Leaves the screen only after the user confirms the success dialog.
                    findNavController().navigateUp()
                }
            }
        )
    }

    /**
     * Configures UI elements such as connected email, password fields,
     * accessibility descriptions, and required-field markers.
     */
    private fun initView() {
        val isGoogleProvider = TutorialPreferences.isSocialLogin
        // True for social or phone logins. Despite the name, true means the password section is
        // hidden and not required.
        isPasswordField = (isGoogleProvider || TutorialPreferences.isPhoneLogin)

        // Display current authenticated email (if available)
        val currentUser = AuthProvider.getAuth().getCurrentUser()
        // With no email on the current user, the field is hidden and its text stays empty.
        // onModifiedField and validateEmail then read an empty string as the current email.
        if (currentUser?.email.isNullOrEmpty()) {
            binding.tfCurrentEmail.setGone()
        } else {
            val userEmail = currentUser?.email
            binding.etCurrentEmail.setText(userEmail)
        }

        setEndIconClickWithCustomButton(binding.tfCurrentPassword, binding.btnCurrentPassword)

        if (isPasswordField) {
            // onModifiedField also drops the password check from canSubmit when this section is
            // hidden.
            binding.layoutPassword.setGone()
        }

        // Each description is the field's placeholder, then ". ", then the shared required-item
        // hint.
        binding.etNewEmail.setAccessibilityDescription(
            getString(R.string.common_placeholder_new_email) + ". " +
                    getString(R.string.common_label_required_item_accessibility_hint)
        )

        binding.etConfirmNewEmail.setAccessibilityDescription(
            getString(R.string.common_placeholder_email_confirmation) + ". " +
                    getString(R.string.common_label_required_item_accessibility_hint)
        )

        binding.etCurrentPassword.setAccessibilityDescription(
            getString(R.string.common_placeholder_current_password) + ". " +
                    getString(R.string.common_label_required_item_accessibility_hint)
        )

        addRequiredMarker(binding.tfNewEmail)
        addRequiredMarker(binding.tfConfirmNewEmail)
        // The password marker is added even when layoutPassword has been hidden above.
        addRequiredMarker(binding.tfCurrentPassword)

        binding.etCurrentEmail.applyInterTypeface()
        binding.etNewEmail.applyInterTypeface()
        binding.etConfirmNewEmail.applyInterTypeface()
        binding.etCurrentPassword.applyInterTypeface()
    }

    /**
     * Registers listeners for text changes and the submit button.
     */
    private fun initListeners() {
        // All three fields share one watcher, so an edit to any of them re-validates the whole
        // form and not just that field.
        binding.etNewEmail.addTextChangedListener(listenerEditText)
        binding.etConfirmNewEmail.addTextChangedListener(listenerEditText)
        binding.etCurrentPassword.addTextChangedListener(listenerEditText)
        // The method reference fits the click listener signature because updateEmail takes the
        // clicked View.
        binding.btnSaveChanges.setOnClickListener(this::updateEmail)
    }

    /**
     * Clears the stored biometric credentials when they belong to the current email,
     * then displays the success popup.
     */
    @SuppressLint("NewApi")
    private fun validateEmail() {
        val biometricHelper = BiometricCredentialStore()
        // Reads the email shown in the current-email field, which initView filled before the
        // update, so it holds the old address.
        val savedEmail = binding.tfCurrentEmail.editText?.text.toString()

        val accountApi = AuthProvider.getAuth()
        // Stored biometric credentials are only considered for email-provider logins or accounts
        // with a linked email account.
        val isManualLogin =
            (accountApi.getLoginProvider() == LoginProvider.EMAIL) ||
                    accountApi.isEmailAccountLinked()
        val biometricReady = isManualLogin && biometricHelper.isBiometricReady(requireContext())

        // Remove stored credentials if the current email matches the stored one
        if (biometricReady && biometricHelper.matchesStoredEmail(
                requireContext(),
                savedEmail
            )
        ) {
            // Cleared only when the stored email equals the old one; credentials for any other
            // email are kept.
            biometricHelper.clearCredentials(requireContext())
        }

        // The success dialog shows whether or not credentials were cleared.
        showUpdateEmailSuccessAlert()
    }

    /**
     * Pairs validity with an optional string resource id for the error text; a null error means no
     * message is set.
     */
    private data class EmailChangeValidationState(
        val isValid: Boolean,
        val error: Int?
    )

    /**
     * Evaluates whether the new email is valid by delegating to [EmailValidator].
     * An empty field is never valid.
     */
    private fun evaluateNewEmailState(
        currentEmail: String,
        newEmail: String
    ): EmailChangeValidationState {
        val error = EmailValidator.validateNewEmail(currentEmail, newEmail)
        /**
         * The error drives the field's message, and isValid drives the save button. An empty new
         * email is invalid whatever the validator returns.
         */
        val isValid = newEmail.isNotEmpty() && EmailValidator.isNewEmailValid(currentEmail, newEmail)
        return EmailChangeValidationState(isValid, error)
    }

    /**
     * Evaluates whether the current password is valid. An empty field is never valid.
     */
    private fun evaluatePasswordState(currentPassword: String): EmailChangeValidationState {
        val error = LoginValidator.passwordError(currentPassword)
        // As above, an empty password is never valid, even if passwordError returns no error for
        // it.
        val isValid = currentPassword.isNotEmpty() && LoginValidator.isPasswordValid(currentPassword)

        return EmailChangeValidationState(isValid, error)
    }

    /**
     * Evaluates whether the email confirmation matches and is valid. An empty field is never valid.
     */
    private fun evaluateEmailConfirmationState(
        newEmail: String,
        confirmation: String
    ): EmailChangeValidationState {
        val error = EmailValidator.validateEmailConfirmation(newEmail, confirmation)
        // Checks the confirmation against the new email as typed, so editing the new email can
        // turn a matching confirmation invalid on the next pass.
        val isValid = confirmation.isNotEmpty() && EmailValidator.isEmailConfirmationValid(newEmail, confirmation)

        return EmailChangeValidationState(isValid, error)
    }

    /**
     * Executes the update flow when the user clicks the save button.
     */
    private fun updateEmail(view: View) {
        val account = AccountApi.currentUser
        val password = binding.etCurrentPassword.text.toString()
        // If there is no current account, the click does nothing: no action is dispatched and no
        // feedback is shown.
        account?.let {
            // Writes the new email onto the account object itself, which is then passed in the
            // action.
            it.userMail = binding.etNewEmail.text.toString()
            // The password is whatever the password field holds, which is empty when the section
            // is hidden and untouched.
            dispatchAction(ChangeEmailAction.UpdateEmail(it, password))
        }
    }

    /**
     * Recalculates validation state based on current field content.
     * Applies styles, error messages, and the enable/disable state of the save button.
     */
    private fun onModifiedField() {
        // The current email is passed so the new-email validator can compare it with the old
        // address.
        val currentEmail = binding.tfCurrentEmail.editText?.text.toString()
        val newEmail = binding.tfNewEmail.editText?.text.toString()
        val confirmation = binding.tfConfirmNewEmail.editText?.text.toString()
        val currentPassword = binding.tfCurrentPassword.editText?.text.toString()

        val newEmailState = evaluateNewEmailState(currentEmail, newEmail)
        val passwordState = evaluatePasswordState(currentPassword)
        val confirmationState = evaluateEmailConfirmationState(newEmail, confirmation)

        // Each field is paired with its raw text and its state so one block of styling logic
        // covers all three.
        listOf(
            Triple(binding.tfNewEmail, newEmail, newEmailState),
            Triple(binding.tfCurrentPassword, currentPassword, passwordState),
            Triple(binding.tfConfirmNewEmail, confirmation, confirmationState)
        ).forEach { (field, text, state) ->
            val context = getAppContext()
            // The error-icon listener is set again on every pass, and clicking the icon uses
            // ClearTextOnClickListener on that field.
            field.setErrorIconOnClickListener(ClearTextOnClickListener(field))
            when {
                // Empty text is checked first, so an empty field shows no error even though its
                // state is invalid. It still blocks canSubmit.
                text.isEmpty() -> {
                    field.setBoxBackgroundColor(ContextCompat.getColor(context, R.color.background))
                    field.error = null
                    field.isErrorEnabled = false
                }

                !state.isValid -> {
                    // The message is replaced only when the state carries a resource id. Either
                    // way, the c805 background marks the field and helper text is turned off.
                    state.error?.let { field.error = context.getString(it) }
                    field.setBoxBackgroundColor(ContextCompat.getColor(context, R.color.c805))
                    field.isHelperTextEnabled = false
                }

                else -> {
                    // A valid field gets the same reset as an empty one: default background and
                    // error cleared.
                    field.setBoxBackgroundColor(ContextCompat.getColor(context, R.color.background))
                    field.error = null
                    field.isErrorEnabled = false
                }
            }
        }

        // For example, a social login with a valid new email and a matching confirmation enables
        // the button with an empty password. An email login also needs a valid password.
        val canSubmit = if (isPasswordField) {
            newEmailState.isValid && confirmationState.isValid
        } else {
            newEmailState.isValid && passwordState.isValid && confirmationState.isValid
        }
        binding.btnSaveChanges.isEnabled = canSubmit
    }

    companion object
}

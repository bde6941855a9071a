/*
 * Runs the change-password screen: three text fields are checked locally on every edit, and the
 * save button sends a change request built from the email and two of the fields to the view model.
 * The view model sends back states that render turns into dialogs or loading changes. The email
 * comes from the navigation arguments when the view is created and is also written into the
 * saved-instance bundle. After a successful change, saved biometric credentials for that email may
 * be erased before the confirmation dialog appears.
 */
package fr.torrolix.grandlac.ui.settings.password

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import auth.LoginProvider
import app.arch.BaseViewModel
import app.arch.MviFragment
import auth.PassAuthProvider
import biometric.BiometricCredentialStore
import dialog.DialogCallback
import app.error.ClearTextOnClickListener
import app.error.DialogStyle
import app.error.DialogUtils
import app.error.TextChangeWatcher
import app.error.addRequiredMarker
import app.error.getAppContext as appContext
import app.error.applyInterTypeface
import app.error.setEndIconClickWithCustomButton
import app.binding.ChangePasswordBinding as FragmentChangePasswordNewBinding
import fr.torrolix.grandlac.views.setAccessibilityDescription
import fr.torrolix.romeairportbus.R
import app.login.LoginValidator
import password.ChangePasswordAction
import password.ChangePasswordArgs
import password.ChangePasswordState
import password.PasswordValidator
import password.ChangePasswordViewModel
import timber.log.Timber

class ChangePasswordFragment : MviFragment<FragmentChangePasswordNewBinding, ChangePasswordAction, ChangePasswordState, ChangePasswordViewModel>() {

    companion object

    /**
     * Navigation arguments for this destination, read lazily; only the email field is used here.
     */
    private val args: ChangePasswordArgs by navArgs()

    /**
     * Account email shared by render, submitPasswordChange and the state bundle; it stays null
     * until onViewCreated copies it from args.
     */
    private var userEmail: String? = null

    /**
     * Supplies the inflate function the MviFragment base uses to create the binding before
     * onViewCreated runs.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentChangePasswordNewBinding
        get() = FragmentChangePasswordNewBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set on every view creation, so the navigation argument always replaces any value that
        // was there before.
        userEmail = args.email
        setupViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // restoreState reads this same key back, so the two string literals must stay spelled the
        // same.
        outState.putString("INTENT_CHANGE_PASWORD_USER_EMAIL", userEmail)
        super.onSaveInstanceState(outState)
    }

    @SuppressLint("NewApi")
    override fun render(ui: ChangePasswordState) {
        // Turns each ChangePasswordState from the view model into UI; Failure and Error differ
        // only in which string resource the warning dialog shows.
        when (ui) {
            is ChangePasswordState.Failure -> {
                showErrorDialog(requireContext(), requireContext().getString(R.string.common_alert_generic_error))
            }

            is ChangePasswordState.Success -> {
                val biometricStore = BiometricCredentialStore()
                // Biometric cleanup is considered only when the current login provider is EMAIL or
                // an email account is linked; social-only accounts skip it.
                val canCheckBiometrics = PassAuthProvider.getPassAuth().getLoginProvider() == LoginProvider.EMAIL
                        || PassAuthProvider.getPassAuth().isEmailAccountLinked()
                // Drop the saved biometric credentials of this account
                if (canCheckBiometrics
                    && biometricStore.isBiometricReady(requireContext())
                    && biometricStore.matchesStoredEmail(requireContext(), userEmail)
                    && userEmail != null
                ) {
                    biometricStore.clearCredentials(requireContext())
                }

                // The success dialog is shown whether or not credentials were cleared.
                showUpdateSuccess()
            }

            is ChangePasswordState.Error -> {
                showErrorDialog(requireContext(), requireContext().getString(R.string.common_alert_firebase_17009))
            }

            is ChangePasswordState.OnLoading -> setNavigationBarVisible(ui.isLoading)
        }
    }

    /**
     * The view model is taken from the activity's ViewModelProvider, so it belongs to the activity
     * and outlives this fragment's view.
     */
    override fun createTranslator() = ViewModelProvider(
        this.requireActivity(),
        BaseViewModel
            .factory
    )[ChangePasswordViewModel::class.java]

    /**
     * One shared watcher for all three fields; any edit re-runs validation of the whole form.
     */
    private val textWatcher = TextChangeWatcher {
        validateInputs()
    }

    private fun setupViews() {
        // Each field's spoken description is its placeholder followed by ". " and the
        // required-field hint.
        binding.etActualPassword.setAccessibilityDescription("${this@ChangePasswordFragment.getString(R.string.common_placeholder_current_password)}. ${this@ChangePasswordFragment.getString(
            R.string.common_label_required_item_accessibility_hint
        )}")
        binding.etNewPassword.setAccessibilityDescription("${this@ChangePasswordFragment.getString(R.string.common_placeholder_new_password)}. ${this@ChangePasswordFragment.getString(
            R.string.common_label_required_item_accessibility_hint
        )}")
        binding.etConfirmNewPassword.setAccessibilityDescription("${this@ChangePasswordFragment.getString(R.string.common_placeholder_password_confirmation)}. ${this@ChangePasswordFragment.getString(
            R.string.common_label_required_item_accessibility_hint
        )}")

        binding.etActualPassword.addTextChangedListener(textWatcher)
        binding.etNewPassword.addTextChangedListener(textWatcher)
        binding.etConfirmNewPassword.addTextChangedListener(textWatcher)

        binding.etActualPassword.addRequiredMarker()
        binding.etNewPassword.addRequiredMarker()
        binding.etConfirmNewPassword.addRequiredMarker()

        // Each text layout gets the Inter typeface, and its end icon is routed to the matching
        // custom button in the binding.
        binding.tfActualPassword.applyInterTypeface()
        binding.tfActualPassword.setEndIconClickWithCustomButton(binding.btnActualPassword)
        binding.tfNewPassword.applyInterTypeface()
        binding.tfNewPassword.setEndIconClickWithCustomButton(binding.btnNewPassword)
        binding.tfConfirmNewPassword.applyInterTypeface()
        binding.tfConfirmNewPassword.setEndIconClickWithCustomButton(binding.btnConfirmNewPassword)

        binding.btnSaveChanges.setOnClickListener {
            submitPasswordChange()
        }
    }

    private fun showErrorDialog(context: Context, message: String?) {
        try {
            // Maps the message: null or empty gives the generic error, any text containing the
            // Firebase collision exception name (any case) gives the mail-in-use string, and
            // anything else is shown as is.
            val finalMessage =
                if (message.isNullOrEmpty()) context.getString(R.string.common_alert_generic_error)
                else if (message.contains(
                        "FirebaseAuthUserCollisionException",
                        ignoreCase = true
                    )
                ) context.getString(R.string.common_alert_mail_in_use)
                else message

            // Any exception thrown while building or showing the dialog is only logged at debug
            // level, so the screen keeps running without a dialog.
            DialogUtils.showDialog(
                context = requireContext(),
                style = DialogStyle.WARNING_HIGH,
                message = finalMessage,
                positiveButtonText = getString(R.string.common_button_ok),
                negativeButtonText = null,
                callback = object : DialogCallback {
                    override fun onNegativeClick() {}
                }
            )
        } catch (ex: Exception) {
            Timber.d(ex)
        }
    }

    private fun showSuccessDialog(context: Context, message: String?) {
        try {
            // A null or empty message falls back to the default success text; showUpdateSuccess
            // already passes that same text.
            val finalMessage =
                if (message.isNullOrEmpty()) context.getString(R.string.password_update_alert_success)
                else message

            DialogUtils.showDialog(
                context = requireContext(),
                style = DialogStyle.CONFIRMATION,
                message = finalMessage,
                positiveButtonText = getString(R.string.common_button_ok),
                negativeButtonText = null,
                callback = object : DialogCallback {
                    // Leaving the screen is tied to this callback's onNegativeClick; the positive
                    // OK button has no handler here.
                    override fun onNegativeClick() {
                        findNavController().navigateUp()
                    }
                }
            )
        } catch (ex: Exception) {
            Timber.d(ex)
        }
    }

    private fun restoreState(bundle: Bundle?) {
        // Copies the email only when the key is present, so a bundle without it leaves the current
        // value as it is.
        bundle?.let {
            if (it.containsKey("INTENT_CHANGE_PASWORD_USER_EMAIL")) {
                userEmail = it.getString("INTENT_CHANGE_PASWORD_USER_EMAIL")
            }
        }
    }

    private fun showUpdateSuccess() {
        showSuccessDialog(requireContext(), requireContext().getString(R.string.password_update_alert_success))
    }

    private fun submitPasswordChange() {
        // The request carries the email and the current and new passwords; the confirmation field
        // is only checked locally in validateInputs.
        dispatchAction(
            ChangePasswordAction.ChangePassword(
                email = userEmail!!,
                currentPassword = binding.etActualPassword.text.toString(),
                newPassword = binding.etNewPassword.text.toString()
            )
        )
    }

    private fun validateInputs() {
        // Reads each field through its TextInputLayout's editText; the three results decide
        // whether the save button is enabled.
        val currentPassword = binding.tfActualPassword.editText?.text.toString()
        val newPassword = binding.tfNewPassword.editText?.text.toString()
        val confirmationPassword = binding.tfConfirmNewPassword.editText?.text.toString()

        val actualPasswordLayout = binding.tfActualPassword
        // The error resource is computed on every call but is only shown in the else branch below.
        val currentPasswordError = LoginValidator.passwordError(currentPassword)
        actualPasswordLayout.setErrorIconOnClickListener(ClearTextOnClickListener(actualPasswordLayout))
        // Three outcomes per field: empty clears any error and counts as not valid, valid clears
        // the error, and anything else shows the validator's message on the warning background.
        val isCurrentPasswordValid = when {
            currentPassword.isEmpty() -> {
                actualPasswordLayout.boxBackgroundColor = ContextCompat.getColor(appContext(), R.color.background)
                actualPasswordLayout.error = null
                actualPasswordLayout.isErrorEnabled = false
                false
            }

            LoginValidator.isPasswordValid(currentPassword) -> {
                actualPasswordLayout.boxBackgroundColor = ContextCompat.getColor(appContext(), R.color.background)
                actualPasswordLayout.error = null
                actualPasswordLayout.isErrorEnabled = false
                true
            }

            else -> {
                if (currentPasswordError != null) {
                    // Setting non-null error text turns on the layout's error display; if the
                    // validator returns null here, any error text the layout already has stays in
                    // place.
                    actualPasswordLayout.error = appContext().getString(currentPasswordError)
                }
                actualPasswordLayout.boxBackgroundColor = ContextCompat.getColor(appContext(), R.color.c805)
                actualPasswordLayout.isHelperTextEnabled = false
                false
            }
        }

        val newPasswordLayout = binding.tfNewPassword
        // New passwords use PasswordValidator rather than LoginValidator, so their rules can
        // differ from those for the current password.
        val newPasswordError = PasswordValidator.validatePassword(newPassword)
        newPasswordLayout.setErrorIconOnClickListener(ClearTextOnClickListener(newPasswordLayout))
        val isNewPasswordValid = when {
            newPassword.isEmpty() -> {
                newPasswordLayout.boxBackgroundColor = ContextCompat.getColor(appContext(), R.color.background)
                newPasswordLayout.error = null
                newPasswordLayout.isErrorEnabled = false
                false
            }

            PasswordValidator.isPasswordValid(newPassword) -> {
                newPasswordLayout.boxBackgroundColor = ContextCompat.getColor(appContext(), R.color.background)
                newPasswordLayout.error = null
                newPasswordLayout.isErrorEnabled = false
                true
            }

            else -> {
                if (newPasswordError != null) {
                    newPasswordLayout.error = appContext().getString(newPasswordError)
                }
                newPasswordLayout.boxBackgroundColor = ContextCompat.getColor(appContext(), R.color.c805)
                newPasswordLayout.isHelperTextEnabled = false
                false
            }
        }

        val confirmationLayout = binding.tfConfirmNewPassword
        // The confirmation is always checked against the new password; for example, new
        // "Abcd1234!" with confirmation "Abcd1234" should fail isConfirmationValid, while an empty
        // confirmation shows no error.
        val confirmationError = PasswordValidator.validateConfirmation(newPassword, confirmationPassword)
        confirmationLayout.setErrorIconOnClickListener(ClearTextOnClickListener(confirmationLayout))
        val isConfirmationValid = when {
            confirmationPassword.isEmpty() -> {
                confirmationLayout.boxBackgroundColor = ContextCompat.getColor(appContext(), R.color.background)
                confirmationLayout.error = null
                confirmationLayout.isErrorEnabled = false
                false
            }

            PasswordValidator.isConfirmationValid(newPassword, confirmationPassword) -> {
                confirmationLayout.boxBackgroundColor = ContextCompat.getColor(appContext(), R.color.background)
                confirmationLayout.error = null
                confirmationLayout.isErrorEnabled = false
                true
            }

            else -> {
                if (confirmationError != null) {
                    confirmationLayout.error = appContext().getString(confirmationError)
                }
                confirmationLayout.boxBackgroundColor = ContextCompat.getColor(appContext(), R.color.c805)
                confirmationLayout.isHelperTextEnabled = false
                false
            }
        }

        // Save is enabled only when all three fields pass; for example, valid current and new
        // passwords with an empty confirmation leave the button disabled.
        binding.btnSaveChanges.isEnabled =
            isCurrentPasswordValid && isNewPasswordValid && isConfirmationValid
    }
}

/*
 * The validate button sends the trimmed email and password to BiometricViewModel as an
 * Authenticate action, and render reacts to the Loading, Authenticated and Error states that come
 * back. On Authenticated, BiometricCredentialStore asks for a biometric before storing. After
 * every outcome, refreshViews rebuilds the screen from the store's state. The text watcher and
 * validateInputs keep the validate button enabled only while both fields pass LoginValidator.
 * setupViews must run before refreshViews, because refreshViews sets the switch and relies on its
 * listener being installed.
 */
package fr.torrolix.grandlac.ui.biometric

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.ViewModelProvider
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.binding.BiometricConnectionBinding
import app.biometric.BiometricAction
import app.biometric.BiometricState
import app.biometric.BiometricViewModel
import app.error.TextChangeWatcher
import app.error.addRequiredMarker
import app.error.applyInterTypeface
import app.error.setEndIconClickWithCustomButton
import app.error.setVisibleOrGone
import app.login.LoginValidator
import biometric.BiometricCredentialStore
import biometric.BiometricHelper
import fr.torrolix.romeairportbus.R
import torrolix.auth.AccountApi

/**
 * Turns biometric login on or off. Turning it on checks the credentials by signing in, then
 * stores them encrypted behind a BiometricPrompt; turning it off wipes the stored credentials.
 */
class BiometricConnectionFragment :
    MviFragment<BiometricConnectionBinding, BiometricAction, BiometricState, BiometricViewModel>() {

    private val biometricStore = BiometricCredentialStore()

    /**
     * Any edit in either field runs validation again, so the button follows the input as it is
     * typed.
     */
    private val textWatcher = TextChangeWatcher {
        validateInputs()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> BiometricConnectionBinding
        get() = BiometricConnectionBinding::inflate

    /**
     * Scoped to this fragment, so the view model and its state outlive a configuration change.
     */
    override fun createTranslator(): BiometricViewModel =
        ViewModelProvider(this, BaseViewModel.factory)[BiometricViewModel::class.java]

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        refreshViews()
    }

    override fun render(ui: BiometricState) {
        when (ui) {
            is BiometricState.Loading -> setNavigationBarVisible(ui.isLoading)
            // The credentials are good: they are stored only once the user confirms with a
            // biometric.
            is BiometricState.Authenticated -> biometricStore.promptEncryptCredentials(
                requireActivity(),
                ui.email,
                ui.password,
                { refreshViews() },
                { code, description ->
                    errorMessages.getMessage(requireContext(), code, description)?.let { showMessage(it) }
                    // An error also resets the views, which hides the password card and empties
                    // the password field.
                    refreshViews()
                },
                {
                    // This failure callback carries no error code, so it can only show the generic
                    // error.
                    showMessage(getString(R.string.common_alert_error))
                    refreshViews()
                },
            )
            is BiometricState.Error -> {
                // The state's message may be null, and then the generic error text is used.
                showMessage(ui.message ?: getString(R.string.common_alert_error))
                refreshViews()
            }
        }
    }

    private fun setupViews() {
        binding.inputMail.addRequiredMarker()
        binding.inputPassword.addRequiredMarker()
        binding.etEmail.applyInterTypeface()
        binding.etPassword.applyInterTypeface()
        binding.inputPassword.setEndIconClickWithCustomButton(binding.btnPassword)
        binding.etEmail.setText(AccountApi.instance.currentUser?.userMail)
        // The listeners are added after the email is prefilled so the prefill does not trigger
        // them; the validateInputs call at the end of setup checks the prefilled state once.
        binding.etEmail.addTextChangedListener(textWatcher)
        binding.etPassword.addTextChangedListener(textWatcher)

        // Switching on asks for the password; switching off wipes what is stored.
        binding.switchEnableBiometric.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked && biometricStore.isBiometricReady(requireContext())) disableBiometrics()
            // The password card shows only when switching on while nothing is stored: isChecked
            // true with ready false makes it visible.
            binding.cvPassword.setVisibleOrGone(isChecked && !biometricStore.isBiometricReady(requireContext()))
        }
        // Wipes the stored credentials whatever the switch shows.
        binding.btnDisableBiometrics.setOnClickListener { disableBiometrics() }
        binding.btnValidate.setOnClickListener {
            hideKeyboard()
            dispatchAction(
                BiometricAction.Authenticate(
                    binding.etEmail.text.toString().trim(),
                    binding.etPassword.text.toString().trim(),
                ),
            )
        }
        validateInputs()
    }

    private fun disableBiometrics() {
        // Clearing first makes ready false, so the switch update inside refreshViews cannot call
        // disableBiometrics a second time.
        biometricStore.clearCredentials(requireContext())
        refreshViews()
    }

    /**
     * Shows the switch only on a device with strong biometrics enrolled, and the disable card only
     * while credentials are stored.
     */
    private fun refreshViews() {
        val available = BiometricHelper.isBiometricAvailable(requireContext())
        val ready = biometricStore.isBiometricReady(requireContext())
        binding.tvBiometricNotAvailable.setVisibleOrGone(!available)
        binding.cvBiometric.setVisibleOrGone(available)
        // Setting isChecked fires the switch listener, but its disable branch needs isChecked
        // false and ready true, which cannot hold while isChecked equals ready.
        binding.switchEnableBiometric.isChecked = ready
        binding.cvDisableBiometrics.setVisibleOrGone(ready)
        // Hiding the card and emptying the password on every refresh leaves no typed password
        // behind; emptying the field also fires the watcher and disables validate.
        binding.cvPassword.setVisibleOrGone(false)
        binding.etPassword.text = null
    }

    private fun validateInputs() {
        binding.btnValidate.isEnabled =
            LoginValidator.isEmailValid(binding.etEmail.text.toString().trim()) &&
                LoginValidator.isPasswordValid(binding.etPassword.text.toString().trim())
    }

    companion object {
        /**
         * The message to show for a BiometricPrompt error; null for the user's own cancellations,
         * which need none.
         */
        val errorMessages = ErrorMessages
    }

    object ErrorMessages {
        fun getMessage(context: Context, errorCode: Int, errorString: String): String? =
            when (errorCode) {
                BiometricPrompt.ERROR_USER_CANCELED,
                BiometricPrompt.ERROR_NEGATIVE_BUTTON,
                BiometricPrompt.ERROR_CANCELED -> null
                // When no biometric is enrolled, the app's own text replaces the system's
                // errorString.
                BiometricPrompt.ERROR_NO_BIOMETRICS -> context.getString(R.string.biometry_alert_not_enrolled)
                else -> errorString
            }
    }
}

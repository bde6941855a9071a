/*
 * Runs the login screen. It checks the email and password as they are typed, shows the Google,
 * Facebook, phone and biometric sign-in options that settings allow, and turns each user choice
 * into a LoginAction sent to the shared LoginViewModel. The view model answers with LoginState
 * values, and render maps each one to navigation, a dialog, the loading flag or a message.
 * Provider results come back through onActivityResult, signInLauncher or the listener objects, and
 * each ends in dispatchAction. isBiometricLogin records whether the current attempt came from the
 * biometric prompt, so a failure clears stored credentials only in that case.
 */
package fr.torrolix.grandlac.ui.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.arch.BaseViewModel
import app.arch.MviFragment
import biometric.BiometricAvailability
import biometric.BiometricCredentialStore
import com.facebook.FacebookException
import com.google.android.gms.common.api.ApiException
import app.config.AppConfig
import app.config.AppSettings
import app.binding.LoginNewBinding as FragmentLoginNewBinding
import dialog.DialogCallback
import login.facebook.FacebookLoginHandler
import login.facebook.FacebookLoginResult
import fr.torrolix.grandlac.ui.biometric.BiometricConnectionFragment
import fr.torrolix.grandlac.views.setAccessibilityDescription
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import fr.torrolix.ticket.common.model.User
import auth.google.GoogleAuthSession
import auth.google.GoogleSignInHelper
import logging.Logger
import app.login.LoginAction
import login.LoginFragmentDirections
import app.login.LoginState
import app.login.LoginValidator
import app.login.LoginViewModel
import phone.PhoneSignInHelper
import phoneauth.PhoneAuthIntents
import phoneauth.PhoneAuthMode
import torrolix.auth.AccountApi
import auth.AuthProvider
import walletui.utils.ViewVisibility
import app.error.AppSession
import app.error.ClearTextOnClickListener
import app.error.DialogStyle
import app.error.TextChangeWatcher
import app.error.addRequiredMarker
import app.error.applyInterTypeface
import app.error.getAppContext
import app.error.makeWordClickable
import app.error.setEndIconClickWithCustomButton
import app.error.setUnderline
import app.error.setVisible
import app.error.showDialog

class LoginFragment : MviFragment<FragmentLoginNewBinding, LoginAction, LoginState, LoginViewModel>() {

    /**
     * Created only when Facebook Connect is enabled, so every use goes through a safe call.
     */
    private var facebookManager: FacebookLoginHandler? = null
    /**
     * Created only when phone sign-in is enabled; it is null otherwise and the result paths skip
     * it.
     */
    private var phoneSignInHelper: PhoneSignInHelper? = null
    /**
     * Non-null only when BiometricAvailability reports support on this device.
     */
    private var biometricHelper: BiometricCredentialStore? = null
    /**
     * Set to true just before the biometric prompt and to false by every other sign-in path, so a
     * failure Toast clears stored credentials only after a biometric attempt.
     */
    private var isBiometricLogin = false

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLoginNewBinding
        get() = FragmentLoginNewBinding::inflate

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guest alert appears only when guest mode is on and the current auth session is
        // anonymous.
        if (AppConfig.isGuestModeEnabled && AuthProvider.currentAuth.isAnonymous()) {
            binding.guestModeAlert.setVisible()
        }
        setupViews()
    }

    /**
     * This handles the legacy result path. Codes that match the Facebook button go to its handler.
     * Code 30 is the one onGoogleClick passes, and it is handled only on RESULT_OK, so a cancelled
     * Google sign-in is ignored. Code 31 reaches the phone helper whatever its result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == binding.facebookLoginButton.requestCode) {
            facebookManager?.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 30 && resultCode == Activity.RESULT_OK) {
            GoogleSignInHelper.handleActivityResult(data)
        } else if (requestCode == 31) {
            phoneSignInHelper?.handleActivityResult(resultCode, data)
        }
    }

    private fun setupViews() {
        binding.inputMail.addRequiredMarker()
        binding.inputPassword.addRequiredMarker()
        binding.tvForgot.setUnderline()
        binding.etPassword.setUnderline()
        binding.loginButton.setOnClickListener { onContinueClick(it) }
        binding.tvForgot.setOnClickListener { onForgotClick(it) }
        binding.signUpButton.setOnClickListener { onRegisterClick(it) }
        // The guest card is offered only in guest mode and while no account is logged in.
        if (AppConfig.isGuestModeEnabled && !AccountApi.instance.isLogged) {
            binding.continueGuestCard.setVisible()
            binding.continueGuestButton.setOnClickListener { onGuestClick() }
        }
        binding.etEmail.applyInterTypeface()
        binding.etPassword.applyInterTypeface()
        // Both fields share one watcher, so an edit to either field checks both again and keeps
        // the login button state current.
        binding.etEmail.addTextChangedListener(textWatcher)
        binding.etPassword.addTextChangedListener(textWatcher)
        setupSignInProviders()
        binding.inputPassword.setEndIconClickWithCustomButton(binding.passwordButton) // Set up end icon click with custom button (Accessibility)
        binding.etPassword.setAccessibilityDescription(
            getString(R.string.common_placeholder_password) + ". " + getString(R.string.common_label_required_item_accessibility_hint)
        ) // Set content description for password input
        binding.etEmail.setAccessibilityDescription(
            getString(R.string.common_placeholder_email) + ". " + getString(R.string.common_label_required_item_accessibility_hint)
        ) // Set content description for email input
    }

    private fun onContinueClick(view: View) {
        setupAccessibility(view)
        submitLogin()
    }

    private fun onForgotClick(view: View) {
        setupAccessibility(view)
        findNavController().navigate(R.id.navigation_forgot)
    }

    private fun onRegisterClick(view: View) {
        setupAccessibility(view)
        findNavController().navigate(R.id.navigation_register)
    }

    private fun onGuestClick() {
        // The guest choice sends only a context, and the view model decides what guest access
        // means.
        dispatchAction(LoginAction.ContextAction(requireContext()))
    }

    private fun onBiometricClick() {
        startBiometricLogin()
    }

    private fun onFacebookClick() {
        // Clearing the flag stops a later failure Toast from wiping stored biometric credentials.
        isBiometricLogin = false
        // The card forwards its click to the SDK login button, whose registered facebookCallback
        // then receives the outcome.
        binding.facebookLoginButton.performClick()
    }

    private fun onGoogleClick() {
        isBiometricLogin = false
        // The request code 30 here must match the Google branch in onActivityResult, or the result
        // is lost.
        GoogleSignInHelper.startSignIn(this, 30)
    }

    private fun onPhoneClick() {
        isBiometricLogin = false
        val intent = PhoneAuthIntents.create(requireContext(), PhoneAuthMode.SIGN_IN)
        // The phone screen starts through signInLauncher, so its result arrives in the launcher
        // callback and not in onActivityResult.
        signInLauncher.launch(intent)
    }

    override fun render(state: LoginState) {
        when (state) {
            is LoginState.Success -> {
                // The AppSession singleton is reset before the logged user is reported back to the
                // view model.
                AppSession.getInstance().reset()
                dispatchAction(LoginAction.UserLoggedIn(state.user))
            }

            is LoginState.ProfilesLoaded -> {
                // Several profiles for one login lead to account selection, carrying the token
                // along with the profiles.
                navigateToAccountSelection(state.token, state.profiles)
            }

            is LoginState.Empty -> {
                // After login the profile picture is refreshed when a user exists, and a null
                // isParent counts as false.
                val user = AccountApi.instance.currentUser
                if (user != null) (activity as? PrincipalActivity)?.updateProfileImage(
                    user.userPictureUrl,
                    user.isParent ?: false
                )
                // A null verifiedAt, including a missing user or parent, sends the user to the
                // verification screen. Otherwise the login entry and everything above it leave the
                // back stack, because inclusive is true.
                if (user?.parent?.verifiedAt == null) findNavController().navigate(R.id.navigation_account_verification_requested)
                else findNavController().popBackStack(R.id.navigation_login, true)
            }

            is LoginState.UserPending -> {
                // A pending user leaves the login screen with a placeholder profile image and no
                // loading flag.
                setNavigationBarVisible(false)
                (activity as? PrincipalActivity)?.updateProfileImage(null, true, true)
                findNavController().popBackStack(R.id.navigation_login, true)
            }

            is LoginState.UserLoaded -> showDialog(
                requireContext(),
                DialogStyle.CONFIRMATION,
                getString(R.string.login_alert_account_reactivation),
                requireContext().getString(R.string.common_button_confirm),
                requireContext().getString(R.string.common_button_cancel),
                object : DialogCallback {
                    // Confirming selects the loaded user, which reactivates the account.
                    // Cancelling resets the flow and re-enables the login button.
                    override fun onConfirm() {
                        dispatchAction(LoginAction.UserSelected(state.user))
                    }

                    override fun onCancel() {
                        dispatchAction(LoginAction.Reset)
                        binding.loginButton.isEnabled = true
                    }
                }
            )

            is LoginState.Toast -> {
                setNavigationBarVisible(false)
                (activity as? PrincipalActivity)?.hideProfileImage()
                // After a failed biometric attempt the stored credentials are cleared and the
                // button is set up again, so the same stored values are not offered a second time.
                if (isBiometricLogin) resetBiometric()
                showDialog(
                    requireContext(),
                    DialogStyle.WARNING_HIGH,
                    state.message ?: requireContext().getString(R.string.common_alert_error),
                    requireContext().getString(R.string.common_button_ok),
                    dialogListener = EmptyDialogCallback()
                )
            }

            is LoginState.Loading -> setNavigationBarVisible(state.isLoading)
            is LoginState.Error -> showMessage(state.message)
            else -> Unit
        }
    }

    /**
     * The provider is scoped to the activity, so this view model and its state are shared with
     * other fragments of the same activity and survive this fragment being recreated.
     */
    override fun createTranslator(): LoginViewModel =
        ViewModelProvider(requireActivity(), BaseViewModel.Companion)[LoginViewModel::class.java]

    private val textWatcher = TextChangeWatcher { validateInputs() }

    /**
     * A Facebook success becomes a PrimaryLogin action, a cancel is only logged, and an error
     * shows the SDK message.
     */
    private val facebookCallback = object : FacebookLoginHandler.FacebookLoginListener {
        override fun onSuccess(loginWrapper: FacebookLoginResult) {
            Logger.debug("facebook:onSuccess:$loginWrapper")
            dispatchAction(LoginAction.PrimaryLogin(loginWrapper))
        }

        override fun onCancel() {
            Logger.debug("facebook:onCancel")
        }

        override fun onError(error: FacebookException) {
            Logger.error(error, "facebook:onError")
            showMessage(error.message)
        }
    }

    private val phoneCallback = object : PhoneSignInHelper.Listener {
        // The code-sent step needs no UI here. Only a verified number, with its token and new-user
        // flag, moves the login forward.
        override fun onCodeSent(phoneNumber: String) {}
        override fun onVerified(token: String, isNewUser: Boolean, phoneNumber: String) {
            dispatchAction(LoginAction.PhoneVerification(token, isNewUser, phoneNumber))
        }
    }

    private val googleCallback = object : GoogleSignInHelper.SignInListener {
        override fun onSuccess(loginWrapper: GoogleAuthSession) {
            // A Google success becomes a SecondaryLogin action, while failures only show the API
            // error message.
            dispatchAction(LoginAction.SecondaryLogin(loginWrapper))
        }

        override fun onFailure(error: ApiException) {
            showMessage(error.message)
        }
    }

    /**
     * Registration happens in a property initializer, so it runs during fragment construction, as
     * AndroidX requires before the fragment starts.
     */
    private val signInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                binding.facebookLoginButton.requestCode -> facebookManager?.onActivityResult(binding.facebookLoginButton.requestCode, result.resultCode, result.data)
                30 -> GoogleSignInHelper.handleActivityResult(result.data)
                // only the phone screen is started through this launcher (its result code is no request code)
                else -> phoneSignInHelper?.handleActivityResult(result.resultCode, result.data)
            }
        }

    private fun validateInputs() {
        // Shows per-field errors and enables the login button only when both fields are valid
        val email = binding.etEmail.text.toString()
        val emailLayout = binding.inputMail
        val emailError = LoginValidator.emailError(email)
        emailLayout.setErrorIconOnClickListener(ClearTextOnClickListener(emailLayout))
        // Example: with an empty email the box gets the normal background, no error is shown and
        // the result is false. So an untouched field is not flagged, yet it still keeps the button
        // disabled.
        val emailOk = when {
            email.isEmpty() -> {
                emailLayout.setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background))
                emailLayout.error = null
                emailLayout.isErrorEnabled = false
                false
            }

            LoginValidator.isEmailValid(email) -> {
                emailLayout.setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background))
                emailLayout.error = null
                emailLayout.isErrorEnabled = false
                true
            }

            else -> {
                // The error text is replaced only when emailError returns a message id. The c805
                // background and the hidden helper text mark the field as rejected either way.
                emailError?.let { emailLayout.error = getAppContext().getString(it) }
                emailLayout.setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.c805))
                emailLayout.isHelperTextEnabled = false
                false
            }
        }

        val password = binding.etPassword.text.toString()
        val passwordLayout = binding.inputPassword
        val passwordError = LoginValidator.passwordError(password)
        passwordLayout.setErrorIconOnClickListener(ClearTextOnClickListener(passwordLayout))

        // The password follows the same three cases as the email, using the password rules of
        // LoginValidator.
        val passwordOk = when {
            password.isEmpty() -> {
                passwordLayout.setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background))
                passwordLayout.error = null
                passwordLayout.isErrorEnabled = false
                false
            }

            LoginValidator.isPasswordValid(password) -> {
                passwordLayout.setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background))
                passwordLayout.error = null
                passwordLayout.isErrorEnabled = false
                true
            }

            else -> {
                passwordError?.let { passwordLayout.error = getAppContext().getString(it) }
                passwordLayout.setBoxBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.c805))
                passwordLayout.isHelperTextEnabled = false
                false
            }
        }
        // Example: a valid email with an empty password gives true && false, so the button stays
        // disabled until both checks pass.
        binding.loginButton.isEnabled = emailOk && passwordOk
    }

    private fun navigateToAccountSelection(token: String, profiles: List<User>) {
        findNavController().navigate(
            LoginFragmentDirections.actionNavigationLoginToNavigationAccountSelection(
                token,
                profiles.toTypedArray(),
            )
        )
    }

    private fun setupSignInProviders() {
        // The providers zone is shown if any of the three providers is enabled.
        // setupBiometricButton can still show it later when only biometrics is ready.
        if (AppSettings.isFacebookConnectEnabled() || AppSettings.isGoogleSignInEnabled() || AppSettings.isPhoneSignInEnabled()) binding.providersZone.setVisible()
        else ViewVisibility.hide(binding.providersZone)

        // Google and phone sign-in share the cvLogin card. When both are enabled, the phone
        // listener, set later, is the one that handles clicks.
        if (AppSettings.isGoogleSignInEnabled()) {
            setupGoogleLogin()
        }

        if (AppSettings.isFacebookConnectEnabled()) {
            setupFacebookLogin()
        }

        if (AppSettings.isPhoneSignInEnabled()) {
            setupPhoneLogin()
        }

        if (BiometricAvailability.isAvailable(requireContext())) {
            // The store exists only on supported hardware, and its button appears only once
            // isBiometricReady also passes.
            biometricHelper = BiometricCredentialStore().also { setupBiometricButton(it) }
        }

        setupLegalLinks()
    }

    private fun setupGoogleLogin() {
        GoogleSignInHelper.setListener(googleCallback)
        binding.cvLogin.setOnClickListener {
            onGoogleClick()
        }
        binding.cvLogin.setVisible()
    }

    private fun setupFacebookLogin() {
        facebookManager = FacebookLoginHandler()
        binding.facebookLoginButton.setFragment(this)
        // The non-null assertion holds because the handler is assigned on the line above.
        facebookManager!!.setupLoginButton(binding.facebookLoginButton, facebookCallback)
        binding.cvFacebook.setOnClickListener { onFacebookClick() }
        binding.cvFacebook.setVisible()
    }

    private fun setupPhoneLogin() {
        phoneSignInHelper = PhoneSignInHelper(phoneCallback)
        binding.cvLogin.setVisible()
        binding.cvLogin.setOnClickListener {
            onPhoneClick()
        }
    }

    private fun setupBiometricButton(biometricHelper: BiometricCredentialStore) {
        if (biometricHelper.isBiometricReady(requireContext())) {
            binding.cvBiometric.setOnClickListener { onBiometricClick() }
            binding.providersZone.setVisible()
            binding.cvBiometric.setVisible()
        } else {
            // When no credentials are ready, the flag is cleared and the button is left as it was.
            isBiometricLogin = false
        }
    }

    private fun setupLegalLinks() {
        // Turns the terms and privacy policy ranges of the legal text into links
        val word1 = resources.getString(R.string.login_label_legals_range_cgu)
        val word2 = resources.getString(R.string.login_label_legals_range_privacy_policy)
        binding.tvRgpd.makeWordClickable(word1) {
            setupAccessibility(requireView())
            findNavController().navigate(R.id.navigation_terms)
        }
        binding.tvRgpd.makeWordClickable(word2) {
            setupAccessibility(requireView())
            findNavController().navigate(R.id.navigation_privacy)
        }
        // Without LinkMovementMethod the clickable spans in the legal text would not receive taps.
        binding.tvRgpd.movementMethod = LinkMovementMethod.getInstance()
    }

    // Dialog callback that does nothing on cancel
    private class EmptyDialogCallback : DialogCallback {
        override fun onCancel() = Unit
    }

    private fun startBiometricLogin() {
        val context = requireContext()
        if (biometricHelper?.isBiometricReady(context) == true) {
            // The flag is set before the prompt, so a failure Toast from the resulting login
            // clears the stored credentials.
            isBiometricLogin = true
            // A successful decryption sends the stored username and password with true as the last
            // argument. Error codes go to BiometricErrorHandler. Any other failure shows the
            // generic error and resets the stored credentials.
            biometricHelper?.promptDecryptCredentials(requireActivity(), { username, password ->
                dispatchAction(LoginAction.BiometricLogin(context, username, password, true))
            }, BiometricErrorHandler(context, this@LoginFragment), {
                showMessage(getString(R.string.common_alert_error))
                resetBiometric()
            })
        } else {
            // Tapping with no usable enrollment shows the not-enrolled message and clears whatever
            // credentials remain.
            showMessage(getString(R.string.biometry_alert_not_enrolled))
            resetBiometric()
        }
    }

    /**
     * This is passed as the prompt's error callback. It turns a code and its text into a message
     * through the shared errorMessages table, and shows nothing when the table returns null.
     */
    private inner class BiometricErrorHandler(
        private val context: Context,
        private val fragment: LoginFragment,
    ) : (Int, String) -> Unit {
        override fun invoke(errorCode: Int, errorString: String) {
            BiometricConnectionFragment.errorMessages.getMessage(context, errorCode, errorString)
                ?.let { fragment.showMessage(it) }
        }
    }

    private fun resetBiometric() {
        // This does nothing when biometrics were never available. Otherwise it clears the stored
        // credentials and runs the button setup again against the new state.
        biometricHelper?.let {
            it.clearCredentials(requireContext())
            setupBiometricButton(it)
        }
    }

    private fun submitLogin() {
        isBiometricLogin = false
        // Both fields are trimmed before sending, so surrounding spaces never reach the login
        // request.
        val email = binding.etEmail.text.toString().trim()
        val password = binding.etPassword.text.toString().trim()
        // An anonymous session logs in with EmailLogin. Any other session sends the typed
        // credentials as BiometricLogin with false, the argument the biometric prompt passes as
        // true.
        if (AuthProvider.currentAuth.isAnonymous()) {
            dispatchAction(LoginAction.EmailLogin(email, password))
        } else {
            dispatchAction(LoginAction.BiometricLogin(requireContext(), email, password, false))
        }
    }

    companion object
}

/*
 * Shows a password-reset screen with one e-mail field and sends the typed address to a view model
 * shared with the host activity. A text watcher re-checks the field on every change and sets both
 * the field's error styling and whether the reset button is enabled. A tap on the button checks
 * connectivity first, then dispatches a SubmitEvent. Each UiState passed to render either shows or
 * hides the navigation bar, or shows a warning or confirmation dialog.
 */
package fr.torrolix.grandlac.ui.resetpassword

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.dialog.DialogCallback
import app.error.ClearTextOnClickListener
import app.error.DialogStyle
import app.error.TextChangeWatcher
import app.error.addRequiredMarker
import app.error.applyInterTypeface
import app.error.getAppContext
import app.error.showDialog
import app.login.LoginValidator
import app.network.isInternetConnected
import app.resetpassword.ResetPasswordEvent
import app.resetpassword.ResetPasswordViewModel
import app.resetpassword.UiState
import app.binding.ResetPasswordBinding as FragmentResetPasswordBinding
import fr.torrolix.grandlac.views.setAccessibilityDescription
import fr.torrolix.romeairportbus.R

class ResetPasswordFragment :
    MviFragment<FragmentResetPasswordBinding, ResetPasswordEvent, UiState, ResetPasswordViewModel>() {
    override fun createTranslator(): ResetPasswordViewModel {
        // Scoping the provider to requireActivity() returns the activity's existing
        // ResetPasswordViewModel if there is one, so its state outlives this fragment's view;
        // BaseViewModel.Companion is passed as the factory.
        return ViewModelProvider(requireActivity(), BaseViewModel.Companion)[ResetPasswordViewModel::class.java]
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentResetPasswordBinding get() {
        return BindingInflater
    }

    /**
     * A stateless singleton that forwards to the generated inflate, so the bindingInflater getter
     * returns the same object on every call.
     */
    private object BindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentResetPasswordBinding> {
        override fun invoke(
            inflater: LayoutInflater,
            viewGroup: ViewGroup?,
            attachToRoot: Boolean
        ): FragmentResetPasswordBinding {
            return FragmentResetPasswordBinding.inflate(inflater, viewGroup, attachToRoot)
        }
    }

    // Validates the e-mail while it is typed; the reset button is enabled only for a valid address.
    private val emailWatcher = TextChangeWatcher(
        object : Function1<Editable, Unit> {

            // Reads the field's own text rather than the passed Editable. It touches binding only
            // when invoked, and that happens only after onViewCreated attaches the listener, once
            // the binding exists.
            fun onTextChanged(text: Editable) {
                val input = binding.tfEmail.editText?.text.toString()
                binding.tfEmail.let { input_layout ->
                    val errorRes = LoginValidator.emailError(input)
                    // True only in the valid-address branch; its value becomes the reset button's
                    // enabled state.
                    var validationError: Boolean
                    input_layout.setErrorIconOnClickListener(ClearTextOnClickListener(input_layout))
                    // There are three outcomes: empty text clears the error but leaves the button
                    // disabled, a valid address clears the error and enables the button, and
                    // anything else shows the validator's message on a c805 background and
                    // disables the button.
                    when {
                        input.isEmpty() -> {
                            input_layout.boxBackgroundColor =
                                ContextCompat.getColor(getAppContext(), R.color.background)
                            input_layout.error = null
                            input_layout.isErrorEnabled = false
                            validationError = false
                        }
                        LoginValidator.isEmailValid(input) -> {
                            input_layout.boxBackgroundColor =
                                ContextCompat.getColor(getAppContext(), R.color.background)
                            input_layout.error = null
                            input_layout.isErrorEnabled = false
                            validationError = true
                        }
                        else -> {
                            // When emailError returns null, the error text already on the layout
                            // is left unchanged and only the background changes.
                            errorRes?.let {
                                input_layout.error = getAppContext().getString(it)
                            }
                            input_layout.boxBackgroundColor =
                                ContextCompat.getColor(getAppContext(), R.color.c805)
                            input_layout.isHelperTextEnabled = false
                            validationError = false
                        }
                    }
                    binding.buttonReset.isEnabled = validationError
                }
            }

            override fun invoke(text: Editable) {
                onTextChanged(text)
            }
        }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.etEmail.applyInterTypeface()
        binding.buttonReset.setOnClickListener { onSubmitClicked(it) }
        // The button starts disabled; only the watcher enables it, once a valid address has been
        // typed.
        binding.buttonReset.isEnabled = false
        // Screen readers announce the placeholder, a period, then the required-field hint.
        binding.etEmail.setAccessibilityDescription(getString(R.string.common_placeholder_email) + ". " + getString(R.string.common_label_required_item_accessibility_hint))
        binding.tfEmail.addRequiredMarker()

        binding.etEmail.addTextChangedListener(emailWatcher)
    }

    override fun render(ui: UiState) {
        when (ui) {
            is UiState.LoadingState -> {
                // The bar is shown while loading and hidden once loading ends.
                setNavigationBarVisible(ui.isLoading)
            }
            is UiState.ErrorState -> {
                setNavigationBarVisible(false)
                // A null error falls back to the generic alert string; dismissing the dialog
                // triggers nothing further.
                requireContext().showDialog(
                    DialogStyle.WARNING_HIGH,
                    message = ui.error ?: requireContext().getString(R.string.common_alert_error),
                    buttonText = requireContext().getString(R.string.common_button_ok),
                    callback = object : DialogCallback {
                        override fun onDismiss() {}
                    },
                )
            }
            is UiState.EmailSentState -> {
                setNavigationBarVisible(false)
                // Confirms that the reset e-mail was sent; like the other dialogs, its dismiss
                // callback is empty.
                requireContext().showDialog(
                    DialogStyle.CONFIRMATION,
                    message = requireContext().getString(R.string.password_forgotten_alert_email_sent),
                    buttonText = requireContext().getString(R.string.common_button_ok),
                    callback = object : DialogCallback {
                        override fun onDismiss() {}
                    },
                )
            }
        }
    }

    private fun onSubmitClicked(view: View) {
        setupAccessibility(view)
        // When offline, a warning is shown and the method returns, so no SubmitEvent is
        // dispatched.
        if (!requireContext().isInternetConnected()) {
            requireContext().showDialog(
                DialogStyle.WARNING_HIGH,
                message = requireContext().getString(R.string.common_alert_internet_not_connected),
                buttonText = requireContext().getString(R.string.common_button_ok),
                callback = object : DialogCallback {
                    override fun onDismiss() {}
                },
            )

            return
        }

        submitEmail()
    }

    private fun submitEmail() {
        dispatchAction(
            ResetPasswordEvent.SubmitEvent(binding.etEmail.text.toString().trim())
        )
    }

    companion object
}

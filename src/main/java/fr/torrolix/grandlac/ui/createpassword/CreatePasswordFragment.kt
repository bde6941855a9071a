/*
 * Lets a signed-in user link a password to the account, with the email field either taken from the
 * current user or typed in. Text watchers on the editable fields re-run validateFields, which
 * checks email, password strength and confirmation match and enables the submit button only when
 * all three pass. Submitting dispatches LinkAccount with the email and new password. Render then
 * reacts to the resulting state: loading toggles the navigation bar, an account-collision cause
 * opens an email-in-use dialog, other errors show their message, and completion opens a
 * confirmation dialog.
 */
package fr.torrolix.grandlac.ui.createpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.account.password.CreatePasswordAction
import app.account.password.CreatePasswordState
import app.account.password.CreatePasswordValidator
import app.account.password.CreatePasswordViewModel
import app.arch.BaseViewModel
import app.arch.MviFragment
import torrolix.auth.AccountApi
import app.dialog.DialogCallback
import app.error.ClearTextOnClickListener
import app.error.DialogStyle
import app.error.TextChangeWatcher
import app.error.addRequiredMarker
import app.error.getAppContext
import app.error.setEndIconClickWithCustomButton
import app.error.showDialog
import app.binding.PersonalInfosLinkBinding as FragmentPersonalInfosAccountLinkNewBinding
import fr.torrolix.grandlac.views.setAccessibilityDescription
import fr.torrolix.romeairportbus.R
import com.google.firebase.auth.FirebaseAuthUserCollisionException

class CreatePasswordFragment : MviFragment<FragmentPersonalInfosAccountLinkNewBinding,
        CreatePasswordAction, CreatePasswordState, CreatePasswordViewModel>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPersonalInfosAccountLinkNewBinding get() {
        return FragmentPersonalInfosAccountLinkNewBinding::inflate
    }

    /**
     * One shared watcher serves all the watched fields, so a change in any of them revalidates the
     * whole form, not just that field.
     */
    private val textWatcher = TextChangeWatcher {
        validateFields()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val etEmail = binding.etEmail

        val emailDescription = getString(R.string.common_placeholder_email)
        val requiredDescription = getString(R.string.common_label_required_item_accessibility_hint)

        // Each spoken description joins the placeholder and the required hint with ". ", giving
        // "<placeholder>. <required hint>".
        etEmail.setAccessibilityDescription(
            contentDescription = "$emailDescription. $requiredDescription")

        val etNewPassword = binding.etNewPassword
        val newPasswordDescription = getString(R.string.common_placeholder_new_password)
        etNewPassword.setAccessibilityDescription(
            contentDescription = "$newPasswordDescription. $requiredDescription")


        val etConfirmNewPassword = binding.etConfirmNewPassword
        val confirmPasswordDescription =
            getString(R.string.common_placeholder_password_confirmation)

        etConfirmNewPassword.setAccessibilityDescription(
            contentDescription = "$confirmPasswordDescription. $requiredDescription")

        val tfEmail = binding.tfEmail
        tfEmail.addRequiredMarker()

        val tfNewPassword = binding.tfNewPassword
        tfNewPassword.addRequiredMarker()
        tfNewPassword.setEndIconClickWithCustomButton(binding.btnNewPassword)

        val tfConfirmNewPassword = binding.tfConfirmNewPassword
        tfConfirmNewPassword.addRequiredMarker()
        tfConfirmNewPassword.setEndIconClickWithCustomButton(binding.btnConfirmNewPassword)


        // A null user and a user with a null or empty email are treated alike: the email stays
        // editable and gets the watcher.
        val currentUser = AccountApi.getCurrentUser()

        // Vérifier si l'email est vide
        if (currentUser?.userMail.isNullOrEmpty()) {
            // Rendre le champ d'email modifiable
            etEmail.isEnabled = true

            // Ajouter un TextWatcher pour valider l'email en temps réel
            etEmail.addTextChangedListener(textWatcher)

        } else {
            // Dé-sensibiliser le champ et afficher la valeur
            etEmail.setText(currentUser?.userMail)
            // The prefilled email is disabled and gets no watcher, so setting its text triggers no
            // validation; it is still read by validateFields when a password field changes.
            etEmail.isEnabled = false
        }

        // Both password fields are always watched, whichever email branch ran.
        etNewPassword.addTextChangedListener(textWatcher)
        etConfirmNewPassword.addTextChangedListener(textWatcher)

        // Clicking the button sends the current field values without revalidating them; the
        // button's enabled state is the only gate.
        binding.btnCreatePassword.setOnClickListener { submitForm(it) }
    }

    private class ConfirmationDialogListener : DialogCallback {
        override fun onConfirm() {

        }

    }

    private class ErrorDialogListener : DialogCallback {
        override fun onConfirm() {

        }

    }

    /**
     * Shown from render when the error cause is a FirebaseAuthUserCollisionException, so it
     * reports a collision instead of a raw error message.
     */
    private fun showEmailInUseDialog() {
        val context = requireContext()

        showDialog(
            context = context,
            dialogStyle = DialogStyle.WARNING_HIGH,
            descriptionMessage = context.getString(
                fr.torrolix.romeairportbus.R.string
                    .common_error_email_in_use),
            positiveButtonMessage = context.getString(
                fr.torrolix.romeairportbus.R.string
                    .common_button_ok),
            dialogListener = ErrorDialogListener())
    }

    /**
     * Only the email and the new password are sent; the confirmation field is used solely by
     * validateFields.
     */
    private fun submitForm(view: View) {
        dispatchAction(
            CreatePasswordAction.LinkAccount(
                email = binding.etEmail.text.toString(),
                password = binding.etNewPassword.text.toString()
            ))
    }

    /**
     * Shown when render receives Completed.
     */
    private fun showConfirmationDialog() {
        val context = requireContext()

        showDialog(
            context = context,
            dialogStyle = DialogStyle.CONFIRMATION,
            descriptionMessage = context.getString(
                fr.torrolix.romeairportbus.R.string
                    .associated_password_alert_confirmation),
            positiveButtonMessage = context.getString(
                fr.torrolix.romeairportbus.R.string
                    .common_button_ok),
            dialogListener = ConfirmationDialogListener())
    }


    /**
     * Starts from valid and lets any empty or failing field clear the flag, then writes it to
     * btnCreatePassword.isEnabled. Example: a prefilled valid email, a strong password and an
     * empty confirmation leave isValid false, so the button is disabled. It runs only from the
     * text watcher, so the button state changes only after a watched field is edited.
     */
    private fun validateFields() {
        var isValid = true

        // Validation pour l'email
        binding.tfEmail.apply {
            // The error resource is computed before the branch, although only the failing branch
            // reads it.
            val emailError = CreatePasswordValidator.validateEmail(
                email = this.editText?.text.toString())
            setErrorIconOnClickListener(ClearTextOnClickListener(this))

            when {
                // The empty test comes first, so an empty field shows no error yet still blocks
                // submission.
                this.editText?.text.toString().isEmpty() -> { // Aucune erreur si le champ est vide
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(),
                         fr.torrolix.romeairportbus.R.color.background))
                    error = null
                    isErrorEnabled = false
                    isValid = false
                }
                // A valid email restores the normal background and removes any earlier error.
                CreatePasswordValidator.isEmailValid(
                    email = this.editText?.text.toString()) -> {
                    setBoxBackgroundColor(
                        ContextCompat.getColor(getAppContext(),
                            fr.torrolix.romeairportbus.R.color.background))
                    error = null
                    isErrorEnabled = false
                }
                else -> {
                    // Gestion de l'erreur si la validation échoue
                    if (emailError != null) error = getAppContext().getString(emailError)
                    // A failing field gets the c805 box colour and its helper text is hidden; the
                    // error text is replaced only when the validator returns a resource id.
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(),
                        fr.torrolix.romeairportbus.R.color.c805))
                    isHelperTextEnabled = false
                    isValid = false
                }
            }
        }

        // Validation pour le mot de passe
        binding.tfNewPassword.apply {
            // Same three-way rule as the email: empty blocks without an error, strong clears the
            // error, anything else marks the field and blocks.
            val passwordError = CreatePasswordValidator
                .validatePasswordStrength(password = this.editText?.text.toString())
            setErrorIconOnClickListener(ClearTextOnClickListener(this))

            when {
                this.editText?.text.toString().isEmpty() -> { // Aucune erreur si le champ est vide
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(),
                        fr.torrolix.romeairportbus.R.color.background))
                    error = null
                    isErrorEnabled = false
                    isValid = false
                }
                CreatePasswordValidator.isPasswordStrong(
                    password = this.editText?.text.toString()
                ) -> {
                    setBoxBackgroundColor(
                        ContextCompat.getColor(getAppContext(),
                            fr.torrolix.romeairportbus.R.color.background))
                    error = null
                    isErrorEnabled = false
                }
                else -> {
                    if (passwordError != null) error = getAppContext().getString(passwordError)
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(),
                        fr.torrolix.romeairportbus.R.color.c805))
                    isHelperTextEnabled = false
                    isValid = false
                }
            }

        }

        // Validation pour la confirmation du mot de passe
        binding.tfConfirmNewPassword.apply {
            // The match check reads the new-password field's current text, so editing either
            // password field re-evaluates this one.
            val confirmPasswordError = CreatePasswordValidator.validatePasswordMatch(
                binding.tfNewPassword.editText?.text.toString(), this.editText?.text.toString()
            )
            setErrorIconOnClickListener(ClearTextOnClickListener(this))

            when {
                this.editText?.text.toString().isEmpty() -> { // Aucune erreur si le champ est vide
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(),
                        fr.torrolix.romeairportbus.R.color.background))
                    error = null
                    isErrorEnabled = false
                    isValid = false
                }

                // The confirmation passes only when isPasswordMatching accepts the pair of texts
                // as they are now.
                CreatePasswordValidator.isPasswordMatching(
                    binding.tfNewPassword.editText?.text.toString(), this.editText?.text.toString()
                ) -> {
                    setBoxBackgroundColor(
                        ContextCompat.getColor(getAppContext(),
                            fr.torrolix.romeairportbus.R.color.background))
                    error = null
                    isErrorEnabled = false
                }
                else -> {
                    // As with the other fields, a null result from validatePasswordMatch leaves
                    // the error text untouched while the field is still marked and the form
                    // blocked.
                    if (confirmPasswordError != null) error = getAppContext().getString(confirmPasswordError)
                    setBoxBackgroundColor(ContextCompat.getColor(getAppContext(),
                        fr.torrolix.romeairportbus.R.color.c805))
                    isHelperTextEnabled = false
                    isValid = false
                }
            }
        }

        // Activer ou désactiver le bouton
        binding.btnCreatePassword.isEnabled = isValid
    }



    /**
     * Maps each CreatePasswordState variant to one UI reaction.
     */
    override fun render(ui: CreatePasswordState) {
        when (ui) {
            is CreatePasswordState.OnLoading -> {
                setNavigationBarVisible(ui.isLoading)
            }

            is CreatePasswordState.Error -> {
                // The navigation bar is hidden before any error is shown.
                setNavigationBarVisible(false)

                // Either ui.error or its cause may be null; a null cause takes the else branch and
                // shows the error message.
                val cause = ui.error?.cause
                if (cause is FirebaseAuthUserCollisionException) {
                    showEmailInUseDialog()
                } else {
                    showMessage(ui.error?.message)
                }
            }

            is CreatePasswordState.Completed -> {
                // Completion only opens the confirmation dialog.
                showConfirmationDialog()
            }
        }
    }

    /**
     * Scoped to the activity with the BaseViewModel companion as factory, so the view model is
     * shared at activity level rather than tied to this fragment.
     */
    override fun createTranslator(): CreatePasswordViewModel {
        return ViewModelProvider(requireActivity(), BaseViewModel.Companion).get(
            CreatePasswordViewModel::class.java
        )
    }
}

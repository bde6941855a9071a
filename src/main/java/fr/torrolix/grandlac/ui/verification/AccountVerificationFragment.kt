/*
 * Shows the screen that waits for the user to confirm their account by mail. When the view is
 * created it reads the current user, bolds their address in the text, and immediately dispatches
 * SendVerificationEmail. Each resume dispatches CheckVerification, and render moves on to the
 * succeeded screen once the transformer reports ParentVerifiedState. The transformer comes from
 * the activity-scoped ViewModelProvider, so the other verification screens in the same activity
 * share its instance and state.
 */
package fr.torrolix.grandlac.ui.verification

import torrolix.auth.AccountApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.binding.AccountVerificationBinding
import account.verification.AccountVerificationEvent
import account.verification.AccountVerificationTransformer
import account.verification.VerificationState
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.User

class AccountVerificationFragment :
    MviFragment<AccountVerificationBinding, AccountVerificationEvent, VerificationState, AccountVerificationTransformer>() {

    /**
     * Stays null until onViewCreated; if it is null or has no mail, the text is left unformatted.
     */
    private var user: User? = null

    companion object {}

    override val bindingInflater = AccountVerificationBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        user = AccountApi.getCurrentUser()

        setupViews()
        // Runs on every view creation, so recreating the view sends another email.
        dispatchAction(AccountVerificationEvent.SendVerificationEmail)
    }

    private fun setupViews() {
        // Highlight the user email address in bold
        user?.userMail?.let { email ->
            val tvText = binding.tvValidatedAccount.text.toString().replace("$(PARAM_1)", email)
            val tvTextStartIndex = tvText.indexOf(email)
            val spannableText = SpannableStringBuilder(tvText)
            // Exclusive bounds keep text typed at either edge from taking the bold style.
            spannableText.setSpan(StyleSpan(Typeface.BOLD), tvTextStartIndex, tvTextStartIndex + email.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.tvValidatedAccount.text = spannableText
        }

        binding.btnAccessEmail.setOnClickListener { openMailClient() }
        binding.btnClose.setOnClickListener { navigateToLogin() }
    }

    private fun navigateToLogin() {
        // With inclusive set to true, the login destination is popped as well, not only the
        // screens above it.
        findNavController().popBackStack(R.id.navigation_login, true)
    }

    private fun openMailClient() {
        try {
            // ACTION_MAIN with CATEGORY_APP_EMAIL opens the mail app's main screen rather than a
            // compose view, in its own task.
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addCategory(Intent.CATEGORY_APP_EMAIL)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Shown when no installed app handles the mail intent.
            Toast.makeText(
                requireContext(),
                getString(R.string.confirm_registration_alert_no_mail_client),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun render(ui: VerificationState) {
        // Any other state leaves the screen unchanged.
        if (ui is VerificationState.ParentVerifiedState) {
            findNavController().navigate(R.id.navigation_account_verification_succeeded)
        }
    }

    override fun createTranslator() = ViewModelProvider(requireActivity(), BaseViewModel.Companion)[AccountVerificationTransformer::class.java]

    override fun onResume() {
        super.onResume()
        // Checking on every resume notices a confirmation made in the mail app while this screen
        // was in the background.
        dispatchAction(AccountVerificationEvent.CheckVerification)
    }
}

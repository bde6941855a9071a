/*
 * Shows the success screen reached once verification is confirmed. It fills the app name into the
 * title and offers only a close action that pops back past login. render ignores every state and
 * nothing is dispatched here. The transformer is still taken from the activity scope, like on the
 * other verification screens.
 */
package fr.torrolix.grandlac.ui.verification

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.binding.AccountVerificationSucceededBinding
import account.verification.AccountVerificationEvent
import account.verification.AccountVerificationTransformer
import account.verification.VerificationState
import fr.torrolix.romeairportbus.R

class AccountVerificationSucceededFragment :
    MviFragment<AccountVerificationSucceededBinding, AccountVerificationEvent, VerificationState, AccountVerificationTransformer>() {

    companion object {}

    override val bindingInflater = AccountVerificationSucceededBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun render(ui: VerificationState) = Unit

    private fun setupViews() {
        // Insert the app name into the title text
        val appName = context?.getString(R.string.app_name) ?: ""
        val tvText = binding.tvWelcomeTitle.text.toString().replace("$(PARAM_1)", appName)
        binding.tvWelcomeTitle.text = tvText

        binding.ivClose.setOnClickListener { navigateToLogin() }
    }

    private fun navigateToLogin() {
        // Inclusive pop removes the login destination along with the verification screens above
        // it.
        findNavController().popBackStack(R.id.navigation_login, true)
    }

    override fun createTranslator() = ViewModelProvider(requireActivity(), BaseViewModel.Companion)[AccountVerificationTransformer::class.java]
}

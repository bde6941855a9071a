/*
 * Shows the screen reached after a verification mail was requested, with a resend link that is
 * throttled by a timer. Setup bolds the user's address, underlines the resend link and schedules
 * it to be enabled after 30 seconds. Tapping the link disables and dims it, drops its underline,
 * schedules the re-enable again and dispatches SendVerificationEmail. All delayed work goes
 * through one main-thread Handler, which is cleared in onDestroyView. Each resume dispatches
 * CheckVerification, and render moves to the succeeded screen on ParentVerifiedState.
 */
package fr.torrolix.grandlac.ui.verification

import torrolix.auth.AccountApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.binding.AccountVerificationRequestedBinding
import account.verification.AccountVerificationEvent
import account.verification.AccountVerificationTransformer
import account.verification.VerificationState
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.User

class AccountVerificationRequestedFragment : MviFragment<AccountVerificationRequestedBinding, AccountVerificationEvent, VerificationState, AccountVerificationTransformer>() {

    /**
     * Uses the main looper, so posted callbacks run on the UI thread where the views can be
     * changed.
     */
    private var handler = Handler(Looper.getMainLooper())
    private var user: User? = null

    companion object {}

    override val bindingInflater = AccountVerificationRequestedBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        user = AccountApi.getCurrentUser()

        setupViews()
    }

    private fun setupViews() {
        // Highlight the user email address in bold
        user?.userMail?.let { email ->
            val tvText = binding.tvWelcome.text.toString().replace("$(PARAM_1)", email)
            // Same placement as in AccountVerificationFragment: the bold span covers the first
            // place where the address appears in the replaced text.
            val tvTextStartIndex = tvText.indexOf(email)
            val spannableText = SpannableStringBuilder(tvText)
            spannableText.setSpan(StyleSpan(Typeface.BOLD), tvTextStartIndex, tvTextStartIndex + email.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.tvWelcome.text = spannableText
        }

        // OR adds the underline bit and keeps every other paint flag.
        binding.tvResendEmail.paintFlags = binding.tvResendEmail.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        scheduleResendEnable()

        binding.tvResendEmail.setOnClickListener {
            // Blocks further sends until enableResendLink runs; the 0.25 alpha dims the link to
            // show this.
            it.isEnabled = false
            it.alpha = 0.25f
            // Only the underline is cleared; the other paint flags stay.
            binding.tvResendEmail.paintFlags = binding.tvResendEmail.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()

            // Every tap posts a new callback without removing ones already pending.
            scheduleResendEnable()

            dispatchAction(AccountVerificationEvent.SendVerificationEmail)
        }

        binding.btnAccessEmail.setOnClickListener { openMailClient() }
        binding.ivClose.setOnClickListener { navigateToLogin() }
    }

    private fun scheduleResendEnable() {
        // 30000 milliseconds is a 30-second wait before the link works again.
        handler.postDelayed({ enableResendLink() }, 30000)
    }

    private fun navigateToLogin() {
        // Inclusive pop, so the login destination is removed too.
        findNavController().popBackStack(R.id.navigation_login, true)
    }

    private fun openMailClient() {
        try {
            // apply adds the flag and category before startActivity receives the intent.
            Intent(Intent.ACTION_MAIN).also { startActivity(it.apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addCategory(Intent.CATEGORY_APP_EMAIL)
            }) }
        } catch (e: ActivityNotFoundException) {
            // Ignored when no mail client is available
        }
    }

    /**
     * Undoes each change the click handler made: full opacity, enabled again, underline restored.
     */
    private fun enableResendLink() = binding.tvResendEmail.apply {
        alpha = 1.0f
        isEnabled = true
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun render(ui: VerificationState) {
        if (ui is VerificationState.ParentVerifiedState) {
            findNavController().navigate(R.id.navigation_account_verification_succeeded)
        }
    }

    override fun createTranslator() = ViewModelProvider(requireActivity(), BaseViewModel.Companion)[AccountVerificationTransformer::class.java]

    override fun onDestroyView() {
        super.onDestroyView()
        // Passing null drops every pending callback, so enableResendLink never touches the binding
        // after the view is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Catches a confirmation made in the mail app while this screen was paused.
        dispatchAction(AccountVerificationEvent.CheckVerification)
    }
}

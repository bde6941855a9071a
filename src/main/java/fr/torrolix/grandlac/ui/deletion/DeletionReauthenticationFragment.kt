/*
 * Drives the account-deletion reauthentication step inside a web view, sharing the activity-scoped
 * DeletionViewModel with the rest of the deletion flow. On creation it wires the web view's
 * callback to dispatch view-model actions for logout, token updates and back navigation, and to
 * show a dialog on errors. It also mirrors the loading stream onto a progress bar, then asks the
 * view model for the anonymization page URL. render loads that URL once it arrives. When the flow
 * reports completion, render shows a success dialog whose only button restarts the host activity.
 */
package fr.torrolix.grandlac.ui.deletion

import app.nav.DeletionAction
import app.nav.DeletionUiModel
import app.nav.DeletionViewModel
import accountdeletion.WebViewCallback
import accountdeletion.attachWebViewCallback
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.error.DialogStyle
import app.error.restartActivity
import app.error.setGone
import app.error.setVisible
import app.error.showDialog
import dialog.DialogCallback
import app.binding.ReauthenticationBinding as FragmentReauthenticationBinding
import fr.torrolix.romeairportbus.R
import reactive.disposableBy

class DeletionReauthenticationFragment :
    MviFragment<FragmentReauthenticationBinding, DeletionAction, DeletionUiModel, DeletionViewModel>() {
    /**
     * The getter runs on every access, but because it is keyed to the activity's store with
     * BaseViewModel as factory, it returns the same instance each time. requireActivity throws if
     * the fragment is not attached.
     */
    override fun createTranslator(): DeletionViewModel = viewModel; val viewModel: DeletionViewModel
        get() =
            ViewModelProvider(
                requireActivity(),
                BaseViewModel,
            ).get(DeletionViewModel::class.java)

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentReauthenticationBinding =
        FragmentReauthenticationBinding::inflate

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        bindWebView()
        // bindWebView runs first so the callback and progress subscription exist before render
        // receives the URL and starts loading.
        dispatchAction(DeletionAction.RequestAnonymizationModalUrl)
    }

    override fun render(state: DeletionUiModel) {
        when (state) {
            is DeletionUiModel.AnonymizationModal -> {
                // A null url leaves the web view untouched.
                state.url?.let { binding.webView.loadUrl(it) }
            }
            is DeletionUiModel.Completed -> {
                // A Completed state whose flag is false does nothing.
                if (state.completed) showDeletionSuccess()
            }
            else -> Unit
        }
    }

    private fun bindWebView() {
        binding.webView.apply {
            attachWebViewCallback(
                binding.webView,
                object : WebViewCallback {
                    override fun onLogout() {
                        dispatchAction(DeletionAction.Logout)
                    }
                    override fun onToken(token: String) {
                        dispatchAction(DeletionAction.UpdateToken(token))
                    }
                    override fun onError(errorCode: Int?) {
                        // The guard skips the dialog once the fragment has lost its activity,
                        // since showErrorDialog calls requireActivity, which would throw.
                        if (activity != null) showErrorDialog()
                    }
                    override fun onBack() {
                        parentFragmentManager.popBackStack()
                    }
                },
            )
            // The subscription is added to disposables, so it ends when that bag is disposed.
            isLoading.subscribe { isLoading ->
                if (isLoading) {
                    binding.progressBar.setVisible()
                } else {
                    binding.progressBar.setGone()
                }
            }.disposableBy(disposables)
        }
    }

    private fun showDeletionSuccess() {
        val message =
            "${getString(R.string.delete_account_alert_success_text_1)}" +
                "\n\n${getString(R.string.delete_account_alert_success_text_2)}" +
                "\n\n${getString(R.string.delete_account_alert_success_text_3)}"

        showDialog(
            context = requireContext(),
            dialogStyle = DialogStyle.CONFIRMATION,
            descriptionMessage = message,
            positiveButtonMessage = getString(R.string.common_button_understood),
            negativeButtonMessage = null,
            dialogListener = object : DialogCallback {
                override fun onPositiveButtonClick() {
                    activity?.restartActivity()
                }
            }
        )
    }

    /**
     * With a message such as "Failure(message=Timeout)", the two substring calls yield "Timeout".
     * With null, as passed from onError, the generic network error text is shown. The dialog is
     * not cancelable, so OK, which backs out of the screen, is the only way to close it.
     */
    private fun showErrorDialog(message: String? = null) {
        // Takes the text between "message=" and the last ")" of the error description
        val errorMessage =
            message?.substringAfter("message=")
                ?.substringBeforeLast(")")
                ?: getString(R.string.common_alert_message_network_error)
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.app_name)
            .setMessage(errorMessage)
            .setCancelable(false)
            .setPositiveButton(R.string.common_button_ok) { _, _ -> navigateBack() }
            .create()
            .show()
    }

    private fun navigateBack() {
        activity?.onBackPressed()
    }

    companion object
}

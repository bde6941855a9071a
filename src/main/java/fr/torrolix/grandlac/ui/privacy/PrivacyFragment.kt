/*
 * Shows the privacy policy text for the configured network. onViewCreated sets the section title
 * and dispatches Load with the network id as a string. render then places the returned HTML in the
 * content view, logs and shows an error message, or sets the navigation bar visibility. The view
 * model comes from the activity's ViewModelProvider, so it outlives this fragment's view.
 */
package fr.torrolix.grandlac.ui.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.config.AccessibilityUtils
import app.config.AppConfig
import app.binding.FragmentPrivacyBinding
import fr.torrolix.romeairportbus.R
import logging.Logger
import privacy.PrivacyEvent
import privacy.PrivacyState
import privacy.PrivacyViewModel

class PrivacyFragment : MviFragment<FragmentPrivacyBinding, PrivacyEvent, PrivacyState, PrivacyViewModel>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.layoutInformationsPrivacy.title.text = getString(R.string.privacy_policy_label_title)
        // The answer does not come back from this call; it reaches the screen later as a state
        // passed to render.
        dispatchAction(PrivacyEvent.Load(AppConfig.networkId.toString()))
    }

    override fun render(ui: PrivacyState) {
        when (ui) {
            is PrivacyState.Content -> {
                // The text is treated as HTML and handed to the accessibility helper rather than
                // set on the view directly.
                AccessibilityUtils.loadHtmlContent(binding.layoutInformationsPrivacy.content, ui.text)
            }

            is PrivacyState.Error -> {
                Logger.log(ui.message)
                showMessage(ui.message)
            }

            is PrivacyState.NavigationBarVisibility -> setNavigationBarVisible(ui.visible)
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPrivacyBinding
        get() = FragmentPrivacyBinding::inflate

    override fun createTranslator(): PrivacyViewModel = ViewModelProvider(requireActivity(), BaseViewModel.Companion).get(PrivacyViewModel::class.java)

    companion object
}

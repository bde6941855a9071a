/*
 * Shows contact details in a fragment typed through MviFragment by its binding, intent, state and
 * view model classes. After the view is created it writes the section title and dispatches
 * LoadContact with the context. Render maps each ContactState: Loading passes its flag to
 * navigation bar visibility, ShowError both logs and shows the message, and ShowContact puts the
 * loaded text into the content view.
 */
package fr.torrolix.grandlac.ui.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.contact.ContactIntent
import app.contact.ContactState
import app.contact.ContactViewModel
import logging.Logger
import app.text.setContentText
import app.binding.ContactBinding as FragmentContactBinding
import fr.torrolix.romeairportbus.R

class ContactFragment : MviFragment<FragmentContactBinding, ContactIntent, ContactState, ContactViewModel>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentContactBinding get() {
        return FragmentContactBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.contactInfo.title.text = getString(R.string.contact_label_title)
        // Dispatched after super.onViewCreated and the title assignment, so the binding is ready
        // when states start arriving.
        dispatchAction(ContactIntent.LoadContact(requireContext()))
    }

    override fun render(ui: ContactState) {
        when (ui) {
            is ContactState.Loading -> {
                setNavigationBarVisible(ui.isLoading)
            }

            is ContactState.ShowError -> {
                Logger.logError(ui.message)
                showMessage(ui.message)
            }
            is ContactState.ShowContact -> {
                binding.contactInfo.content.setContentText(ui.textContact)
            }
        }
    }

    override fun createTranslator(): ContactViewModel {
        // The view model is scoped to the activity, not the fragment, with BaseViewModel's
        // companion as the factory, so it outlives the fragment's view and is shared with other
        // fragments of that activity.
        return ViewModelProvider(requireActivity(), BaseViewModel.Companion).get(
            ContactViewModel::class.java)
    }

    companion object {

    }

}

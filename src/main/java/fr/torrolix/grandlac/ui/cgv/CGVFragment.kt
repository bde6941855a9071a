/*
 * Shows the CGV text in a fragment typed through MviFragment by its binding, intent, state and
 * view model classes. Once the view exists it sets the section title and dispatches a LoadCgv
 * intent carrying the context. Render turns each CgvState variant into one UI change: the loading
 * flag drives navigation bar visibility, an error is logged and shown, and the loaded text fills
 * the content view.
 */
package fr.torrolix.grandlac.ui.cgv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.cgv.CgvIntent
import app.cgv.CgvState
import app.cgv.CgvViewModel
import logging.Logger
import app.text.setContentText
import app.binding.CgvFragmentBinding as FragmentCgvBinding
import fr.torrolix.romeairportbus.R

class CGVFragment : MviFragment<FragmentCgvBinding, CgvIntent, CgvState, CgvViewModel>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentCgvBinding get() {
        return FragmentCgvBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.informations.title.text = getString(R.string.cgv_label_title)
        // The intent is dispatched only after the title is set and the binding is in use, so
        // loading starts after the view is built.
        dispatchAction(CgvIntent.LoadCgv(requireContext()))
    }

    override fun render(ui: CgvState) {
        when (ui) {
            is CgvState.Loading -> {
                setNavigationBarVisible(ui.isLoading)
            }

            is CgvState.ShowError -> {
                Logger.logError(ui.message)
                showMessage(ui.message)
            }

            is CgvState.ShowCgv -> {
                binding.informations.content.setContentText(ui.textCgv)
            }
        }
    }

    override fun createTranslator(): CgvViewModel {
        // Scoping to requireActivity() with the BaseViewModel companion as factory makes every
        // fragment of the same activity share one CgvViewModel.
        return ViewModelProvider(requireActivity(), BaseViewModel.Companion).get(
            CgvViewModel::class.java)
    }

    companion object {
    }

}

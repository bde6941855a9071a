/*
 * Shows the account-deletion terms: a collapsible list of the user's networks, a details card
 * leading to per-profile deletion details, and a confirm button that moves to the authentication
 * destination. It dispatches Init, then render stores the user and network list in fields that the
 * click handlers read later. The details card only gets its listener once tickets arrive after a
 * non-empty network list, and that handler reads the lateinit user. The flow therefore needs
 * UserLoaded and NetworksLoaded to be rendered before TicketsLoaded.
 */
package fr.torrolix.grandlac.ui.deletion

import app.nav.DeletionAction
import app.nav.DeletionUiModel
import app.nav.DeletionViewModel
import app.nav.ProfileDeletionTermsFragmentDirections
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.error.fadeIn
import app.error.loadImageWithFallback
import app.error.toggleVisibility
import app.binding.AccountDeletionBinding as FragmentAccountDeletionBinding
import app.binding.NetworkItemBinding as RvNetworksItemBinding
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.NetworkItem
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.User
import recycler.BindingAdapter
import timber.log.Timber

class DeletionTermsFragment : MviFragment<FragmentAccountDeletionBinding, DeletionAction, DeletionUiModel, DeletionViewModel>() {
    override fun createTranslator(): DeletionViewModel = viewModel; val viewModel: DeletionViewModel
        get() =
            ViewModelProvider(
                requireActivity(),
                BaseViewModel,
            ).get(DeletionViewModel::class.java)

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAccountDeletionBinding =
        FragmentAccountDeletionBinding::inflate

    /**
     * lateinit: reading it before a UserLoaded state has been rendered throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var user: User
    private var networkItems: List<NetworkItem> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        dispatchAction(DeletionAction.Init)
    }

    override fun render(state: DeletionUiModel) {
        when (state) {
            is DeletionUiModel.Loading -> {
                setNavigationBarVisible(state.loading)
                // The main layout fades in only when loading ends, while the navigation bar
                // follows the loading flag either way.
                if (!state.loading) binding.mainLayout.fadeIn()
            }
            is DeletionUiModel.UserLoaded -> {
                user = state.user
            }
            is DeletionUiModel.NetworksLoaded -> {
                networkItems = state.networks
                setupNetworkList()
            }
            is DeletionUiModel.TicketsLoaded -> {
                // Tickets arriving while no networks are known are ignored, so the details card
                // stays without a click listener.
                if (networkItems.isNotEmpty()) {
                    bindTickets(state.tickets)
                }
            }
            is DeletionUiModel.Error -> Timber.e(state.throwable)
            else -> Unit
        }
    }

    private fun setupNetworkList() {
        // Each NetworksLoaded replaces the adapter with a new one built from the current list.
        // Every row shows the network's ticket image, with a fallback, and its name.
        binding.rvNetworks.adapter =
            BindingAdapter(
                inflate = RvNetworksItemBinding::inflate,
                data = networkItems,
                binder = { network: NetworkItem, _: Int ->
                    this.binding.networkPicture.loadImageWithFallback(network.networkTicketImage)
                    this.binding.networkName.setText(network.networkName)
                },
            )
        binding.rvNetworks.layoutManager = LinearLayoutManager(context)
    }

    private fun bindClickListeners() {
        binding.cardNetworks.setOnClickListener { toggleNetworks(this) }
        binding.btnConfirm.setOnClickListener { navigateToAuthentication(this) }
    }

    private fun bindTickets(tickets: List<Ticket>) {
        binding.cardDetails.setOnClickListener {
            navigateToProfileMenu(this, tickets)
        }
    }

    /**
     * These click handlers receive the fragment explicitly and reach its private fields and
     * binding through it.
     */
    companion object {
        private fun navigateToProfileMenu(fragment: DeletionTermsFragment, tickets: List<Ticket>) {
            // A null profile list falls back to a one-element array holding the user.
            val profiles = fragment.user.profiles?.toTypedArray() ?: arrayOf(fragment.user)
            val action =
                ProfileDeletionTermsFragmentDirections.actionToProfileDeletionDetails(
                    profiles,
                    fragment.networkItems.toTypedArray(),
                    tickets.toTypedArray(),
                    true,
                )
            fragment.findNavController().navigate(action)
        }

        private fun toggleNetworks(fragment: DeletionTermsFragment) {
            fragment.binding.rvNetworks.toggleVisibility()
            // The rotation accumulates rather than switching between two values (0, 180, 360 and
            // so on), so the arrow flips on each tap.
            fragment.binding.ivNetworks.rotation = fragment.binding.ivNetworks.rotation + 180F
        }

        private fun navigateToAuthentication(fragment: DeletionTermsFragment) {
            fragment.findNavController().navigate(R.id.navigation_account_deletion_authentication)
        }
    }
}

/*
 * Shows the terms screen shown before a profile is deactivated. onViewCreated reads the profile
 * from the navigation arguments and sends an init action to the view model, and render then
 * redraws the screen as each state arrives. NetworksLoaded stores the networks and builds the
 * collapsible list. TicketsLoaded only wires the details card once networks are present, so
 * networks must arrive before tickets for the card to respond. Confirming the warning dialog
 * disables the button and dispatches the disable action, and ProfileDisabled then pops back to
 * profile management. profile is lateinit and set in onViewCreated, so the listeners and dialog
 * callbacks that read it depend on that call having run.
 */
package fr.torrolix.grandlac.ui.deletion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.arch.BaseViewModel
import app.arch.MviFragment
import dialog.DialogCallback
import app.binding.FragmentProfileDeletionBinding
import app.binding.NetworkItemBinding as RvNetworksItemBinding
import fr.torrolix.grandlac.views.isVisible
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.NetworkItem
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.User
import app.nav.DeletionAction
import app.nav.DeletionUiModel
import app.nav.DeletionViewModel
import app.nav.ProfileDeletionTermsFragmentArgs
import app.nav.ProfileDeletionTermsFragmentDirections
import recycler.BindingAdapter
import timber.log.Timber
import app.error.DialogStyle
import app.error.DialogUtils
import app.error.ViewAnimations
import app.error.loadImageWithFallback
import app.error.toggleVisibility

class ProfileDeletionTermsFragment :
    MviFragment<FragmentProfileDeletionBinding, DeletionAction, DeletionUiModel, DeletionViewModel>() {
    private val args: ProfileDeletionTermsFragmentArgs by navArgs()

    /**
     * Starts empty and is replaced by each NetworksLoaded. It feeds both the list adapter and the
     * arguments passed on to the details screen.
     */
    private var networks: List<NetworkItem> = listOf()
    private lateinit var profile: User

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentProfileDeletionBinding =
        FragmentProfileDeletionBinding::inflate

    /**
     * Sends the profile as a one-element array together with the current networks and the given
     * tickets, followed by a false flag.
     */
    private fun navigateToManagement(tickets: List<Ticket>, v: View) {
        val action = ProfileDeletionTermsFragmentDirections.actionToProfileDeletionDetails(
            arrayOf(profile),
            networks.toTypedArray(), tickets.toTypedArray(), false
        )
        findNavController().navigate(action)
    }

    private fun setupNetworksList() {
        // The adapter receives the list as it is at this moment, so a later NetworksLoaded builds
        // a new adapter rather than updating this one.
        binding.rvNetworks.adapter =
            BindingAdapter(RvNetworksItemBinding::inflate, networks) { network, position ->
                // `binding` here is the item's binding, provided by the view holder receiver
                binding.networkPicture.loadImageWithFallback(
                    network.networkTicketImage
                )
                binding.networkName.text = network.networkName
            }
        binding.rvNetworks.layoutManager = LinearLayoutManager(context)
    }

    private fun setupListeners() {
        // Sets the spoken hint from the list's starting visibility before the card has been
        // tapped.
        updateToggleAccessibility()
        binding.networksCard.setOnClickListener(::onNetworksToggleClicked)
        binding.confirmButton.setOnClickListener(::onDeleteClicked)
    }

    private fun onNetworksToggleClicked(view: View) {
        binding.rvNetworks.toggleVisibility()
        // Adds 180 degrees on each tap, so the rotation grows 180, 360, 540 and the arrow flips
        // direction every time.
        binding.networksIcon.rotation += 180f
        // Runs after the toggle, so the hint describes the next tap: "close" while the list is
        // visible and "open" while it is hidden.
        updateToggleAccessibility()
    }

    private fun onDeleteClicked(view: View) {
        showDeleteConfirmation()
    }

    private fun showDeleteConfirmation() {
        DialogUtils.showDialog(
            requireContext(),
            DialogStyle.WARNING_HIGH,
            getString(R.string.profile_deactivation_alert_confirmation),
            getString(R.string.common_button_confirm),
            getString(R.string.common_button_cancel),
            object : DialogCallback {
                override fun onPositiveClick() {
                    // The button is disabled before dispatching, which blocks repeat
                    // confirmations. If profileId is null, no action is sent and the button stays
                    // disabled.
                    binding.confirmButton.isEnabled = false
                    profile.profileId?.let {
                        dispatchAction(
                            DeletionAction.DisableProfile(it)
                        )
                    }
                }

                override fun onNegativeClick() {
                    // Cancel leaves the whole screen rather than only closing the dialog.
                    findNavController().popBackStack()
                }
            })
    }

    private fun updateToggleAccessibility() {
        val hintId =
            if (binding.rvNetworks.isVisible()) {
                R.string.profile_deactivation_button_close_shops_accessibility_hint
            } else {
                R.string.profile_deactivation_button_open_shops_accessibility_hint
            }
        // Only the label that accessibility services announce for the card's click action changes.
        // With a null command, the card's own click listener still handles the click.
        ViewCompat.replaceAccessibilityAction(
            binding.networksCard,
            AccessibilityActionCompat.ACTION_CLICK,
            getText(hintId),
            null
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before setupListeners and the init dispatch, because both paths read
        // profile.
        profile = args.profile
        setupListeners()
        dispatchAction(
            DeletionAction.InitProfile(profile)
        )
    }

    override fun render(ui: DeletionUiModel) {
        when (ui) {
            is DeletionUiModel.Error -> {
                Timber.e(ui.throwable)
            }
            is DeletionUiModel.Loading -> {
                // The navigation bar follows the loading flag, and the main layout fades in once
                // loading ends.
                setNavigationBarVisible(ui.visible)
                if (!ui.visible) {
                    ViewAnimations.fadeIn(binding.mainLayout)
                }
            }
            is DeletionUiModel.NetworksLoaded -> {
                networks = ui.networks
                setupNetworksList()
            }
            is DeletionUiModel.TicketsLoaded -> {
                // Tickets that arrive while networks is still empty are dropped, leaving the
                // details card without a listener.
                if (networks.isNotEmpty()) {
                    showTickets(ui.tickets)
                }
            }
            is DeletionUiModel.NetworkError -> {
            }
            is DeletionUiModel.ProfileDisabled -> findNavController().popBackStack(
                R.id.navigation_profile_management,
                false
            )
            // nothing here
            else -> {}
        }
    }

    /**
     * Scoped to the activity, so other fragments of the same activity that request this class
     * share the same instance and its state.
     */
    override fun createTranslator(): DeletionViewModel =
        ViewModelProvider(requireActivity(), BaseViewModel.Companion).get(
            DeletionViewModel::class.java
        )

    private fun showTickets(tickets: List<Ticket>) {
        // Each TicketsLoaded replaces the listener, so a tap passes on the most recent ticket
        // list.
        binding.detailsCard.setOnClickListener {
            navigateToManagement(
                tickets,
                it
            )
        }
    }
}

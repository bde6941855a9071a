/*
 * Shows the details of a pending profile or account deletion as a three-level expandable list:
 * each profile, the networks where it holds tickets, and its tickets on each network with
 * identical ones merged. Navigation arguments supply the profiles, networks and tickets, which are
 * copied into lists in onViewCreated before the nested adapters are built. The nested adapters
 * filter those lists by profileId, userId and networkId to decide what each row shows. The shared
 * DeletionViewModel drives render, which only fades the layout in.
 */
package fr.torrolix.grandlac.ui.deletion

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.arch.MviFragment
import app.arch.BaseViewModel.Companion as ViewModelFactory
import app.binding.ProfileDeletionDetailsBinding as FragmentProfileDeletionDetailsBinding
import app.binding.NetworkItemBinding as RvNetworksItemBinding
import app.binding.ProfileTicketsItemBinding as RvProfileItemTicketsBinding
import app.binding.RvTicketsItemBinding
import app.nav.DeletionAction
import app.nav.DeletionUiModel
import app.nav.DeletionViewModel
import app.nav.ProfileDeletionDetailsFragmentArgs
import app.error.fadeIn
import app.error.loadImageWithFallback
import app.error.loadProfileImage
import app.error.setGone
import app.error.setVisible
import app.error.toggleVisibility
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.NetworkItem
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.User
import recycler.BindingAdapter

/**
 * Takes its view model from the activity, so the deletion state is shared with other fragments of
 * that activity.
 */
class ProfileDeletionDetailsFragment : MviFragment<FragmentProfileDeletionDetailsBinding, DeletionAction, DeletionUiModel, DeletionViewModel>() {

    override val bindingInflater get() = FragmentProfileDeletionDetailsBinding::inflate

    private val args: ProfileDeletionDetailsFragmentArgs by navArgs()
    /**
     * These three lists are filled in onViewCreated before setupContent runs, and every adapter
     * lambda reads them, so they must not be used earlier.
     */
    private lateinit var profiles: List<User>
    private lateinit var networks: List<NetworkItem>
    private lateinit var tickets: List<Ticket>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isAccount only picks the title text; the list below is built the same way for both
        // cases.
        binding.title.text = if (args.isAccount) {
            getString(R.string.account_detail_label_title)
        } else {
            getString(R.string.profile_detail_label_title)
        }
        // The argument arrays are converted to lists here because the filters in setupProfileList
        // need lists.
        profiles = args.profiles.toList()
        networks = args.networks.toList()
        tickets = args.tickets.toList()

        setupContent()
    }

    private fun setupContent() {
        setupProfileList()
    }

    /**
     * Groups tickets by fingerprint and gives a copy of the first ticket of each group the group
     * total as userQuantity, counting a null quantity as 1. For example, quantities 2,
     * null and 3 with one fingerprint give a single ticket with 6. Groups keep the order in which
     * each fingerprint first appears.
     */
    private fun collapseTickets(list: List<Ticket>): List<Ticket> {
        // Regroupe les tickets par fingerprint et additionne leurs quantités (1 par défaut)
        return list
            .groupBy { it.fingerprint }
            .map { (_, tickets) ->
                tickets.first().copy(userQuantity = tickets.sumOf { it.userQuantity ?: 1 })
            }
    }

    /**
     * Only a Loading state whose shown flag is false triggers the fade-in; every other state is
     * ignored here.
     */
    override fun render(ui: DeletionUiModel) {
        if (ui is DeletionUiModel.Loading && !ui.shown) {
            binding.mainLayout.fadeIn()
        }
    }

    private fun setupProfileList() {
        binding.ticketsRecycler.layoutManager = LinearLayoutManager(context)

        // One row per profile. Inside the lambda, binding is that row's item binding, not the
        // fragment's. The networks kept for a profile are those with at least one ticket matching
        // both the network and the profile.
        binding.ticketsRecycler.adapter = BindingAdapter(RvProfileItemTicketsBinding::inflate, profiles) { profile, _ ->

            val networksForThisProfile = networks
                .filter { network ->
                    tickets.any { ticket ->
                        network.networkId == ticket.networkId &&
                        profile.profileId == ticket.userId
                    }
                }
            val ticketsForThisProfile = tickets.filter { profile.profileId == it.userId }
            // A null quantity counts as 0 here, while collapseTickets counts it as 1. So a profile
            // whose only ticket has a null quantity gets a total of 0 and a row that cannot
            // expand.
            val ticketQuantityForThisProfile = ticketsForThisProfile.sumOf { it.userQuantity ?: 0 }

            // Each bound row keeps its own flag, and only the click listener below changes it.
            var areTicketsExpanded = true
            val hasTickets = ticketQuantityForThisProfile > 0

            // Only rows with a positive total can expand. Each tap toggles the inner list, turns
            // the arrow by 180 degrees and switches the colours.
            if (hasTickets) {
                binding.cvProfile.setOnClickListener {
                    binding.rvTickets.toggleVisibility()
                    binding.ivExpand.rotation += 180f
                    areTicketsExpanded = !areTicketsExpanded
                    applyExpandedTint(areTicketsExpanded, binding)
                }
            } else {
                binding.ivExpand.setGone()
                applyExpandedTint(false, binding)
            }

            binding.profilePicture.loadProfileImage(profile.userPictureUrl)
            binding.profileName.text = profile.fullName
            // The singular text is also used for a total of 0 or 1; only 2 and above use the
            // plural.
            binding.profileTicketsQuantity.text = if (ticketQuantityForThisProfile <= 1) {
                getString(R.string.profile_detail_label_tickets_left)
            } else {
                getString(R.string.profile_detail_label_tickets_left_plural)
            }

            // The literal placeholder "$(PARAM_1)" in the chosen string is replaced with the
            // total. For example, a total of 3 puts "3" where the placeholder was.
            binding.profileTicketsQuantity.text = binding.profileTicketsQuantity.text.toString()
                .replace("\$(PARAM_1)", ticketQuantityForThisProfile.toString())

            binding.rvTickets.layoutManager = LinearLayoutManager(context)
            // The second level has one row per network in networksForThisProfile, so each network
            // shown has at least one ticket for this profile.
            binding.rvTickets.adapter = BindingAdapter(RvNetworksItemBinding::inflate, networksForThisProfile) { network, _ ->
                binding.networkPicture.loadImageWithFallback(network.networkTicketImage)
                binding.networkName.text = network.networkName
                binding.networkName.contentDescription =
                    getString(R.string.profile_detail_label_network_accessibility)
                        .replace("\$(PARAM_1)", binding.networkName.text.toString())

                // Tickets are filtered by both network and profile before merging, so tickets from
                // different profiles or networks are never combined.
                val ticketsForThisNetworkAndProfile = tickets
                    .filter { network.networkId == it.networkId && it.userId == profile.profileId }

                val collapsedTickets = collapseTickets(ticketsForThisNetworkAndProfile)

                // display tickets
                binding.ticketsRecycler.setVisible()
                binding.ticketsRecycler.layoutManager = LinearLayoutManager(context)
                // The third level shows one row per fingerprint, with the merged quantity from
                // collapseTickets.
                binding.ticketsRecycler.adapter = BindingAdapter(RvTicketsItemBinding::inflate, collapsedTickets) { ticket, _ ->
                    binding.ticketName.text = ticket.product?.productName
                    binding.ticketQuantity.text = ticket.userQuantity.toString()
                    // PARAM_1 gets the quantity and PARAM_2 gets the product name as already shown
                    // in the TextViews.
                    binding.root.contentDescription = getString(R.string.profile_detail_label_product_number_accessibility)
                        .replace("\$(PARAM_1)", binding.ticketQuantity.text.toString())
                        .replace("\$(PARAM_2)", binding.ticketName.text.toString())
                }
            }
        }

        // The fade-in runs after the profile adapter is attached, so the layout appears with its
        // rows in place.
        binding.mainLayout.fadeIn()
    }

    /**
     * Expanded rows get the tint background with a white arrow and white text. Collapsed rows, and
     * rows without tickets, get a white background with black arrow and text.
     */
    private fun applyExpandedTint(expanded: Boolean, binding: RvProfileItemTicketsBinding) {
        if (expanded) {
            binding.cvProfile.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.tint)
            )
            binding.ivExpand.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.white)
            )
            binding.profileName.setTextColor(
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
            )
            binding.profileTicketsQuantity.setTextColor(
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
            )
        } else {
            binding.cvProfile.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.white)
            )
            binding.ivExpand.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.black)
            )
            binding.profileName.setTextColor(
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.black))
            )
            binding.profileTicketsQuantity.setTextColor(
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.black))
            )
        }
    }

    /**
     * ViewModelFactory is the companion of BaseViewModel, imported under another name, and it is
     * passed as the factory for the activity-scoped provider.
     */
    override fun createTranslator(): DeletionViewModel =
        ViewModelProvider(requireActivity(), ViewModelFactory).get(DeletionViewModel::class.java)
}

/*
 * Builds the "Plus" screen, which shows a profile header, login, logout and account-deletion
 * actions, and grids of menu tiles whose contents depend on whether the user is signed in to an
 * account, anonymous, or not connected. onViewCreated first resolves the user mode, then bindUser
 * fills the header and passes control to bindAccountActions and setupTileGrids, and each of these
 * branches on that mode. The shared view model drives render, which handles loading, logout
 * success and errors.
 */
package fr.torrolix.ticket.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.binding.PlusFragmentBinding
import app.config.AppConfig
import app.config.OrderConfigHolder
import app.error.DialogUtils
import app.error.fadeIn
import app.error.loadProfileImage
import app.error.openPrincipalActivity
import app.error.setGone
import app.error.setVisible
import app.profile.ProfileAction
import app.profile.ProfileState
import app.profile.ProfileViewModel
import torrolix.auth.AccountApi
import auth.AuthProvider
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.User
import profile.AccountDeletionDirections
import profile.UserMode
import walletui.plusmenu.PlusMenuAdapter
import walletui.plusmenu.PlusMenuItem

/**
 * Works with ProfileAction inputs and ProfileState outputs on a ProfileViewModel, and sends
 * actions through dispatchAction.
 */
class PlusFragment : MviFragment<PlusFragmentBinding, ProfileAction, ProfileState, ProfileViewModel>() {

    /**
     * lateinit, so it must be assigned in onViewCreated before bindUser runs, because any earlier
     * read throws UninitializedPropertyAccessException.
     */
    private lateinit var userMode: UserMode

    /**
     * Supplies the generated binding's inflate function as a reference, so the base fragment can
     * create the binding.
     */
    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean,
    ) -> PlusFragmentBinding
        get() = PlusFragmentBinding::inflate

    /**
     * The three checks are independent, so ACCOUNT gets the profile-name link, logout and possibly
     * account deletion, while ANONYMOUS and OFF only get the login button.
     */
    private fun bindAccountActions(user: User?) {
        if (userMode == UserMode.ACCOUNT) {
            binding.profileName.setOnClickListener {
                findNavController().navigate(R.id.navigation_personal_informations)
            }
        }

        if (userMode == UserMode.ACCOUNT) {
            binding.cvLogout.setVisible()
            binding.cvLogout.setOnClickListener { dispatchAction(ProfileAction.Logout) }
        }

        if (userMode == UserMode.ACCOUNT) {
            // A safe call with == true treats a null user as not a parent, which keeps the
            // deletion button hidden.
            if (user?.isParent == true) {
                binding.btnDeleteAccount.setVisible()
                binding.btnDeleteAccount.setOnClickListener {
                    // The non-null user captured here is passed to the navigation action as an
                    // argument.
                    val action = AccountDeletionDirections.actionPlusToAccountDeletionTerms(user)
                    findNavController().navigate(action)
                }
            }
        } else {
            binding.btnLogin.setVisible()
            binding.btnLogin.setOnClickListener {
                findNavController().navigate(R.id.navigation_login)
            }
        }
    }

    /**
     * Each visible section gets its own three-column grid. For example, a parent account with
     * documents enabled gets payment, documents, submissions and biometry, which is four tiles
     * laid out as a row of three plus a row of one.
     */
    private fun setupTileGrids(canManageChildren: Boolean) {

        if (userMode == UserMode.ACCOUNT) {
            val accountItems = mutableListOf<PlusMenuItem>()

            if (canManageChildren) {
                accountItems += PlusMenuItem(
                    label = getString(R.string.more_button_payment_methods),
                    iconRes = R.drawable.ic_plus_payments,
                )
            }

            if (AppConfig.isDocumentEnabled) {
                accountItems += PlusMenuItem(
                    label = getString(R.string.more_button_documents),
                    iconRes = R.drawable.ic_plus_documents,
                )
                accountItems += PlusMenuItem(
                    label = getString(R.string.more_button_submissions),
                    iconRes = R.drawable.ic_plus_submissions,
                )
            }

            accountItems += PlusMenuItem(
                label = getString(R.string.more_button_biometry),
                iconRes = R.drawable.ic_plus_fingerprint,
            )

            binding.rvAccount.layoutManager = GridLayoutManager(requireContext(), 3)
            binding.rvAccount.adapter = PlusMenuAdapter(accountItems, this)
        } else {
            // Hides only the header here. The account grid simply gets no adapter.
            binding.headerAccount.setGone()
        }

        // ANONYMOUS users still see purchases. Only OFF hides them.
        if (userMode != UserMode.OFF) {
            val purchaseItems = mutableListOf<PlusMenuItem>()

            purchaseItems += PlusMenuItem(
                label = getString(R.string.more_button_invoices),
                iconRes = R.drawable.ic_plus_factures,
            )

            // A null network config counts the same as false, so the transfers tile is left out.
            if (OrderConfigHolder.networkConfig?.hasTransferableTickets == true) {
                purchaseItems += PlusMenuItem(
                    label = getString(R.string.more_button_transfers),
                    iconRes = R.drawable.ic_plus_transfers,
                )
            }

            binding.rvPurchases.layoutManager = GridLayoutManager(requireContext(), 3)
            binding.rvPurchases.adapter = PlusMenuAdapter(purchaseItems, this)
        } else {
            binding.headerPurchases.setGone()
        }

        val infoItems = mutableListOf<PlusMenuItem>()

        // The info grid always has legal, privacy, contact and map tiles. The tutorial tile is
        // added only when the mode is not OFF, giving 4 tiles for OFF and 5 otherwise.
        if (userMode != UserMode.OFF) {
            infoItems += PlusMenuItem(
                label = getString(R.string.more_button_tutorial),
                iconRes = R.drawable.ic_plus_tutorials,
            )
        }

        infoItems += PlusMenuItem(
            label = getString(R.string.more_button_legals),
            iconRes = R.drawable.ic_plus_terms,
        )
        infoItems += PlusMenuItem(
            label = getString(R.string.more_button_privacy_policy),
            iconRes = R.drawable.ic_plus_privacy_policy,
        )
        infoItems += PlusMenuItem(
            label = getString(R.string.more_button_contact),
            iconRes = R.drawable.ic_plus_contact,
        )
        infoItems += PlusMenuItem(
            label = getString(R.string.more_button_map),
            iconRes = R.drawable.ic_plus_map,
        )

        binding.rvInfo.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvInfo.adapter = PlusMenuAdapter(infoItems, this)

        // Service tiles are declared in a menu resource
        val menu = MenuBuilder(context).also {
            // Inflating the menu resource into a MenuBuilder lets the tiles be defined in XML and
            // read back as MenuItems.
            MenuInflater(context).inflate(R.menu.menu_plus_services, it)
        }

        val serviceItems = mutableListOf<PlusMenuItem>()
        // When the menu is empty, the services header is never made visible here and the services
        // grid gets no adapter.
        if (menu.size() != 0) {
            binding.headerServices.setVisible()

            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                // Each menu item's condensed title is reused as the tile's external link, so that
                // attribute must hold the link in the menu resource.
                serviceItems += PlusMenuItem(
                    label = item.title.toString(),
                    icon = item.icon,
                    externalLink = item.titleCondensed.toString()
                )
            }

            binding.rvServices.layoutManager = GridLayoutManager(requireContext(), 3)
            binding.rvServices.adapter = PlusMenuAdapter(serviceItems, this)
        }

        // Fades the whole layout in only after every grid has been populated.
        binding.root.fadeIn()
    }

    /**
     * The user may be null. Every header field reads it through safe calls, so nothing here throws
     * on null.
     */
    private fun bindUser(user: User?) {
        when (userMode) {

            UserMode.ACCOUNT -> {
                binding.profileName.text = user?.fullName
                binding.profilePicture.loadProfileImage(user?.userPictureUrl)
                // The client id line is the label followed by a space and the profileId, joined by
                // string interpolation.
                binding.clientId.text = "${getString(R.string.common_label_client_id)} ${user?.profileId}"
            }

            UserMode.ANONYMOUS -> {
                binding.profileName.text = getString(R.string.more_label_anonymous_mode)
                // Passing 0 for all four drawables clears any compound icons on the name text,
                // which only the ACCOUNT mode keeps.
                binding.profileName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.profilePicture.setImageResource(R.drawable.ic_profile_anonymous)
                binding.clientId.text = "${getString(R.string.common_label_client_id)} ${user?.profileId}"
            }

            UserMode.OFF -> {
                binding.profileName.text = getString(R.string.more_label_not_connected)
                binding.profileName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.profilePicture.setImageResource(R.drawable.ic_profile_default)
                binding.clientQr.setGone()
                binding.clientId.text = getString(R.string.more_label_no_client_id)
            }

        }

        bindAccountActions(user)
        // A null user or a missing isParent flag defaults to false, which hides the
        // payment-methods tile.
        val canManageChildren = user?.isParent ?: false
        setupTileGrids(canManageChildren)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The anonymous check comes first, so an anonymous session is treated as ANONYMOUS even if
        // the account API also reports a login.
        userMode = when {
            AuthProvider.auth.isAnonymous() -> UserMode.ANONYMOUS
            AccountApi.instance.isLogged() -> UserMode.ACCOUNT
            else -> UserMode.OFF
        }

        bindUser(AccountApi.instance.currentUser)

        // Sets the version label from a literal string once per view creation.
        binding.tvAppVersion.text = "Ver. 1.0.0 (389) prod"
    }

    override fun render(ui: ProfileState) {
        when (ui) {

            is ProfileState.OnLoading -> {
                // Visibility follows the loading flag directly, so true while loading and false
                // when loading ends.
                setNavigationBarVisible(ui.isLoading)
            }

            is ProfileState.OnUserLoaded -> {

            }

            is ProfileState.OnLogoutSucceed -> {
                // After a successful logout the app moves to its principal activity instead of
                // refreshing this screen.
                requireContext().openPrincipalActivity()
            }

            is ProfileState.OnError -> {
                // Clears the loading state before showing the error dialog. When the state carries
                // no message, a generic error string is used.
                setNavigationBarVisible(false)
                DialogUtils.showErrorDialog(
                    requireContext(),
                    ui.message ?: getString(R.string.common_alert_generic_error)
                )
            }

            else -> Unit
        }
    }

    /**
     * Scoping the view model to the hosting activity means other fragments in that activity share
     * this same ProfileViewModel instance, and BaseViewModel.Companion acts as the factory.
     */
    override fun createTranslator() = ViewModelProvider(
        requireActivity(), BaseViewModel.Companion
    )[ProfileViewModel::class.java]
}

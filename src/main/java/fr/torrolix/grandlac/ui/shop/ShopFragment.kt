/*
 * Runs a ticket shop screen. It asks the activity-scoped ShopViewModel for products and draws each
 * ShopState into a category dropdown and a ticket list, and the list adapter calls back into this
 * fragment when items are added, changed or removed. Quantity changes either send the user to
 * login or to a new-request screen, or write BasketItem rows through BasketStore after guest-mode
 * checks against the network's order limit. When the user is logged in, an extra category is added
 * at the end; choosing it shows a voucher form that dispatches ValidateVoucher. The chosen
 * category index is kept in CounterViewModel, and the optional departure and arrival come from the
 * shared StationStore.
 */
package fr.torrolix.grandlac.ui.shop

import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import torrolix.auth.AccountApi
import auth.AuthProvider
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsEvent.ParamKey
import app.analytics.AnalyticsEvent.ParamsBuilder
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.basket.BasketStore
import app.config.AppConfig
import app.config.FlowStep
import app.config.OrderConfigHolder
import app.config.isDematerialized
import app.config.requiresBirthday
import app.config.requiresPhoto
import app.date.DateFormats
import app.dialog.DialogCallback
import app.documents2.shopItemToRequest
import app.error.DialogStyle
import app.error.DialogUtils
import app.error.applyInterTypeface
import app.error.isUserInfoMissing
import app.error.setGone
import app.error.setVisible
import logging.Logger
import checkout.PaymentTermsUtils
import app.shop.viewmodel.CounterViewModel
import app.shop.viewmodel.LoginState
import app.shop.viewmodel.ShopAction
import app.shop.viewmodel.ShopDirections
import app.shop.viewmodel.ShopItemCallback
import app.shop.viewmodel.ShopState
import app.shop.viewmodel.ShopViewModel
import app.state.StationStore
import app.ticket.adapters.ShopTicketsAdapter
import app.binding.ShopBinding as FragmentShopBinding
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import fr.torrolix.ticket.common.model.payment.BasketItem
import fr.torrolix.ticket.common.model.products.ProductType
import fr.torrolix.ticket.common.model.products.ShopItem
import ticketui.ShopItemActions
import java.sql.SQLException

/**
 * Implements both ShopItemActions and ShopItemCallback, and is passed as both listener arguments
 * to every ShopTicketsAdapter it creates.
 */
class ShopFragment : MviFragment<FragmentShopBinding, ShopAction, ShopState, ShopViewModel>(), ShopItemActions, ShopItemCallback {

    /**
     * Fragment-scoped holder for the index of the chosen category, read on every render so a
     * reload reopens the same category; a null value means the first category.
     */
    private val productTypeViewModel: CounterViewModel by viewModels()
    /**
     * Read once in onViewCreated from the current auth, and used only for the guest-mode checks in
     * onQuantityChanged and onItemUpdated.
     */
    private var isGuestUser = false
    /**
     * Holds the items of all categories in one flat list, rebuilt on each showProductTypes call.
     */
    private val shopItems: MutableList<ShopItem> = ArrayList()
    /**
     * The category on screen. It is lateinit, so updateEmptyState must not run before
     * showProductTypes has set it.
     */
    private lateinit var productType: ProductType

    /**
     * Returns true when the current basket plus the requested quantity of item would cost more
     * than the network's guest limit, and false when no limit is set. Example: limit 50, basket
     * with 2 × 10, request of 3 × 12 gives 20 + 36 = 56 > 50, so true. Basket rows without a price
     * are skipped.
     */
    private fun exceedsGuestOrderLimit(requestedQuantity: Int, item: ShopItem): Boolean {
        val limit = OrderConfigHolder.networkConfig?.guestOrderAmountLimit?.toFloat()
            ?: return false
        val basketItems = BasketStore.getDao(requireContext()).all
        // Precondition: item must have a price here, because the !! throws on null.
        var total = item.getShopItemPrice()!!.toFloat() * requestedQuantity
        // Destructures each BasketItem by position, matching the BasketItem(uniqueId, quantity,
        // shopItem) order used when rows are built.
        for ((_, quantity, shopItem) in basketItems) {
            val price = shopItem?.getShopItemPrice() ?: continue
            total += price.toFloat() * quantity
        }
        return total > limit
    }

    /**
     * Routes flow steps other than DIRECT and VALID for logged-in users who are not guests. UPDATE
     * and MANDATORY open the new-request screen through onItemAdded, FUTURE_USE shows a warning
     * with the document start date, and any other step does nothing.
     */
    private fun handleItemStatus(itemType: FlowStep?, item: ShopItem) {
        when (itemType) {
            FlowStep.UPDATE, FlowStep.MANDATORY -> onItemAdded(item)
            FlowStep.FUTURE_USE -> {
                // With no document or no start date, Joda's DateTime(null) is the current instant,
                // so the dialog shows today.
                val startDate = org.joda.time.DateTime(item.documents?.firstOrNull()?.userDocument?.startingAt)
                    .toString(DateFormats.displayFormatter())
                DialogUtils.showDialog(
                    requireContext(), DialogStyle.WARNING_HIGH,
                    getString(R.string.shop_alert_starting_date_documents).replace("$(PARAM_1)", startDate),
                    getString(R.string.common_button_ok), callback = OkCallback(),
                )
            }
            else -> {}
        }
    }

    /**
     * Fills the dropdown, restores the earlier choice, and shows either that category's tickets or
     * the voucher form. With an empty list it shows the no-tickets layout only when the trip
     * filter is on, and it returns before productType is set.
     */
    private fun showProductTypes(productTypes: List<ProductType>) {
        if (productTypes.isEmpty()) {
            if (AppConfig.isTripFilterEnabled) {
                binding.layoutShopTickets.rvProductType.setGone()
                binding.layoutOdNoTicketsAvailable.setVisible()
            }
            return
        }

        setProductListVisible(true)

        // Ajouter un ProductType "Free Ticket" si l'utilisateur est connecté
        val allProductTypes = if (LoginState.isUserLoggedIn()) {
            // The added voucher entry is always the last index when logged in, and the click
            // handler and the check below depend on that.
            productTypes + ProductType().apply {
                productTypeName = getString(R.string.shop_free_label_ticket)
            }
        } else {
            productTypes
        }

        val productTypeNames = allProductTypes.map { it.productTypeName }
        shopItems.clear()
        // Adds up every non-null category list into one list, in category order.
        shopItems.addAll(
            allProductTypes.mapNotNull { it.shopItems }.fold(
                mutableListOf<ShopItem>()
            ) { acc, items -> acc.plus(items).toMutableList() },
        )
        // A stored index past the end of the new list falls back to the first category. Example:
        // index 3 is kept, but a refresh returns two categories; or the voucher entry was chosen
        // before logout.
        productType =
            try {
                allProductTypes[productTypeViewModel.counter.value ?: 0]
            } catch (e: IndexOutOfBoundsException) {
                allProductTypes[0]
            }
        binding.selectionCategory.setText(productType.productTypeName)
        binding.selectionCategory.setSimpleItems(productTypeNames.toTypedArray())
        // Saves the picked index so later renders reopen the same category. Picking the last entry
        // while logged in switches vsMain to the voucher form instead of building a new adapter.
        binding.selectionCategory.setOnItemClickListener { _, _, index, _ ->
            productTypeViewModel.counter.value = index
            if (LoginState.isUserLoggedIn() && index == productTypeNames.lastIndex) {
                binding.vsMain.displayedChild = 1
                setupFreeTicketInput()
            } else {
                productType = allProductTypes[index]
                binding.layoutShopTickets.rvProductType.adapter =
                    ShopTicketsAdapter(productType.shopItems, this, this, null)
                updateEmptyState()
                binding.vsMain.displayedChild = 0
            }
        }
        // Makes the same choice for the first render: the restored category decides between the
        // voucher form and the ticket list.
        if (LoginState.isUserLoggedIn() && productType == allProductTypes.last()) {
            binding.vsMain.displayedChild = 1
            setupFreeTicketInput()
        } else {
            binding.layoutShopTickets.rvProductType.adapter =
                ShopTicketsAdapter(productType.shopItems, this, this, null)
            updateEmptyState()
        }
    }

    /**
     * Sets up the voucher form: input is forced to upper case, the apply button is enabled only
     * for codes longer than three characters, and a click dispatches ValidateVoucher. It runs each
     * time the voucher entry is shown.
     */
    private fun setupFreeTicketInput() {
        binding.layoutFreeTicket.etCode.applyInterTypeface()
        binding.layoutFreeTicket.etCode.filters = binding.layoutFreeTicket.etCode.filters.plus(
            InputFilter.AllCaps(),
        )
        binding.layoutFreeTicket.etCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field shows no error, one to three characters show the minimum-length
                // error, and four or more clear it. For example "AB" shows the error with the
                // button disabled, while "ABCD" enables the button.
                if (s!!.isEmpty() || s.length > 3) {
                    binding.layoutFreeTicket.tilCode.error = null
                } else {
                    binding.layoutFreeTicket.tilCode.error = getString(R.string.common_error_voucher_min_lenght)
                }
                binding.layoutFreeTicket.btnApplyVoucher.isEnabled = s.length > 3
            }
        })
        binding.layoutFreeTicket.btnApplyVoucher.setOnClickListener { view ->
            view.isEnabled = false
            hideKeyboard()
            dispatchAction(ShopAction.ValidateVoucher(binding.layoutFreeTicket.etCode.text.toString()))
        }
        // The cast is a safe cast, so the tap does nothing if the host is not PrincipalActivity.
        binding.layoutFreeTicket.btnOpenDrawer.setOnClickListener {
            (requireActivity() as? PrincipalActivity)?.selectTicketTab()
        }
    }

    /**
     * Shows a warning with the given message and offers to log in; Cancel only closes the dialog.
     */
    private fun showGuestLoginDialog(messageRes: Int) {
        DialogUtils.showDialog(
            requireContext(), DialogStyle.WARNING_HIGH,
            requireContext().getString(messageRes),
            requireContext().getString(R.string.common_button_connect),
            getString(R.string.common_button_cancel),
            object : DialogCallback {
                override fun onPositiveClick() {
                    findNavController().navigate(R.id.navigation_login)
                }
            },
        )
    }

    /**
     * Falls back to the generic not-connected text when the error state has no message.
     */
    private fun showInternetError(message: String?) {
        DialogUtils.showDialog(
            requireContext(),
            DialogStyle.WARNING_LOW,
            message ?: getString(R.string.common_alert_internet_not_connected),
            getString(R.string.common_button_ok),
            callback = ErrorOkCallback(),
        )
    }

    private fun setProductListVisible(visible: Boolean) {
        if (visible) {
            binding.layoutShopTickets.rvProductType.setVisible()
        } else {
            binding.layoutShopTickets.rvProductType.setGone()
        }
    }

    /**
     * An empty or null category replaces the list with the no-tickets layout only when the trip
     * filter is on; otherwise the list stays visible even when it is empty.
     */
    private fun updateEmptyState() {
        if (AppConfig.isTripFilterEnabled && productType.shopItems.isNullOrEmpty()) {
            binding.layoutShopTickets.rvProductType.setGone()
            binding.layoutOdNoTicketsAvailable.setVisible()
        } else {
            binding.layoutShopTickets.rvProductType.setVisible()
            binding.layoutOdNoTicketsAvailable.setGone()
        }
    }

    /**
     * Called right after a basket row is saved when no payment terms are left; the caller then
     * deletes that row.
     */
    private fun showIncompatibleInstallments() {
        DialogUtils.showDialog(
            requireContext(), DialogStyle.WARNING_HIGH,
            requireContext().getString(R.string.shop_alert_incompatible_installments),
            requireContext().getString(R.string.common_button_ok), callback = InstallmentsOkCallback(),
        )
    }

    /**
     * Sets up the list, pull-to-refresh and trip header, then asks for products; the results come
     * back through render.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        productsShown = false

        binding.layoutShopTickets.rvProductType.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false,
        )

        isGuestUser = AuthProvider.getCurrentAuth().isAnonymous()

        binding.shopRefresh.setOnRefreshListener {
            dispatchAction(ShopAction.RefreshSettings)
        }

        // Every time the view is created, products are loaded again.
        dispatchAction(ShopAction.GetProducts())
        Analytics.logScreen("Store", mapOf("NetworkId" to AppConfig.networkIdString))

        val stationStore = StationStore.instance
        // The trip header is shown only when the trip filter is on and both a departure and an
        // arrival were chosen.
        if (AppConfig.isTripFilterEnabled && stationStore.selectedFrom != null && stationStore.selectedTo != null) {
            binding.tvShopDeparture.text = stationStore.selectedFrom?.stopName
            binding.tvShopArrival.text = stationStore.selectedTo?.stopName
            binding.tvShopModifySearch.paintFlags =
                binding.tvShopModifySearch.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.tvShopModifySearch.setOnClickListener {
                navigateBack()
            }
            binding.btnShopNewSearch.setOnClickListener {
                // Unlike Modify search, this clears both chosen stations before going up.
                StationStore.instance.clear()
                findNavController().navigateUp()
            }
            // Swaps departure and arrival in the shared store and in the labels, then loads
            // products again for the reversed trip.
            binding.ivShopOdSwap.setOnClickListener {
                val temp = stationStore.selectedFrom
                stationStore.selectedFrom = stationStore.selectedTo
                binding.tvShopDeparture.text = stationStore.selectedFrom?.stopName
                stationStore.selectedTo = temp
                binding.tvShopArrival.text = stationStore.selectedTo?.stopName
                dispatchAction(ShopAction.GetProducts())
            }
            // Puts the two stop names into the $(PARAM_1) and $(PARAM_2) placeholders for screen
            // readers.
            binding.layoutOd.contentDescription =
                getString(R.string.common_label_od_accessibility)
                    .replace("$(PARAM_1)", binding.tvShopDeparture.text.toString())
                    .replace("$(PARAM_2)", binding.tvShopArrival.text.toString())
        } else {
            binding.layoutOd.visibility = View.GONE
            binding.tvShopModifySearch.visibility = View.GONE
            binding.shopHeaderSpacer.visibility = View.VISIBLE
        }

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    StationStore.instance.clear()
                    // The callback disables itself before sending the press again, so the next
                    // handler or the default back action takes it instead of this callback
                    // catching it a second time.
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            },
        )
    }

    /**
     * A logged-out user goes to login. Otherwise the item is turned into a request and passed
     * under the "request" key to the new-request screen.
     */
    override fun onItemAdded(shopItem: ShopItem) {
        if (!AccountApi.instance.isLogged()) {
            navigateToLogin()
        } else {
            val documentsRequest = shopItemToRequest(shopItem)
            val args = bundleOf("request" to documentsRequest)
            findNavController().navigate(R.id.navigation_new_request, args)
        }
    }

    /**
     * Only shows the guest-unavailable product warning with a login option; the basket is not
     * changed here.
     */
    override fun onCartCleared() {
        DialogUtils.showDialog(
            requireContext(), DialogStyle.WARNING_HIGH,
            requireContext().getString(R.string.shop_alert_guest_mode_unavailable_product),
            requireContext().getString(R.string.common_button_connect),
            getString(R.string.common_button_cancel),
            object : DialogCallback {
                override fun onPositiveClick() {
                    findNavController().navigate(R.id.navigation_login)
                }
            },
        )
    }

    /**
     * Opens the user's requests screen; no basket row is changed here.
     */
    override fun onItemRemoved(shopItem: ShopItem) {
        findNavController().navigate(R.id.navigation_my_requests)
    }

    /**
     * Applies each ShopState to the screen. Both error states stop the refresh spinner, call
     * setNavigationBarVisible(false), show a dialog and refresh the activity badge. OnLoading
     * passes its flag to setNavigationBarVisible, and Idle only stops the spinner.
     */
    override fun render(ui: ShopState) {
        when (ui) {
            is ShopState.ProductsLoaded -> {
                productsShown = true
                showProductTypes(ui.items)
                updateActivityUi()
            }
            is ShopState.ErrorMessage -> {
                setNavigationBarVisible(false)
                binding.shopRefresh.isRefreshing = false
                productsShown = false
                DialogUtils.showErrorDialog(requireContext(), getString(R.string.common_error_token_invalide))
                updateActivityUi()
            }
            is ShopState.ErrorState -> {
                setNavigationBarVisible(false)
                binding.shopRefresh.isRefreshing = false
                productsShown = false
                showInternetError(ui.message)
                updateActivityUi()
            }
            is ShopState.OnLoading -> {
                setNavigationBarVisible(ui.isLoading)
            }
            is ShopState.Idle -> {
                binding.shopRefresh.isRefreshing = false
            }
            is ShopState.VoucherRedeemed -> {
                // A redeemed voucher locks the code field and moves the flipper to its second
                // child.
                binding.layoutFreeTicket.tilCode.helperText = getString(R.string.shop_free_label_add_wallet)
                binding.layoutFreeTicket.etCode.isEnabled = false
                binding.layoutFreeTicket.flipper.displayedChild = 1
            }
            is ShopState.VoucherError -> {
                setNavigationBarVisible(false)
                binding.layoutFreeTicket.tilCode.error = ui.message
            }
        }
    }

    /**
     * Logs the add-to-cart event first, even for calls that are then turned down. For a logged-in
     * guest, items that guests cannot order and totals over the limit are refused. For other
     * users, steps other than DIRECT and VALID go through handleItemStatus. A logged-out user with
     * an item goes to login, and a null item is only logged.
     */
    override fun onQuantityChanged(quantity: Int, itemType: FlowStep, item: ShopItem?) {
        Analytics.logEvent(
            AnalyticsEvent.ADD_ITEM_TO_CART,
            ParamsBuilder().apply {
                // A null item or a null price is logged with a price of 0.0.
                put(ParamKey.QUANTITY, quantity)
                    .put(ParamKey.PRICE, item?.getShopItemPrice()?.toDouble() ?: 0.0)
                    .put(ParamKey.CURRENCY, AppConfig.defaultCurrency)
                    .putCustomString("NetworkId", AppConfig.networkIdString)
            }
        )
        item?.let {
            if (AccountApi.instance.isLogged()) {
                if (AppConfig.isGuestModeEnabled && isGuestUser) {
                    if (!it.isGuestOrderable) {
                        showGuestLoginDialog(R.string.shop_alert_guest_mode_unavailable_product)
                        return
                    }
                    if (exceedsGuestOrderLimit(quantity, it)) {
                        showGuestLoginDialog(R.string.shop_alert_guest_mode_max_price)
                        return
                    }
                } else if (itemType != FlowStep.DIRECT && itemType != FlowStep.VALID) {
                    handleItemStatus(itemType, it)
                    return
                }
                when (itemType) {
                    FlowStep.DIRECT, FlowStep.VALID -> {
                        // Items that need more data (dematerialized, photo, birthday), or users
                        // with missing profile info, go to the new-request screen; if currentUser
                        // is null, nothing happens.
                        if (
                            it.isDematerialized() ||
                            it.requiresPhoto() ||
                            it.requiresBirthday() ||
                            AccountApi.instance.currentUser?.isUserInfoMissing() == true
                        ) {
                            AccountApi.instance.currentUser?.let { userInfo ->
                                val directions = ShopDirections.toNewRequest(userInfo.userPictureUrl, it)
                                findNavController().navigate(directions)
                            }
                        } else {
                            try {
                                val basketItem = BasketItem(it.uniqueId, quantity, it)
                                val existing = BasketStore.getDao(requireContext()).find(it.uniqueId)
                                if (existing != null) {
                                    // An existing row gets shopItemMaxBuy plus the new quantity;
                                    // for example, max buy 5 and quantity 2 store 7.
                                    existing.quantity = existing.shopItemMaxBuy.toInt() + quantity
                                    BasketStore.getDao(requireContext()).save(existing)
                                } else {
                                    BasketStore.getDao(requireContext()).save(basketItem)
                                }

                                // Runs after the save. If no payment terms come back, the warning
                                // is shown and the row with the same uniqueId is deleted again.
                                if (PaymentTermsUtils.getPaymentTerms(requireContext()).isEmpty()) {
                                    showIncompatibleInstallments()
                                    BasketStore.getDao(requireContext()).delete(basketItem)
                                }
                            } catch (sqlException: SQLException) {
                                // A database error is only logged; the list and badge below are
                                // still refreshed.
                                Logger.d(sqlException)
                            }
                            binding.layoutShopTickets.rvProductType.adapter?.notifyDataSetChanged()
                            updateActivityUi()
                        }
                    }
                    else -> {}
                }
            } else {
                navigateToLogin()
            }
        }
    }

    /**
     * Only the increase is checked against the guest limit, because the basket total already
     * includes the old quantity: going from 2 to 5 checks 3 more units. Items not in the basket
     * are ignored, but the list and badge still refresh.
     */
    override fun onItemUpdated(quantity: Int, itemType: FlowStep, shopItem: ShopItem) {
        BasketStore.getDao(requireContext()).find(shopItem.uniqueId)?.let {
            if (AppConfig.isGuestModeEnabled && isGuestUser && exceedsGuestOrderLimit(quantity - it.quantity, shopItem)) {
                showGuestLoginDialog(R.string.shop_alert_guest_mode_max_price)
                return
            }
            it.quantity = quantity
            BasketStore.getDao(requireContext()).update(it)
        }
        binding.layoutShopTickets.rvProductType.adapter?.notifyDataSetChanged()
        (activity as PrincipalActivity).updateBadgeState()
    }

    override val bindingInflater get() = FragmentShopBinding::inflate

    /**
     * Scoped to the activity, so the view model and its state outlive this fragment's view.
     */
    override fun createTranslator(): ShopViewModel {
        return ViewModelProvider(requireActivity(), BaseViewModel.factory)[ShopViewModel::class.java]
    }

    /**
     * Shows a dismissible, full-width dialog with a transparent background and the item's name and
     * description. A null item does nothing, and views that are not found are skipped through safe
     * calls.
     */
    override fun onShopItem(shopItem: ShopItem?) {
        shopItem?.let {
            val dialog = Dialog(requireContext())
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.dialog_see_more_product)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

            val tvTitle = dialog.findViewById<TextView>(R.id.tv_product_title)
            val tvDescription = dialog.findViewById<TextView>(R.id.tv_product_description)
            val ivClose = dialog.findViewById<ImageView>(R.id.iv_close_see_more_dialog)

            tvTitle?.text = it.shopItemName
            tvDescription?.text = it.shopItemDescription
            ivClose?.setOnClickListener { dialog.dismiss() }

            dialog.show()
        }
    }

    /**
     * Deletes the item's basket row if there is one, then refreshes the list and badge; nothing
     * happens when the item is not in the basket.
     */
    override fun onItemSelected(shopItem: ShopItem) {
        BasketStore.getDao(requireContext()).find(shopItem.uniqueId)?.let {
            BasketStore.getDao(requireContext()).delete(it)
            binding.layoutShopTickets.rvProductType.adapter?.notifyDataSetChanged()
            (activity as PrincipalActivity).updateBadgeState()
        }
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    private fun navigateToLogin() {
        findNavController().navigate(R.id.navigation_login)
    }

    /**
     * Requires the host to be PrincipalActivity, because the plain cast throws otherwise.
     */
    private fun updateActivityUi() {
        (activity as PrincipalActivity).updateBadgeState()
    }

    /**
     * Each of these three callbacks does nothing on OK, so its dialog just closes.
     */
    private class OkCallback : DialogCallback {
        override fun onPositiveClick() = Unit
    }

    private class ErrorOkCallback : DialogCallback {
        override fun onPositiveClick() = Unit
    }

    private class InstallmentsOkCallback : DialogCallback {
        override fun onPositiveClick() = Unit
    }

    companion object {
        /**
         * Kept in the companion object, so every instance shares this one flag and it outlives any
         * single fragment.
         */
        private var productsShown: Boolean = false
    }
}

/*
 * Shows the stored basket, lets the user change quantities or delete lines, and starts the payment
 * flow. onViewCreated wires the adapter and buttons and then calls refreshBasket, which recomputes
 * the switcher, count, total and instalment hint from BasketStore. Each quantity change or
 * deletion writes to the store first and then calls refreshBasket again. Paying goes through
 * onPayClicked: guests call verifyOrder directly, while others dispatch CheckIfIsVerified and
 * reach verifyOrder when render receives IsVerified. verifyOrder fills the shared order request
 * before dispatching OrderVerify, and OrderVerified navigates to the payment screen.
 */
package app.cart

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.basket.BasketStore
import app.basket.BasketUtils
import app.binding.CartFragmentBinding
import app.config.AppConfig
import app.config.CurrencyFormatter
import app.config.OrderConfigHolder
import app.dialog.DialogCallback
import app.error.DialogStyle
import app.error.setGone
import app.error.setVisibleOrGone
import app.error.showDialog
import app.error.showErrorDialog
import app.shop.viewmodel.ShopItemCallback
import app.ticket.adapters.BasketItemsAdapter
import auth.AuthProvider
import basket.commonInstallments
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import fr.torrolix.ticket.common.model.payment.BasketItem
import fr.torrolix.ticket.common.model.products.ShopItem
import fr.torrolix.ticket.service.model.OrderArticleRequest
import ticketui.QuantityListener

/**
 * The basket (navigation_basket): the lines of BasketStore with their total, the CGU checkbox and
 * the pay button. Paying checks that the account is verified, has the server verify the order,
 * then hands over to PaymentFragment through OrderConfigHolder.defaultOrderRequest.
 */
class CartFragment : MviFragment<CartFragmentBinding, CartAction, CartState, CartViewModel>(),
    QuantityListener, ShopItemCallback {

    /**
     * Assigned in onViewCreated before refreshBasket first uses it. Quantity and delete callbacks
     * come from this adapter, so they run only after it exists.
     */
    private lateinit var adapter: BasketItemsAdapter

    /** Guests order without an account to verify, within the network's amount cap. */
    private val isGuestUser: Boolean
        get() = AppConfig.isGuestModeEnabled && AuthProvider.getCurrentAuth().isAnonymous()

    /**
     * Supplies the generated three-argument inflate as a function reference for the base class to
     * build the binding.
     */
    override val bindingInflater get() = CartFragmentBinding::inflate

    override fun createTranslator(): CartViewModel =
        ViewModelProvider(this, BaseViewModel.factory)[CartViewModel::class.java]

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = getString(R.string.bottom_bar_button_basket)
        val summary = binding.cartLayout
        // The fragment is passed twice, once as its QuantityListener and once as its
        // ShopItemCallback. The adapter starts empty and refreshBasket fills it.
        adapter = BasketItemsAdapter(null, emptyList(), emptyList(), this, this)
        summary.shopItemRecycleView.layoutManager = LinearLayoutManager(requireContext())
        summary.shopItemRecycleView.adapter = adapter
        // Vouchers and discounts come with the server's verification, on the payment side.
        summary.rvVouchers.setGone()
        summary.rvDiscounts.setGone()
        summary.dividerVoucher.setGone()
        summary.groupSubTotal.setGone()
        summary.checkboxAcceptCgu.text = getString(R.string.cart_label_accept_cgu)
        summary.checkboxAcceptCgu.setOnCheckedChangeListener { _, checked ->
            summary.panierButton.isEnabled = checked
        }
        summary.panierButton.text = getString(R.string.cart_button_pay)
        // The change listener only fires on later toggles, so the button's initial state is copied
        // from the checkbox here.
        summary.panierButton.isEnabled = summary.checkboxAcceptCgu.isChecked
        summary.panierButton.setOnClickListener { onPayClicked() }
        binding.emptyCartLayout.btnShop.text = getString(R.string.cart_button_shop)
        // The shop tab: its graph starts on the trip search when the trip filter is on.
        binding.emptyCartLayout.btnShop.setOnClickListener { (activity as? PrincipalActivity)?.selectShopTab() }
        // Must come after the adapter is attached, because refreshBasket calls adapter.setItems.
        refreshBasket()
    }

    override fun render(ui: CartState) {
        when (ui) {
            is CartState.OnLoading -> setNavigationBarVisible(ui.isLoading)
            is CartState.IsVerified -> verifyOrder()
            is CartState.NotVerified -> showDialog(
                requireContext(), DialogStyle.WARNING_HIGH,
                getString(R.string.cart_alert_account_not_verified),
                getString(R.string.cart_button_send_verification_email),
                getString(R.string.common_button_cancel),
                object : DialogCallback {
                    override fun onPositiveClick() {
                        // The outcome comes back through render as EmailSent or
                        // VerificationFailed.
                        dispatchAction(CartAction.SendVerificationEmail)
                    }
                },
            )
            is CartState.EmailSent -> showMessage(getString(R.string.cart_alert_verification_email_sent))
            is CartState.VerificationFailed -> showMessage(getString(R.string.cart_alert_verification_email_failed))
            is CartState.OrderVerified -> findNavController().navigate(R.id.navigation_payment)
            is CartState.NetworkError -> requireContext().showErrorDialog(
                ui.message ?: getString(R.string.common_alert_internet_not_connected)
            )
            is CartState.GenericError -> requireContext().showErrorDialog(
                ui.message ?: getString(R.string.common_alert_internet_not_connected)
            )
        }
    }

    private fun onPayClicked() {
        // Guests skip the account-verification round trip and go straight to the server check of
        // the order.
        if (isGuestUser) verifyOrder() else dispatchAction(CartAction.CheckIfIsVerified)
    }

    /**
     * One article per basket line, carrying the order fields and start date the line was saved
     * with. The same articles become the order PaymentFragment creates.
     */
    private fun verifyOrder() {
        // mapNotNull drops any line whose shopItemId does not parse as an integer, so a basket
        // with ids "12" and "abc" yields one article. The order can therefore hold fewer articles
        // than the basket has lines.
        val articles = BasketStore.getInstance(requireContext()).getAll().mapNotNull { item ->
            item.shopItemId.toIntOrNull()?.let { productId ->
                OrderArticleRequest(
                    productId = productId,
                    quantity = item.quantity,
                    fields = item.fields,
                    startingAt = item.startingAt,
                    mediaId = null,
                    customerId = null,
                    isSubscription = item.isRenewable
                )
            }
        }
        val vouchers = emptyList<String>()
        // defaultOrderRequest is shared state read after navigation. Writing it before dispatching
        // means it is in place when OrderVerified navigates. The empty list also clears any
        // vouchers left from earlier.
        OrderConfigHolder.defaultOrderRequest.articles = articles
        OrderConfigHolder.defaultOrderRequest.vouchers = vouchers
        dispatchAction(CartAction.OrderVerify(articles, vouchers))
    }

    private fun refreshBasket() {
        val items = BasketStore.getInstance(requireContext()).getAll()
        val summary = binding.cartLayout
        // Child 1 is the empty-basket layout with the shop button, and child 0 is the summary.
        binding.switcher.displayedChild = if (items.isEmpty()) 1 else 0
        // Counts units, not lines: lines with quantities 2 and 3 show 5.
        binding.basketSize.text = getString(R.string.cart_label_basket_size)
            .replace("$(PARAM_1)", items.sumOf { it.quantity }.toString())
        adapter.setItems(items)
        summary.total.text = CurrencyFormatter.formatAmount(BasketUtils.totalPrice(items))
        // Several instalments are offered only when every line allows them.
        val installments = items.commonInstallments().maxOrNull() ?: 1
        // An empty basket makes maxOrNull return null, which falls back to 1 and hides the card. A
        // common set of {1, 3} gives 3 and shows it.
        summary.cvInstallmentsInfo.setVisibleOrGone(installments > 1)
        summary.tvInstallmentsInfo.text = getString(R.string.cart_label_installments_info)
            .replace("$(PARAM_1)", installments.toString())
        (activity as? PrincipalActivity)?.updateBadgeState()
    }

    /**
     * The delta is taken before item.quantity is overwritten: going from 2 to 5 checks 3 added
     * units. A decrease gives a negative delta, which lowers the projected total.
     */
    override fun onQuantityChanged(item: BasketItem, quantity: Int) {
        // As in the shop: a guest's basket may not go above the network's cap.
        if (isGuestUser && exceedsGuestOrderLimit(quantity - item.quantity, item)) {
            showDialog(
                requireContext(), DialogStyle.WARNING_HIGH,
                getString(R.string.shop_alert_guest_mode_max_price),
                getString(R.string.common_button_connect),
                getString(R.string.common_button_cancel),
                object : DialogCallback {
                    override fun onPositiveClick() {
                        findNavController().navigate(R.id.navigation_login)
                    }
                },
            )
            // Returns before the write, so neither the item nor the store is changed when the cap
            // would be passed.
            return
        }
        // The item is mutated and then persisted, and refreshBasket re-reads the whole store to
        // redraw.
        item.quantity = quantity
        BasketStore.getInstance(requireContext()).update(item)
        refreshBasket()
    }

    override fun onItemDeleted(item: BasketItem) {
        BasketStore.getInstance(requireContext()).delete(item)
        refreshBasket()
    }

    private fun exceedsGuestOrderLimit(addedQuantity: Int, item: BasketItem): Boolean {
        // Without a network config there is no cap, so any quantity is accepted.
        val limit = OrderConfigHolder.networkConfig?.guestOrderAmountLimit ?: return false
        // An unparsable or missing price counts as 0, so that line alone can never push the total
        // over the cap.
        val price = item.shopItem?.getShopItemPrice()?.toFloatOrNull() ?: 0f
        val total = BasketUtils.totalPrice(BasketStore.getInstance(requireContext()).getAll()).toFloat()
        // Strictly greater, so reaching the cap exactly is allowed. With total 40, price 7.5, two
        // added units and a limit of 50, 55 exceeds it.
        return total + price * addedQuantity > limit
    }

    override fun onShopItem(shopItem: ShopItem?) {
        shopItem?.let {
            // A new dialog is built on each tap and is not kept by the fragment.
            val dialog = Dialog(requireContext())
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.dialog_see_more_product)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // The safe calls skip any of these views the dialog layout lacks instead of throwing.
            dialog.findViewById<TextView>(R.id.tv_product_title)?.text = it.shopItemName
            dialog.findViewById<TextView>(R.id.tv_product_description)?.text = it.shopItemDescription
            dialog.findViewById<ImageView>(R.id.iv_close_see_more_dialog)?.setOnClickListener { dialog.dismiss() }
            dialog.show()
        }
    }
}

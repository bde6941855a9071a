/*
 * Binds a BasketItem to a reused shop-item row: label, line total, image, a details tap, a delete
 * button and a quantity button that opens a bottom-sheet picker. Views are looked up once and may
 * be absent from the layout, so every use is null-safe. Deletions and quantity changes are handed
 * to the QuantityListener; the row itself never changes the item.
 */
package app.ticket.cart

import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.config.CurrencyFormatter
import app.shop.viewmodel.ShopItemCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.payment.BasketItem
import fr.torrolix.ticket.common.model.products.ProductType
import ticketui.QuantityListener

/**
 * One basket line on the shop item layout (rv_product_item): name, line price, quantity button
 * and a delete button. Document status and the max-quantity notice belong to the shop list and
 * stay hidden here.
 */
class CartItemViewHolder(
    itemView: View,
    private val productTypes: List<ProductType>,
    private val listener: QuantityListener,
    private val detailsListener: ShopItemCallback?
) : RecyclerView.ViewHolder(itemView) {

    private val labelView: AppCompatTextView? = itemView.findViewById(R.id.label_shop_item)
    private val priceView: AppCompatTextView? = itemView.findViewById(R.id.tv_price)
    private val detailsIconView: ImageView? = itemView.findViewById(R.id.iv_see_shop_item)
    private val iconView: ImageView? = itemView.findViewById(R.id.iv_shop_item)
    private val deleteButton: MaterialButton? = itemView.findViewById(R.id.btn_add_delete_cart)
    private val btnQuantity: MaterialButton? = itemView.findViewById(R.id.btn_quantity)

    /**
     * These containers are hidden once at creation because bind never shows them again.
     */
    init {
        itemView.findViewById<View>(R.id.container_document_status)?.visibility = View.GONE
        itemView.findViewById<View>(R.id.container_max_quantity_exceeded)?.visibility = View.GONE
    }

    fun bind(item: BasketItem, position: Int, commonInstallments: List<Int>) {
        val shopItem = item.shopItem
        // The product type's name leads the label when the line's item is found in one.
        val typeName = productTypes.firstOrNull { type -> type.shopItems?.any { it.uniqueId == item.shopItemUniqueId } == true }
            ?.productTypeName
        // Example: type "Zone 1" and item "Day pass" give "Zone 1 - Day pass"; with no matching
        // type only the item name shows, and with neither the label is empty.
        labelView?.text = listOfNotNull(typeName, shopItem?.shopItemName).joinToString(" - ")
        // Line price: unit price × quantity; no price shows an empty label, as in the shop list.
        priceView?.text = shopItem?.getShopItemPrice()?.replace("\\s+".toRegex(), "")?.toDoubleOrNull()
            ?.let { CurrencyFormatter.formatAmount(it * item.quantity) } ?: ""
        // The else branch clears any pending Glide load and the old picture, since a recycled row
        // may still hold the previous item's image.
        if (shopItem?.shopItemImage != null) {
            iconView?.let { Glide.with(itemView.context).load(shopItem.shopItemImage).apply(RequestOptions().fitCenter()).into(it) }
        } else {
            iconView?.let { Glide.with(itemView.context).clear(it); it.setImageDrawable(null) }
        }
        // The item passed on is null when the basket line has no shop item.
        detailsIconView?.setOnClickListener { detailsListener?.onShopItem(shopItem) }
        // Icon and tints are set on every bind rather than taken from the layout, so the row shows
        // a white delete icon on the tint colour whatever the layout declares.
        deleteButton?.icon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_delete)
        deleteButton?.iconTint = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.white))
        deleteButton?.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.tint))
        deleteButton?.setOnClickListener { listener.onItemDeleted(item) }
        btnQuantity?.visibility = View.VISIBLE
        btnQuantity?.text = item.quantity.toString()
        // The accessibility text has its literal placeholder $(PARAM_1) replaced by the quantity,
        // so a quantity of 3 puts "3" where the placeholder stood.
        btnQuantity?.contentDescription = itemView.context
            .getString(R.string.shop_button_cart_quantity_for_ticket_accessibility_hint)
            .replace("$(PARAM_1)", item.quantity.toString())
        btnQuantity?.setOnClickListener { showQuantityPicker(item) }
    }

    /** Wheel from 1 to the item's maxBuyAtOnce (10 without one), never below the current quantity. */
    private fun showQuantityPicker(item: BasketItem) {
        val context = itemView.context
        // maxBuyAtOnce is capped at 10 (10 when absent), but the top never falls below the current
        // quantity or 1. Examples: max 25, quantity 2 gives 10; max 5, quantity 12 gives 12; max
        // 0, quantity 2 gives 2.
        val max = maxOf(item.quantity, minOf(item.shopItem?.maxBuyAtOnce ?: 10, 10), 1)
        val dialog = BottomSheetDialog(context, R.style.AppThemeTickets_BottomSheetDialog)
        dialog.setContentView(R.layout.custom_number_picker)
        dialog.findViewById<TextView>(R.id.tv_select)?.contentDescription =
            context.getString(R.string.quantity_selector_label_title_accessibility_hint)
        val numberPicker = dialog.findViewById<NumberPicker>(R.id.number_picker)
        numberPicker?.run {
            minValue = 1
            maxValue = max
            value = item.quantity
            // With wrapping off, scrolling stops at 1 and at the maximum instead of cycling round.
            wrapSelectorWheel = false
        }
        dialog.findViewById<Button>(R.id.btn_ok)?.setOnClickListener {
            // The dialog is closed before reporting; the listener gets the picked value even when
            // it equals the current quantity.
            dialog.cancel()
            numberPicker?.value?.let { listener.onQuantityChanged(item, it) }
        }
        dialog.show()
    }
}

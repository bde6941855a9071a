/*
 * Feeds basket items into CartItemViewHolder rows inflated from the product item layout, giving
 * each row its position and the instalment counts common to the whole basket. Replacing the items
 * through setItems also recomputes those common instalments and redraws the whole list, which
 * keeps the two in step.
 */
package app.ticket.adapters

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import basket.commonInstallments
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.payment.BasketItem
import fr.torrolix.ticket.common.model.products.ProductType
import app.shop.viewmodel.ShopItemCallback
import app.ticket.cart.CartItemViewHolder
import ticketui.QuantityListener

class BasketItemsAdapter(
    items: List<BasketItem>?,
    private val productTypes: List<ProductType>,
    private var commonInstallments: List<Int>,
    private val listener: QuantityListener,
    private val detailsTicketListener: ShopItemCallback?
) : RecyclerView.Adapter<CartItemViewHolder>() {
    private var items: List<BasketItem>? = items
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartItemViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.rv_product_item,
            parent,
            false
        )
        return CartItemViewHolder(view, productTypes, listener, detailsTicketListener)
    }
    
    fun setItems(newItems: List<BasketItem>?) {
        items = newItems
        // A null list yields an empty instalment list, and getItemCount then reports 0 rows.
        commonInstallments = newItems?.commonInstallments() ?: arrayListOf()
        notifyDataSetChanged()
    }
    
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
    
    override fun onBindViewHolder(holder: CartItemViewHolder, position: Int) {
        // items is dereferenced only for positions below getItemCount, and that count is 0 when
        // items is null.
        holder.bind(items!![position], position, commonInstallments)
    }
}

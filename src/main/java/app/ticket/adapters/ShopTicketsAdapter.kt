/*
 * Shows shop items as ShopItemViewHolder rows that share the same action and details callbacks.
 * The optional tutorial callback goes only to the row at position 0, so a setup step can run
 * against that row's view, and every other row gets null. A null item list means zero rows.
 */
package app.ticket.adapters

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.products.ShopItem
import app.shop.viewmodel.ShopItemCallback
import app.ticket.cart.ShopItemViewHolder
import ticketui.ShopItemActions

class ShopTicketsAdapter(
    private val items: List<ShopItem>?,
    private val listener: ShopItemActions,
    private val detailsTicketListener: ShopItemCallback?,
    private val setupTutorialListener: ((view: View) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder reused for any position other than 0 is bound with null instead of the tutorial
        // callback.
        val listener = if (position == 0) setupTutorialListener else null
        (holder as ShopItemViewHolder).bind(items!![position], listener, position)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(
            R.layout.view_holder_shop_tickets_new,
            parent,
            false
        )
        return ShopItemViewHolder(v, listener, detailsTicketListener)
    }
    
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
}

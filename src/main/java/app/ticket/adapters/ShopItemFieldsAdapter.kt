/*
 * Lays out one FieldViewHolder per order field, and every holder gets the same FormValueStore, so
 * entered values all go to one place. The field list is set at construction and nothing in this
 * adapter replaces it or signals a change.
 */
package app.ticket.adapters

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import fr.torrolix.romeairportbus.R
import app.config.OrderFieldHelper
import app.ticket.cart.FieldViewHolder
import ticketui.FormValueStore
import logging.Logger

class ShopItemFieldsAdapter(
    private var orderFields: List<OrderFieldHelper>,
    private var listener: FormValueStore
) : RecyclerView.Adapter<FieldViewHolder>() {
    
    override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
        // A position past the end of the list is logged instead of bound, which leaves that holder
        // showing its previous content.
        if (orderFields.size > position)
            holder.bind(orderFields[position])
        else
            Logger.log("Should not have empty data in ShopItemFieldsAdapter::onBindViewHolder")
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_holder_shopitem_fields, parent, false)
        return FieldViewHolder(view, listener)
    }
    
    override fun getItemCount(): Int = orderFields.size
}

/*
 * Adapter for rows of mixed layouts. Each ViewItem carries its view type, layout and binder, and
 * the adapter inflates and binds rows from those.
 */
package app.ui.recycler

import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class MultiTypeAdapter<out T>(private var items: List<ViewItem<T>>) : RecyclerView.Adapter<ItemViewHolder>() {

    // layout resource remembered per view type, used when creating holders
    private val viewTypeLayouts = SparseIntArray()

    override fun getItemViewType(position: Int): Int {
        val viewType = items[position].type
        // Layouts are recorded in getItemViewType, which RecyclerView calls before
        // onCreateViewHolder; the first item seen for a type fixes that type's layout.
        if (viewTypeLayouts[viewType] == 0) {
            viewTypeLayouts.put(viewType, items[position].resId)
        }
        return viewType
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        item.bind(holder, position, item.data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(viewTypeLayouts[viewType], parent, false))

    override fun getItemCount() = items.size
}

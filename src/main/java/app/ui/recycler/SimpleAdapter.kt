/*
 * Adapter for a list using one layout, which hands each row's binding to the given binder lambda.
 */
package app.ui.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

class SimpleAdapter<out T>(
    @LayoutRes private val layoutId: Int,
    private var items: List<T>,
    private val binder: (holder: ItemViewHolder, item: T, position: Int) -> Unit
) : RecyclerView.Adapter<ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun getItemCount() = items.size

    /**
     * Ids are plain positions, so they follow the position, not the item, when the list changes.
     */
    override fun getItemId(position: Int) = position.toLong()

    // every position gets its own view type
    override fun getItemViewType(position: Int) = position

    override fun onBindViewHolder(holder: ItemViewHolder, index: Int) {
        val item = items[index]
        binder(holder, item, index)
    }
}

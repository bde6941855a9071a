/*
 * RecyclerView adapter that inflates a ViewBinding per item and passes each holder, item and
 * position to a caller-supplied bind function. The list is replaced through update.
 */
package recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BindingAdapter<T, VB : ViewBinding>(
    private val bindingInflater: Function3<LayoutInflater, ViewGroup, Boolean, VB>,
    private var list: List<T>,
    private val bind: ((BindingViewHolder<VB>, T, Int) -> Unit)
) : RecyclerView.Adapter<BindingViewHolder<VB>>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VB> {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView attaches the item view itself.
        val binding = bindingInflater(inflater, parent, false)
        return BindingViewHolder(binding)
    }

    /**
     * With notifyDataSetChanged false, the caller must notify the adapter of the change.
     */
    fun update(list: List<T>, notifyDataSetChanged: Boolean = true) {
        this.list = list
        if (notifyDataSetChanged) {
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * The id is just the position, so an item's id changes when items move.
     */
    override fun getItemId(position: Int) = position.toLong()
    /**
     * Each position gets its own view type, so holders are recycled only for the same position.
     */
    override fun getItemViewType(position: Int) = position

    override fun onBindViewHolder(holder: BindingViewHolder<VB>, position: Int) {
        bind.invoke(holder, list[position], position)
    }
}

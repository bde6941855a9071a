/*
 * One adapter row: its view type, layout resource, data and the binder that MultiTypeAdapter calls
 * with them.
 */
package app.ui.recycler

import androidx.annotation.LayoutRes

data class ViewItem<T>(
    val type: Int,
    @LayoutRes
    val resId: Int,
    val data: T,
    val bind: (holder: ItemViewHolder,
               position: Int,
               value: T) -> Unit) {

    override fun toString() = "ViewModel(type=$type, resId=$resId, data=$data, bind=$bind)"
}

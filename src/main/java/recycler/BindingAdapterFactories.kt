package recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/*
 * The other forms callers build a BindingAdapter in: under other argument names, or with a binder
 * that takes the item and its position and runs on the row's holder (so `binding` in its body is
 * the row's binding). Kotlin tells overloads apart by parameter types only, so each form takes its
 * items as a different kind of collection.
 */

@JvmName("withNamedArguments")
fun <T, VB : ViewBinding> BindingAdapter(
    inflateViewBinding: (LayoutInflater, ViewGroup, Boolean) -> VB,
    items: Iterable<T>,
    bindData: (BindingViewHolder<VB>, T, Int) -> Unit
): BindingAdapter<T, VB> = BindingAdapter(bindingInflater = inflateViewBinding, list = items.toList(), bind = bindData)

@JvmName("withHolderReceiver")
fun <T, VB : ViewBinding> BindingAdapter(
    inflate: (LayoutInflater, ViewGroup, Boolean) -> VB,
    data: Collection<T>,
    binder: BindingViewHolder<VB>.(T, Int) -> Unit
): BindingAdapter<T, VB> =
    BindingAdapter(bindingInflater = inflate, list = data.toList(), bind = { holder, item, position -> holder.binder(item, position) })

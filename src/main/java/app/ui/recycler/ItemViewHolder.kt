/*
 * Plain holder for an inflated row view, which the binders receive.
 */
package app.ui.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView)

package transfer

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import fr.torrolix.romeairportbus.R

/**
 * Looks up the four child views of an item_transfer_client row once at creation, so binding reuses
 * them without searching again.
 */
class TransferClientViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameView: AppCompatTextView = itemView.findViewById(R.id.tv_client)
    /**
     * The adapter changes this view's borderColor and borderWidth to mark the selection.
     */
    val avatarView: CircleImageView = itemView.findViewById(R.id.iv_client)
    val selectedIcon: ImageView = itemView.findViewById(R.id.iv_selected)
    val itemLayout: View = itemView.findViewById(R.id.layout_item_transfer_client)
}

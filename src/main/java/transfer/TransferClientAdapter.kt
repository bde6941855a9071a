/*
 * Lists transfer recipients and treats the list's final position as a "new recipient" entry: it
 * shows a fixed label and icon there instead of that element's user data. A single selection is
 * tracked by selectedPosition. A click updates it, rebinds the old and new rows so their styling
 * swaps, and then calls onOtherUserSelected for the last row or userSelectedListener with the
 * profile id for any other row.
 */
package transfer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.error.loadProfileImage
import app.error.tintWithColor
import app.firebase.getApplicationResources
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.User
import fr.torrolix.grandlac.views.hide as hideView
import fr.torrolix.grandlac.views.show as showView

class TransferClientAdapter(
    private val items: List<User>,
    private val userSelectedListener: (String) -> (Unit),
    private val onOtherUserSelected: () -> (Unit)
) :
    RecyclerView.Adapter<TransferClientViewHolder>() {
    /**
     * -1 means no row is selected yet.
     */
    private var selectedPosition = -1 //last selected item

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TransferClientViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_transfer_client, parent, false)
        return TransferClientViewHolder(view)
    }

    override fun onBindViewHolder(holder: TransferClientViewHolder, position: Int) {
        val item = items[position]

        // Position is compared with itemCount, so with one item that single row is the
        // new-recipient entry.
        if (position == itemCount - 1) { //new client
            with(holder) {
                nameView.text = getApplicationResources().getString(R.string.transfer_label_new_recipient)
                avatarView.setImageResource(R.drawable.ic_new_user)
                // Only the new-recipient icon swaps tint; user rows show their loaded profile
                // image.
                if (selectedPosition == position) {
                    avatarView.tintWithColor(R.color.tint)
                } else {
                    avatarView.tintWithColor(R.color.g406)
                }
            }
        } else {
            with(holder) {
                // For example, "Ana" and "Silva" display as "Ana\nSILVA"; a missing last name
                // leaves the second line empty.
                nameView.text = "${item.firstName}\n${item.lastName?.uppercase() ?: ""}"
                avatarView.loadProfileImage(item.userPictureUrl)
            }
        }

        // Both branches set every style property because recycled holders keep whatever the
        // previous binding applied. Selected rows get bold black text, a tint border of width 6
        // and a check icon; other rows get regular grey text and a grey border of width 3.
        if (selectedPosition == position) {
            with(holder) {
                nameView.typeface = ResourcesCompat.getFont(itemView.context, R.font.inter_bold)
                nameView.setTextColor(
                    ResourcesCompat.getColor(itemView.resources, R.color.black, null)
                )
                avatarView.borderColor =
                    ResourcesCompat.getColor(itemView.resources, R.color.tint, null)
                avatarView.borderWidth = 6
                selectedIcon.showView()
                // Replaces the literal "$(PARAM_1)" placeholder with the displayed name.
                itemLayout.contentDescription =
                    getApplicationResources().getString(R.string.transfer_button_selected_recipient_accessibility)
                        .replace("\$(PARAM_1)", nameView.text.toString())
            }
        } else {
            with(holder) {
                nameView.typeface = ResourcesCompat.getFont(itemView.context, R.font.inter_regular)
                nameView.setTextColor(
                    ResourcesCompat.getColor(itemView.resources, R.color.g406, null)
                )
                avatarView.borderColor =
                    ResourcesCompat.getColor(itemView.resources, R.color.g406, null)
                avatarView.borderWidth = 3
                selectedIcon.hideView()
                itemLayout.contentDescription = nameView.text.toString()
            }
        }

        // The listener captures the position from bind time. A missing profileId is passed as an
        // empty string.
        holder.itemView.setOnClickListener {
            val previousPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(previousPosition)
            notifyItemChanged(selectedPosition)
            if (position == itemCount - 1) {
                onOtherUserSelected()
            } else {
                userSelectedListener(item.profileId ?: "") //select
            }
        }
    }

    override fun getItemCount(): Int = items.size

}

/*
 * Builds the navigation action from the shop to the to_new_request destination, bundling an
 * optional picture URL and a ShopItem; callers only reach it through toNewRequest.
 */
package app.shop.viewmodel

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.products.ShopItem
import java.io.Serializable

/** Actions of navigation_shop (as Safe Args generates them). */
class ShopDirections private constructor() {
    /**
     * A data class, so two actions with equal URL and item compare equal.
     */
    private data class ToNewRequest(
        val pictureUrl: String?,
        val shopItem: ShopItem
    ) : NavDirections {
        override fun getActionId(): Int = R.id.to_new_request

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Uses the same keys, and the same Parcelable-before-Serializable choice, as
            // TicketConfigArgs.toBundle; pictureUrl is written even when null.
            result.putString("pictureUrl", this.pictureUrl)
            if (Parcelable::class.java.isAssignableFrom(ShopItem::class.java)) {
                result.putParcelable("shopItem", this.shopItem as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ShopItem::class.java)) {
                result.putSerializable("shopItem", this.shopItem as Serializable)
            } else {
                throw UnsupportedOperationException(ShopItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        @JvmStatic
        fun toNewRequest(pictureUrl: String?, shopItem: ShopItem): NavDirections = ToNewRequest(pictureUrl, shopItem)
    }
}

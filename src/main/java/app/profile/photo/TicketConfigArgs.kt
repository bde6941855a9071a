/*
 * Moves a ShopItem and an optional picture URL between destinations in a Bundle; toBundle and
 * fromBundle must agree on the keys "shopItem" and "pictureUrl". The item is stored as Parcelable
 * or Serializable, whichever ShopItem implements, with Parcelable checked first.
 */
package app.profile.photo

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import fr.torrolix.ticket.common.model.products.ShopItem
import java.io.Serializable

/** Arguments of navigation_ticket_config (as Safe Args generates them). */
data class TicketConfigArgs(
    val shopItem: ShopItem,
    val pictureUrl: String? = null
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        // pictureUrl is written even when null, so the key is always present; fromBundle still
        // reads an absent key as null.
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

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TicketConfigArgs {
            bundle.setClassLoader(TicketConfigArgs::class.java.classLoader)
            val pictureUrl: String? = if (bundle.containsKey("pictureUrl")) bundle.getString("pictureUrl") else null
            val shopItem: ShopItem
            if (bundle.containsKey("shopItem")) {
                // The check runs on the ShopItem class, not on the value, so every call takes the
                // same branch; bundle.get then returns whichever form toBundle stored.
                if (Parcelable::class.java.isAssignableFrom(ShopItem::class.java) ||
                    Serializable::class.java.isAssignableFrom(ShopItem::class.java)) {
                    @Suppress("DEPRECATION")
                    shopItem = bundle.get("shopItem") as ShopItem?
                        ?: throw IllegalArgumentException("Argument \"shopItem\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(ShopItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Unlike pictureUrl, shopItem has no default, so an absent key is an error.
                throw IllegalArgumentException("Required argument \"shopItem\" is missing and does not have an android:defaultValue")
            }
            return TicketConfigArgs(shopItem, pictureUrl)
        }
    }
}

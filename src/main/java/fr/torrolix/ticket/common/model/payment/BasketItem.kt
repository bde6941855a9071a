/*
 * Represents one basket line: a quantity of a shop item, plus optional form fields and a start
 * value. Limits and flags are derived from the item's first product and returned as strings or
 * booleans. The class moves through an Android Parcel by way of writeToParcel and CREATOR, and
 * CREATOR must read values back in exactly the order they were written.
 */
package fr.torrolix.ticket.common.model.payment

import android.os.Parcel
import android.os.Parcelable
import fr.torrolix.ticket.common.model.products.ShopItem

data class BasketItem(
    val shopItemUniqueId: String,
    var quantity: Int,
    val shopItem: ShopItem?,
    var fields: HashMap<String, String>? = null,
    var startingAt: String? = null
) : Parcelable {

    /**
     * Empty string when no shop item is attached.
     */
    val shopItemId
        get() = shopItem?.shopItemId ?: ""

    /**
     * Returns the basket quantity itself as text, not a limit read from the product.
     */
    val shopItemMaxBuy
        get() = quantity.toString()


    /**
     * Only the first product is consulted; with no shop item or an empty product list the value
     * falls back to 100, giving "100".
     */
    val shopItemMaxOwned
        get() = (shopItem?.products?.getOrNull(0)?.product?.maxOwned ?: 100).toString()

    val shopItemQtyOwned
        get() = (shopItem?.products?.getOrNull(0)?.product?.qtyOwned ?: 100).toString()

    val isBirthdateMandatory
        get() = shopItem?.products?.getOrNull(0)?.product?.birthdayMandatory ?: false

    val isPhotoMandatory
        get() = shopItem?.products?.getOrNull(0)?.product?.photoMandatory ?: false

    val isRenewable
        get() = shopItem?.isRenewable ?: false

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(shopItemUniqueId)
        out.writeInt(quantity)
        out.writeParcelable(shopItem, flags)
        // A 0/1 flag comes before the map so that a null map and an empty map stay distinct after
        // reading back.
        if (fields == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            fields?.let { fieldsList ->
                out.writeInt(fieldsList.size)
                // Each entry is written as key then value; map order does not matter because
                // reading rebuilds the map by key.
                fieldsList.forEach {
                    out.writeString(it.key)
                    out.writeString(it.value)
                }
            }
        }

        out.writeString(startingAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads in the sequence writeToParcel uses: unique id, quantity, shop item, map flag with size
     * and entries, then startingAt.
     */
    companion object CREATOR : Parcelable.Creator<BasketItem> {
        override fun createFromParcel(parcel: Parcel): BasketItem {
            return BasketItem(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readParcelable<ShopItem>(BasketItem::class.java.classLoader),
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    // Sized from the written entry count; a count of 0 yields an empty, non-null
                    // map.
                    val hm = HashMap<String, String>(size)
                    for (i in 0 until size)
                        hm[parcel.readString()!!] = parcel.readString()!!
                    hm
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BasketItem?> {
            return arrayOfNulls(size)
        }
    }


}

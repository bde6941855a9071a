/*
 * ShopItem is a Gson-populated shop entry. When isOriginDestination is set, its price and trip
 * label come from the attached ODReservableTrip rather than from the item's own fields. uniqueId
 * separates the same shop item booked for different trips. Several properties have private
 * setters, so after parsing they change only through Gson's reflective field writes.
 */
package fr.torrolix.ticket.common.model.products

import android.os.Parcel
import android.os.Parcelable

import fr.torrolix.ticket.common.model.Document
import fr.torrolix.ticket.common.model.origindestination.ODReservableTrip

import com.google.gson.annotations.SerializedName

class ShopItem : Parcelable {

    @SerializedName("shopItemId")
    var shopItemId: String? = null

    /**
     * Without a trip the key is the plain id, or "" when the id is null. With a trip, shopItemId
     * "A12" and a tripToken hashing to 42 give "A12*42", and a null tripToken gives "A12*0". Any
     * exception while building the key falls back to the plain id.
     */
    val uniqueId: String
        get() = try {
            if (originDestinationTrip == null) {
                shopItemId ?: ""
            } else {
                shopItemId + DIVIDER + (originDestinationTrip?.tripToken?.hashCode() ?: 0)
            }
        } catch (e: Exception) {
            shopItemId ?: ""
        }

    @SerializedName("shopItemName")
    var shopItemName: String? = null

    @SerializedName("shopItemDescription")
    var shopItemDescription: String? = null

    @SerializedName("shopItemImage")
    var shopItemImage: String? = null

    /**
     * This field is private and is read through getShopItemPrice, which ignores it for
     * origin-destination items.
     */
    @SerializedName("shopItemPrice")
    private var shopItemPrice: String? = null

    @SerializedName("shopItemVAT")
    var shopItemVAT: String? = null

    @SerializedName("installments")
    var installments: List<Int>? = null

    @SerializedName("shopItemCoef")
    var shopItemCoef: Float? = null

    @SerializedName("paymentOptions")
    var paymentOptions: List<PaymentOptionsItem>? = null
        private set

    @SerializedName("fields")
    var fields: List<Field>? = null

    @SerializedName("tags")
    var tags: String? = null

    @SerializedName("pivotType")
    var pivotType: String? = null
        private set

    @SerializedName("pivotValue")
    var pivotValue: String? = null
        private set

    /**
     * Gson uses the no-argument constructor here, so the defaults 0 and false remain when the keys
     * are missing.
     */
    @SerializedName("startProposals")
    var startProposals: Int = 0
        private set

    @SerializedName("infoText")
    var infoText: String? = null

    @SerializedName("documents")
    var documents: List<Document>? = null

    @SerializedName("products")
    var products: List<Products>? = null

    @SerializedName("shopItemPromoPrice")
    var shopItemPromoPrice: String? = null

    @SerializedName("isGuestOrderable")
    var isGuestOrderable: Boolean = false
        private set

    @SerializedName("isRenewable")
    var isRenewable: Boolean = false
        private set

    @SerializedName("maxBuyAtOnce")
    var maxBuyAtOnce: Int? = null

    @SerializedName("isOD")
    var isOriginDestination: Boolean = false

    @SerializedName("odTrip")
    var originDestinationTrip: ODReservableTrip? = null
        private set

    val tripStops: String
        get() {
            val origin = originDestinationTrip?.originStop?.stopName
            val destination = originDestinationTrip?.destinationStop?.stopName
            // The check `?.isEmpty() != false` is true for null or empty names, so the label is
            // built only when both stop names have text. For example, "Lyon" and "Paris" give
            // "Lyon <> Paris".
            return if (origin?.isEmpty() != false || destination?.isEmpty() != false) {
                ""
            } else {
                "$origin <> $destination"
            }
        }

    fun getShopItemPrice(): String? {
        // For origin-destination items the trip price is converted to a string. When the trip or
        // its price is missing the result is null, and shopItemPrice is never used as a fallback.
        if (isOriginDestination) {
            originDestinationTrip?.let { trip ->
                trip.price?.let { price ->
                    return price.toString()
                }
            }
            return null
        }
        return shopItemPrice
    }

    fun setShopItemPrice(shopItemPrice: String?) {
        this.shopItemPrice = shopItemPrice
    }

    override fun describeContents() = 0

    // Only a marker is parceled; the item's fields are not preserved.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<ShopItem> {
        override fun createFromParcel(p: Parcel): ShopItem {
            // Reading the marker consumes the int that writeToParcel wrote, keeping the parcel
            // position aligned for any data that follows.
            p.readInt()
            return ShopItem()
        }

        override fun newArray(size: Int): Array<ShopItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShopItem> = Creator()

        /**
         * DIVIDER separates the item id from the trip token hash in uniqueId.
         */
        const val DIVIDER = "*"
    }
}

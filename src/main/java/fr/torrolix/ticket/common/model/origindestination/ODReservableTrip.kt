/*
 * A bookable trip extending ODBaseTrip with a nullable trip token and price, which Gson fills from
 * JSON by their serialized names.
 */
package fr.torrolix.ticket.common.model.origindestination

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/** A trip offered for booking: its token orders it, its price replaces the item's price. */
class ODReservableTrip() : ODBaseTrip() {

    @SerializedName("trip_token")
    var tripToken: String? = null

    @SerializedName("price")
    var price: Double? = null

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ODReservableTrip> =
            object : Parcelable.Creator<ODReservableTrip> {

                override fun createFromParcel(parcel: Parcel): ODReservableTrip {
                    parcel.readInt()
                    return ODReservableTrip()
                }

                override fun newArray(size: Int): Array<ODReservableTrip?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

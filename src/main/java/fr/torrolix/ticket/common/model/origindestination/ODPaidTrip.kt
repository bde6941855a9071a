/*
 * Extends a trip with seat counts and a message read from JSON.
 */
package fr.torrolix.ticket.common.model.origindestination

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ODPaidTrip() : ODBaseTrip() {

    @SerializedName("seats")
    var seats: Int? = null

    @SerializedName("seats_prm")
    var seatsPrm: Int? = null

    @SerializedName("message")
    var message: String? = null

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    /**
     * Declaring CREATOR here lets Android rebuild a parcelled ODPaidTrip as this subclass, since
     * the creator is looked up on the concrete class; it reads back the single int written by
     * writeToParcel and returns a new instance.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ODPaidTrip> =
            object : Parcelable.Creator<ODPaidTrip> {

                override fun createFromParcel(parcel: Parcel): ODPaidTrip {
                    parcel.readInt()
                    return ODPaidTrip()
                }

                override fun newArray(size: Int): Array<ODPaidTrip?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

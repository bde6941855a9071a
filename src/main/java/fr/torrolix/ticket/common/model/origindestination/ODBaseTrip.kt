/*
 * Models a trip from an origin stop to a destination stop on an optional route, mapped from JSON
 * and passable as a Parcelable.
 */
package fr.torrolix.ticket.common.model.origindestination

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import com.google.gson.annotations.SerializedName

open class ODBaseTrip() : Serializable, Parcelable {

    @SerializedName("origin")
    var originStop: ODStop? = null

    @SerializedName("destination")
    var destinationStop: ODStop? = null

    @SerializedName("route")
    var route: ODRoute? = null

    /**
     * Destination time minus origin time in milliseconds, e.g. 10:00 to 10:45 gives 2,700,000; -1
     * if either stop or its date is null. The properties are mutable, so the null check can't
     * smart-cast them and !! is needed.
     */
    fun getDurationInMs() = if (destinationStop?.date != null && originStop?.date != null) destinationStop!!.date!!.time - originStop!!.date!!.time else -1L

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ODBaseTrip> =
            object : Parcelable.Creator<ODBaseTrip> {

                override fun createFromParcel(parcel: Parcel): ODBaseTrip {
                    parcel.readInt()
                    return ODBaseTrip()
                }

                override fun newArray(size: Int): Array<ODBaseTrip?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

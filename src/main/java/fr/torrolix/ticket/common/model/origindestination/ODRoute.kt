/*
 * Holds a route's short name, long name and color, all nullable, mapped from JSON and parcelled
 * field by field.
 */
package fr.torrolix.ticket.common.model.origindestination

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class ODRoute(
    @SerializedName("route_short_name")
    val routeShortName: String?,
    @SerializedName("route_long_name")
    val routeLongName: String?,
    @SerializedName("route_color")
    val routeColor: String?
) : Serializable, Parcelable {

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the three strings in a fixed order that createFromParcel must read back in the same
     * order; a null string is written and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(routeShortName)
        dest.writeString(routeLongName)
        dest.writeString(routeColor)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ODRoute> =
            object : Parcelable.Creator<ODRoute> {

                override fun createFromParcel(source: Parcel): ODRoute {
                    return ODRoute(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                    )
                }

                override fun newArray(size: Int): Array<ODRoute?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

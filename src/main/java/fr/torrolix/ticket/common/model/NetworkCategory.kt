/*
 * Describes a category with Gson-mapped fields, including orderIndex under the JSON key
 * order_index. As a Parcelable, it writes the three strings, then the optional index behind a
 * flag.
 */
package fr.torrolix.ticket.common.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NetworkCategory(
    @SerializedName("id") var id: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("order_index") var orderIndex: Int? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<NetworkCategory> {
        override fun createFromParcel(parcel: Parcel): NetworkCategory {
            return NetworkCategory(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NetworkCategory?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(icon)
        // Evaluating the if argument writes the flag 1 before the outer call writes the value. So
        // orderIndex 3 yields 1, 3, and null yields a lone 0, which is what createFromParcel
        // reads.
        orderIndex.let { value ->
            parcel.writeInt(if (value == null) 0 else {
                parcel.writeInt(1)
                value
            })
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}

/*
 * Holds six nullable detail strings for a Card, filled by Gson from upper-case JSON keys, and
 * copies them to and from an Android Parcel.
 */
package fr.torrolix.ticket.common.model.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Extra(
    @SerializedName("IS3DS") val is3ds: String?,
    @SerializedName("CTRY") val ctry: String?,
    @SerializedName("AUTH") val auth: String?,
    @SerializedName("NUM") val num: String?,
    @SerializedName("EXP") val exp: String?,
    @SerializedName("TYP") val typ: String?
) : Parcelable {
    /**
     * Writes plain strings with no header; Card embeds this output directly, so this order must
     * match createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(is3ds)
        parcel.writeString(ctry)
        parcel.writeString(auth)
        parcel.writeString(num)
        parcel.writeString(exp)
        parcel.writeString(typ)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Extra> {
        /**
         * Reads the six strings back in declaration order; a null written by writeString reads
         * back as null.
         */
        override fun createFromParcel(parcel: Parcel): Extra {
            return Extra(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Extra?> {
            return arrayOfNulls(size)
        }
    }


}

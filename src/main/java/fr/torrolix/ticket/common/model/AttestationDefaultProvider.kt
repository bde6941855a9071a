/*
 * Holds three optional strings that Gson reads under the keys id, slug and driver. Android
 * components can pass it as a Parcelable, and it can also go through Java serialization.
 */
package fr.torrolix.ticket.common.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AttestationDefaultProvider (
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("slug")
    val slug: String? = null,
    @SerializedName("driver")
    val driver: String? = null
): Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The fields are written in the order id, slug, driver, and createFromParcel reads them back
     * by position, so both methods must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(slug)
        out.writeString(driver)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name when it
         * rebuilds an instance.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AttestationDefaultProvider> = Creator()
    }

    class Creator : Parcelable.Creator<AttestationDefaultProvider> {
        override fun newArray(size: Int): Array<AttestationDefaultProvider?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): AttestationDefaultProvider {
            return AttestationDefaultProvider(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }
    }
}

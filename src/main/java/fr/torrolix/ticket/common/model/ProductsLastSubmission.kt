/*
 * Product record with id, name and last submission, mapped by Gson and passed through an Android
 * Parcel. writeToParcel writes the fields in a fixed order, and Creator must read them back in
 * that same order.
 */
package fr.torrolix.ticket.common.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ProductsLastSubmission(
    @SerializedName("id")
    var id: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("lastSubmission")
    var lastSubmission: LastSubmission
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        // The nested submission writes its fields inline rather than as a separate Parcelable
        // entry, so the reader must decode it at exactly this position.
        lastSubmission.writeToParcel(out, flags)
    }

    class Creator : Parcelable.Creator<ProductsLastSubmission> {
        override fun createFromParcel(parcel: Parcel): ProductsLastSubmission {
            // Reads the two strings, then the nested submission, mirroring writeToParcel; a null
            // string in the parcel throws at the non-null assertion.
            return ProductsLastSubmission(
                parcel.readString()!!,
                parcel.readString()!!,
                LastSubmission.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ProductsLastSubmission?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is the name Android's Parcelable
         * unmarshalling looks up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ProductsLastSubmission> = Creator()
    }
}

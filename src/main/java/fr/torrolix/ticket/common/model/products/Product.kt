/*
 * Product holds one product record that Gson fills through its SerializedName keys, and it crosses
 * Android component boundaries as a Parcelable. writeToParcel and Creator.createFromParcel must
 * handle the fields in the same order: two strings, three flagged booleans, a string, a flagged
 * boolean, two flagged ints, then a string. Android rebuilds instances through the static CREATOR
 * field.
 */
package fr.torrolix.ticket.common.model.products

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Product(
    @SerializedName("productId") val productId: String?,
    @SerializedName("productName") val productName: String?,
    @SerializedName("photoMandatory") val photoMandatory: Boolean?,
    @SerializedName("birthdayMandatory") val birthdayMandatory: Boolean?,
    @SerializedName("addressMandatory") val addressMandatory: Boolean?,
    @SerializedName("productImageURL") val productImageURL: String?,
    @SerializedName("dematerialized") val dematerialized: Boolean?,
    @SerializedName("qtyOwned") val qtyOwned: Int?,
    @SerializedName("maxOwned") val maxOwned: Int?,
    @SerializedName("infoText") val infoText: String?
) : Parcelable {
    override fun describeContents() = 0

    // Nullable values are written as a presence flag (0 or 1) followed by the value.
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(productId)
        writeString(productName)
        if (photoMandatory == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Each flag decides how many ints follow. For example, photoMandatory false writes 1
            // then 0, true writes 1 then 1, and null writes a single 0.
            writeInt(if (photoMandatory) 1 else 0)
        }
        if (birthdayMandatory == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (birthdayMandatory) 1 else 0)
        }
        if (addressMandatory == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (addressMandatory) 1 else 0)
        }
        writeString(productImageURL)
        if (dematerialized == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (dematerialized) 1 else 0)
        }
        if (qtyOwned == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(qtyOwned)
        }
        if (maxOwned == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(maxOwned)
        }
        writeString(infoText)
    }

    class Creator : Parcelable.Creator<Product> {
        override fun createFromParcel(p: Parcel): Product {
            // Arguments are evaluated in order, so reads match the write sequence. Each flagged
            // field reads its flag first and reads a value only when the flag is nonzero, so a
            // null field consumes exactly one int.
            return Product(
                p.readString(),
                p.readString(),
                if (p.readInt() == 0) null else p.readInt() != 0,
                if (p.readInt() == 0) null else p.readInt() != 0,
                if (p.readInt() == 0) null else p.readInt() != 0,
                p.readString(),
                if (p.readInt() == 0) null else p.readInt() != 0,
                if (p.readInt() == 0) null else p.readInt(),
                if (p.readInt() == 0) null else p.readInt(),
                p.readString()
            )
        }

        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Product> = Creator()
    }
}

/*
 * Holds a saved payment entry parsed from JSON with upper-case keys, with a nested Extra carrying
 * its details. It moves through an Android Parcel. Nullable Booleans and the Extra are each
 * preceded by a 0/1 presence flag, and createFromParcel reads that same sequence back.
 */
package fr.torrolix.ticket.common.model.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Card(
    @SerializedName("ID")
    var id: String? = null,
    @SerializedName("INTERNAL")
    var internal: String? = null,
    @SerializedName("LOCKED")
    var locked: Boolean? = null,
    @SerializedName("EXTRA")
    val extra: Extra? = null,
    @SerializedName("IDS")
    val ids: List<String>? = null,
    @SerializedName("IS_BOOKMARKED")
    val bookmarked: Boolean? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(internal)
        // The nullable flag takes one or two ints: 0 alone for null, otherwise 1 followed by the
        // value; for example, false writes 1 then 0.
        if (locked == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (locked == true) 1 else 0)
        }
        if (extra == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Extra writes its strings inline rather than through writeParcelable, so reading must
            // call Extra.CREATOR directly at this position.
            extra.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(ids)
        if (bookmarked == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (bookmarked == true) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Shows the card number from Extra, or the fixed text "Ajouter un RIB" when there is no Extra
     * or its number is null.
     */
    override fun toString(): String {
        return extra?.num ?: "Ajouter un RIB"
    }

    companion object CREATOR : Parcelable.Creator<Card> {
        /**
         * Argument order mirrors writeToParcel; each flagged value reads its presence int before
         * its value int.
         */
        override fun createFromParcel(parcel: Parcel): Card {
            return Card(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else Extra.CREATOR.createFromParcel(parcel),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Card?> {
            return arrayOfNulls(size)
        }
    }
}

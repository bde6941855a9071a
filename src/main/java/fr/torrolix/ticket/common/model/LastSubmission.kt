/*
 * Holds a submission record whose fields Gson maps by JSON name, and lets it travel between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * CREATOR reads them back in that same order, so the two must change together. Nullable status and
 * documents are each preceded by an int flag: 0 means null, and 1 means the value follows.
 */
package fr.torrolix.ticket.common.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

class LastSubmission(
    @SerializedName("id") var id: String?,
    @SerializedName("userId") var userId: String?,
    @SerializedName("networkId") var networkId: String?,
    @SerializedName("status") var status: SubmissionStatus? = SubmissionStatus.UNKNOWN,
    @SerializedName("documents") var documents: List<DocumentSubmission>?,
    @SerializedName("createdAt") var createdAt: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<LastSubmission> {
        override fun createFromParcel(parcel: Parcel): LastSubmission {
            // Kotlin evaluates arguments left to right, so each read takes the next value in the
            // order writeToParcel wrote it. A status name that matches no SubmissionStatus
            // constant makes enumValueOf throw.
            return LastSubmission(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else enumValueOf<SubmissionStatus>(parcel.readString()!!),
                if (parcel.readInt() == 0) null else ArrayList<DocumentSubmission>().apply {
                    // Reads the count written before the items, then rebuilds that many documents.
                    // A count of 0 gives an empty list, not null.
                    val len = parcel.readInt()
                    for (i in 0 until len) {
                        add(DocumentSubmission.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LastSubmission?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeString(networkId)
        // The enum is stored by name, so reordering constants keeps parcels readable, but renaming
        // one does not.
        status.let { value ->
            if (value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(value.name)
            }
        }
        documents.let { value ->
            if (value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(value.size)
                for (item in value) {
                    item.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeString(createdAt)
    }

    override fun describeContents() = 0
}

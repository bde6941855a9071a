/*
 * Holds a submission that Gson reads from JSON and that Android can pass through a Parcel.
 * writeToParcel writes the fields in a fixed order and puts a 0/1 marker before the nullable
 * status and the nullable document list. Creator reads them back in exactly that order, so the two
 * sides must change together.
 */
package fr.torrolix.ticket.common.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Submission(
    @SerializedName("id") val id: String?,
    @SerializedName("status") val status: SubmissionStatus? = SubmissionStatus.UNKNOWN,
    @SerializedName("network_id") val networkId: String?,
    @SerializedName("user_id") val userId: String?,
    @SerializedName("item_id") val itemId: String?,
    @SerializedName("documents") val documents: List<DocumentSubmission>?,
    @SerializedName("created_at") val createdAt: String?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            // A 0 marker stands for a null status. A 1 marker is followed by the enum name, which
            // createFromParcel turns back into a constant with enumValueOf.
            if (status == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(status.name)
            }
            writeString(networkId)
            writeString(userId)
            writeString(itemId)
            if (documents == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(documents.size)
                repeat(documents.size) {
                    documents[it].writeToParcel(this, flags)
                }
            }
            writeString(createdAt)
        }
    }

    class Creator : Parcelable.Creator<Submission> {
        override fun createFromParcel(parcel: Parcel): Submission {
            return Submission(
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // The name read here must be a SubmissionStatus constant: any other string
                    // makes enumValueOf throw, and a missing string fails the non-null assertion.
                    enumValueOf<SubmissionStatus>(parcel.readString()!!)
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    with(parcel) {
                        // Reads the count that was written after the 1 marker, then one
                        // DocumentSubmission per slot through its CREATOR. For example, two
                        // documents arrive as 1, 2, doc0, doc1.
                        val size = readInt()
                        val values = ArrayList<DocumentSubmission>(size)
                        repeat(size) {
                            values.add(DocumentSubmission.CREATOR.createFromParcel(this))
                        }
                        values
                    }
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Submission?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Submission> = Creator()
    }
}

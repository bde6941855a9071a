/*
 * A submitted document, read from JSON by Gson through the serialized names and passed between
 * screens as a Parcelable. writeToParcel and createFromParcel must handle the eight fields in the
 * same order. status travels as its enum name, and type travels as a nested Parcelable.
 */
package fr.torrolix.ticket.common.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** One document of a submission, with its review status. */
data class DocumentSubmission(
    @SerializedName("id") val id: String?,
    @SerializedName("status") val status: DocumentStatus?,
    @SerializedName("comment") val comment: String?,
    @SerializedName("label") val label: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("type") val type: DocumentSubmissionType?,
    @SerializedName("expires_at") val expiresAt: String?,
    @SerializedName("created_at") val createdAt: String?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // A null status is written as a null string and read back as null; a name with no matching
        // constant makes enumValueOf throw on reading.
        parcel.writeString(status?.name)
        parcel.writeString(comment)
        parcel.writeString(label)
        parcel.writeString(url)
        // Read back with DocumentSubmissionType's own class loader, so the nested Parcelable can
        // be rebuilt.
        parcel.writeParcelable(type, flags)
        parcel.writeString(expiresAt)
        parcel.writeString(createdAt)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * for a Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<DocumentSubmission> {
        override fun createFromParcel(parcel: Parcel): DocumentSubmission = DocumentSubmission(
            parcel.readString(),
            parcel.readString()?.let { enumValueOf<DocumentStatus>(it) },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(DocumentSubmissionType::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
        )

        override fun newArray(size: Int): Array<DocumentSubmission?> = arrayOfNulls(size)
    }
}

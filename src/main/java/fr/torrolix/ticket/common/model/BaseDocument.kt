/*
 * Holds six optional strings that describe a document and its type, which Gson reads under
 * snake_case keys. The document crosses components as a Parcelable in declaration order. The class
 * is open, but these methods only handle the six base fields and always build a BaseDocument.
 */
package fr.torrolix.ticket.common.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class BaseDocument(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("document_id")
    val documentId: String? = null,
    @SerializedName("document_type_id")
    val documentTypeId: String? = null,
    @SerializedName("document_type_name")
    val documentTypeName: String? = null,
    @SerializedName("document_name")
    val documentName: String? = null,
    @SerializedName("document_type_description")
    val documentTypeDescription: String? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel, since a Parcel carries
     * no field names.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(documentId)
        out.writeString(documentTypeId)
        out.writeString(documentTypeName)
        out.writeString(documentName)
        out.writeString(documentTypeDescription)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseDocument> = Creator()
    }

    class Creator : Parcelable.Creator<BaseDocument> {
        override fun newArray(size: Int): Array<BaseDocument?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): BaseDocument {
            // Reads six strings positionally as id, documentId, documentTypeId, documentTypeName,
            // documentName, documentTypeDescription, and a null that was written comes back as
            // null.
            return BaseDocument(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }
    }
}

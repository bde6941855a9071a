/*
 * Document attached to a user account, read from JSON with snake_case keys and sent between
 * Android components as a Parcelable. Parceling writes every property in constructor order, and
 * the Creator reads them back in that same order into the constructor, so both sides must change
 * together. A random uuid identifies each instance locally, apart from the server ids.
 */
package fr.torrolix.ticket.common.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.File
import java.util.UUID

open class UserDocument(
    uuid: String = UUID.randomUUID().toString(),
    comment: String? = null,
    status: DocumentStatus? = DocumentStatus.UNDEFINED,
    expiresAt: String? = null,
    url: String? = null,
    id: String? = null,
    documentId: String? = null,
    documentTypeId: String? = null,
    documentTypeName: String? = null,
    documentName: String? = null,
    documentTypeDescription: String? = null,
    startingAt: String? = null,
    localFile: String? = null
) : Parcelable {

    var uuid: String = uuid

    @SerializedName("comment")
    var comment: String? = comment

    @SerializedName("status")
    var status: DocumentStatus? = status

    @SerializedName("expires_at")
    var expiresAt: String? = expiresAt

    @SerializedName("url")
    var url: String? = url

    @SerializedName("id")
    val id: String? = id

    @SerializedName("document_id")
    val documentId: String? = documentId

    @SerializedName("document_type_id")
    val documentTypeId: String? = documentTypeId

    @SerializedName("document_type_name")
    val documentTypeName: String? = documentTypeName

    @SerializedName("document_name")
    val documentName: String? = documentName

    @SerializedName("document_type_description")
    val documentTypeDescription: String? = documentTypeDescription

    @SerializedName("starting_at")
    val startingAt: String? = startingAt

    /**
     * Holds a local file path; getLocalFileName checks it on disk.
     */
    var localFile: String? = localFile

    override fun describeContents(): Int = 0

    /**
     * Compares only uuid, so two objects with equal server ids but different uuids do not match.
     */
    fun hasSameUuid(other: UserDocument): Boolean {
        return this.uuid == other.uuid
    }

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        out.writeString(uuid)
        out.writeString(comment)
        // A leading int flags whether a status name follows: 0 means none, 1 means one string.
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(status?.name)
        }
        out.writeString(expiresAt)
        out.writeString(url)
        out.writeString(id)
        out.writeString(documentId)
        out.writeString(documentTypeId)
        out.writeString(documentTypeName)
        out.writeString(documentName)
        out.writeString(documentTypeDescription)
        out.writeString(startingAt)
        out.writeString(localFile)
    }

    /**
     * Returns the file name only when the path names an existing regular file, so "/x/scan.pdf"
     * gives "scan.pdf", while a missing file, a directory or a null path gives null.
     */
    fun getLocalFileName()= localFile?.let {
        val file = File(it)
        if(file.isFile) file.name else null
    }

    class Creator : Parcelable.Creator<UserDocument> {
        override fun createFromParcel(source: Parcel): UserDocument = UserDocument(
            source.readString()!!,
            source.readString(),
            if (source.readInt() == 0) null else DocumentStatus.valueOf(source.readString()!!),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<UserDocument?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserDocument> = Creator()
    }
}

/*
 * Holds a document's type details and the user's copy, parcelable through Parcelize and mapped to
 * snake_case JSON keys by Gson.
 */
package fr.torrolix.ticket.common.model

import android.os.Parcelable
import java.util.UUID
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
class Document(
        var uuid: String = UUID.randomUUID().toString(),
        @SerializedName("id") val id: String? = null,
        @SerializedName("document_type_id") val documentTypeId: String? = null,
        @SerializedName("document_type_name") val documentTypeName: String? = null,
        @SerializedName("document_type_description") val documentTypeDescription: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("user_document") var userDocument: UserDocument? = null
) : Parcelable

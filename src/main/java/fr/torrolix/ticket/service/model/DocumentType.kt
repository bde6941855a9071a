/*
 * Gson maps the JSON keys id, name and description onto longer property names, and all three are
 * nullable strings.
 */
package fr.torrolix.ticket.service.model

import com.google.gson.annotations.SerializedName

class DocumentType(
    @SerializedName("id")
    val idDocumentType: String? = null,
    @SerializedName("name")
    val nameDocumentType: String? = null,
    @SerializedName("description")
    val descriptionDocumentType: String? = null
)

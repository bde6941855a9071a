/*
 * Holds the nullable contact string in a property named Contact with a capital letter.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class ContactBody(
    @SerializedName("contact")
    val Contact: String?
) : ErrorBody()

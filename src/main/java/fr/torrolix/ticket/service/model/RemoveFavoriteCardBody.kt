/*
 * Response body whose only own field is the flag read from the success key.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody

import com.google.gson.annotations.SerializedName

class RemoveFavoriteCardBody(@SerializedName("success")
                   var success: Boolean) : ErrorBody()

/*
 * Response body whose only own field is the success key's flag.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody

import com.google.gson.annotations.SerializedName

class ResetPasswordBody(@SerializedName("success")
                   var success: Boolean) : ErrorBody()

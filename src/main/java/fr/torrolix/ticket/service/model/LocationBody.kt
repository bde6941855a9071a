/*
 * Maps JSON "ok" to locationOk; being nullable, a missing flag differs from false.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import com.google.gson.annotations.SerializedName

class LocationBody(@field:SerializedName("ok") val locationOk: Boolean?) : ErrorBody()

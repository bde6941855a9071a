/*
 * Gson reads the JSON "stops" key into the stations property, a nullable list of ODStation.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.origindestination.ODStation
import com.google.gson.annotations.SerializedName

class ODStationBody(@field:SerializedName("stops") val stations: List<ODStation>?) : ErrorBody()

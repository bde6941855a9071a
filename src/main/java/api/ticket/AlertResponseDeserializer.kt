package api.ticket

import fr.torrolix.ticket.service.model.AlertResponse
import fr.torrolix.ticket.service.model.AlertResponseBody
import fr.torrolix.ticket.service.model.AlertResponseItem
import java.lang.reflect.Type
import na.e_2
import na.i_2
import na.j_2
import na.k_2

// Parses a JSON array of alert items and wraps it in an AlertResponse.
class AlertResponseDeserializer : j_2<AlertResponse> {
    override fun deserialize(json: k_2, typ: Type, context: i_2): AlertResponse {
        val gson = e_2()
        // The top-level JSON is read as an array of items, and an empty array gives an empty list.
        // exectime, time and status are not read, so they keep AlertResponse's defaults.
        val alertResponseItem = gson.m(json, Array<AlertResponseItem>::class.java)
        val alertResponseBody = AlertResponseBody(alertResponseItem.toList())
        return AlertResponse().apply {
            data = alertResponseBody
        }
    }
}

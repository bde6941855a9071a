/*
 * Gson adapter, registered for AlertResponse by UpkeepClientFactory, that turns the alert
 * endpoint's bare array body into a response object.
 */
package api.ticket

import fr.torrolix.ticket.service.model.AlertResponse
import fr.torrolix.ticket.service.model.AlertResponseBody
import fr.torrolix.ticket.service.model.AlertResponseItem
import java.lang.reflect.Type
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

// Parses a JSON array of alert items and wraps it in an AlertResponse.
class AlertResponseDeserializer : JsonDeserializer<AlertResponse> {
    override fun deserialize(json: JsonElement, typ: Type, context: JsonDeserializationContext): AlertResponse {
        // A new plain Gson reads the items, so the adapters and date format of the calling Gson do
        // not apply to them; a body that is not an array makes fromJson throw.
        val gson = Gson()
        val alertResponseItem = gson.fromJson(json, Array<AlertResponseItem>::class.java)
        val alertResponseBody = AlertResponseBody(alertResponseItem.toList())
        return AlertResponse().apply {
            data = alertResponseBody
        }
    }
}

/*
 * Deserializes a ticket that arrives as a JSON string holding encoded JSON, parsing that inner
 * text with a new Gson instance. Null input, JSON objects or arrays, non-string primitives and the
 * exact string "{}" all yield null.
 */
package fr.torrolix.ticket.common.algorithm

import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV1Ticket

import java.lang.reflect.Type

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

class ProtoV3Deserializer : JsonDeserializer<ITorrolixWalletAlgorithmProtoV1Ticket> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ITorrolixWalletAlgorithmProtoV1Ticket? {

        if (json != null && json.isJsonPrimitive()) {

            val jsonObject = json.getAsJsonPrimitive()

            if (!jsonObject.isString()) {
                return null
            }

            val jsonString = jsonObject.getAsString()
            // Only the exact text "{}" is caught here; an empty object written with spaces is
            // still parsed into a ticket.
            if (jsonString == "{}") {
                return null
            }
            return Gson().fromJson(jsonString, ITorrolixWalletAlgorithmProtoV1Ticket::class.java)
        }
        return null
    }
}

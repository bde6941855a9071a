/*
 * Reads JSON strings for Gson, screening out empty text before the asStringOrNull conversion.
 */
package fr.torrolix.ticket.common.algorithm

import java.lang.reflect.Type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

class EmptyStringToNull : JsonDeserializer<String> {

    // Empty JSON strings are read as null
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): String? {
        // Only string primitives are checked for emptiness. Numbers, booleans, objects and JSON
        // null pass through unchanged.
        val any = if (json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            if (json.getAsJsonPrimitive().getAsString().isEmpty()) {
                null
            } else {
                json
            }
        } else {
            json
        }
        return any?.asStringOrNull()
    }

}

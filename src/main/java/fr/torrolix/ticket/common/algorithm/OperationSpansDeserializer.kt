/*
 * Maps OperationSpans to and from a JSON array of two integers for Gson. One class fills both
 * adapter roles, so reading and writing share the same positional layout.
 */
package fr.torrolix.ticket.common.algorithm

import com.google.gson.JsonParseException
import fr.torrolix.ticket.common.model.OperationSpans
import java.lang.reflect.Type
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

class OperationSpansDeserializer : JsonSerializer<OperationSpans>, JsonDeserializer<OperationSpans> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): OperationSpans {
        // Reads by position, so [10, 20] gives OperationSpans(10, 20). Elements past index 1 are
        // ignored, and a non-array or an array shorter than two throws.
        val jsonArray: JsonArray = json.getAsJsonArray()
        val date = jsonArray.get(0).getAsInt()
        val expire = jsonArray.get(1).getAsInt()
        return OperationSpans(date, expire)
    }

    override fun serialize(
        src: OperationSpans,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Written as the [first, second] array that deserialize reads.
        val jsonArray = JsonArray()
        jsonArray.add(src.first)
        jsonArray.add(src.second)
        return jsonArray
    }
}

package fr.torrolix.ticket.common.model

import java.lang.reflect.Type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

class WeekDayDeserializer : JsonDeserializer<List<ITorrolixWalletAlgorithmProtoV1WeekDay>?> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): List<ITorrolixWalletAlgorithmProtoV1WeekDay>? {
        var list: List<ITorrolixWalletAlgorithmProtoV1WeekDay>? = null

        // If isJsonArray() holds, the element is read as the requested list type. Otherwise a single week
        // day is tried.
        if (json != null && json.isJsonArray()) {
            list = context?.deserialize(
                json,
                typeOfT
            )
        } else {
            // A null json or context, or any exception here, leaves the result null.
            try {
                val day: ITorrolixWalletAlgorithmProtoV1WeekDay? = context?.deserialize(
                    json,
                    ITorrolixWalletAlgorithmProtoV1WeekDay::class.java
                )
                list = day?.let { listOf(it) }
            } catch (e: Exception) {
                //NOP because list will be null
            }
        }
        return list
    }
}

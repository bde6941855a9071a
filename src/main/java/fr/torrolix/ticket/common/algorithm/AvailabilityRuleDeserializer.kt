/*
 * Converts availability rules between JSON and their three concrete rule classes, using a string
 * "type" field to tell them apart. Reading picks the concrete class from that field. Writing
 * serializes the object's own fields and then adds the same field, so a written rule reads back as
 * the same class. BlueprintDeserializer registers it for the rule interface when it parses a
 * protocol-v3 config.
 */
package fr.torrolix.ticket.common.algorithm

import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule.ITorrolixWalletAlgorithmProtoV3ConfigIntervalAvailabilityRule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule.ITorrolixWalletAlgorithmProtoV3ConfigOperationAvailabilityRule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule.ITorrolixWalletAlgorithmProtoV3ConfigRecurrenceAvailabilityRule

import java.lang.reflect.Type

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

class AvailabilityRuleDeserializer : JsonSerializer<ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule>,
    JsonDeserializer<ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule? {
        // A missing "type" key gives null rather than an error. The input must be a JSON object,
        // because getAsJsonObject throws otherwise.
        val type = json.getAsJsonObject().get("type") ?: return null

        // Each branch parses with a fresh Gson that has no custom adapters, so adapters registered
        // next to this one do not apply to the rule's own fields. Any other type value gives null.
        return when (type.getAsString()) {
            "RECURRENCE" ->
                Gson().fromJson(
                    json.getAsJsonObject(),
                    ITorrolixWalletAlgorithmProtoV3ConfigRecurrenceAvailabilityRule::class.java
                )

            "INTERVAL" ->
                Gson().fromJson(
                    json.getAsJsonObject(),
                    ITorrolixWalletAlgorithmProtoV3ConfigIntervalAvailabilityRule::class.java
                )

            "OPERATION" ->
                Gson().fromJson(
                    json.getAsJsonObject(),
                    ITorrolixWalletAlgorithmProtoV3ConfigOperationAvailabilityRule::class.java
                )

            else ->
                null
        }
    }

    override fun serialize(
        src: ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule?, typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        val serialized = context.serialize(src)

        // The field is added after the others, so it replaces any existing field named type. A
        // rule of some other class gets a null type.
        serialized.getAsJsonObject().addProperty(
            "type",
            when (src) {
                is ITorrolixWalletAlgorithmProtoV3ConfigRecurrenceAvailabilityRule -> "RECURRENCE"
                is ITorrolixWalletAlgorithmProtoV3ConfigIntervalAvailabilityRule -> "INTERVAL"
                is ITorrolixWalletAlgorithmProtoV3ConfigOperationAvailabilityRule -> "OPERATION"
                else -> null
            }
        )

        return serialized
    }
}

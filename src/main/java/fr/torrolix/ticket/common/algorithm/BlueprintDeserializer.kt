/*
 * Builds a Blueprint from JSON. The "algorithm" string decides how the nested "config" object is
 * parsed, and the remaining fields are read one by one. Protocol v3 configs need a Gson with the
 * availability-rule and OperationSpans adapters, while the other protocols use plain Gson. An
 * unrecognised algorithm still yields a Blueprint, with ConfigUnknown and Algorithm.UNKNOWN, so
 * one unknown protocol does not fail the whole parse.
 */
package fr.torrolix.ticket.common.algorithm

import fr.torrolix.ticket.common.model.Blueprint
import fr.torrolix.ticket.common.model.Config
import fr.torrolix.ticket.common.model.DisplayConfig
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV1Config
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV2Config
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3Config
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule
import fr.torrolix.ticket.common.model.OperationSpans

import java.lang.reflect.Type

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class BlueprintDeserializer: JsonDeserializer<Blueprint> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Blueprint {
        val jsonObject: JsonObject = json.getAsJsonObject()

        val configElement = jsonObject.getAsJsonObject("config")
        // "algorithm" is required: a missing key makes get return null, and getAsString then
        // throws. Matching is case-sensitive, so "protov1" takes the unknown branch.
        val algorithmString = jsonObject.get("algorithm").getAsString()
        val config =
            when (algorithmString) {
                Algorithm.PROTOv1.name -> {
                    val deserialized = Gson().fromJson(configElement, ITorrolixWalletAlgorithmProtoV1Config::class.java)
                    Config.ConfigV1(deserialized)
                }
                Algorithm.PROTOv2.name -> {
                    val deserialized = Gson().fromJson(configElement, ITorrolixWalletAlgorithmProtoV2Config::class.java)
                    Config.ConfigV2(deserialized)
                }
                Algorithm.PROTOv3.name -> {
                    // Gson cannot instantiate the rule interface by itself. The rule adapter reads
                    // each rule's "type" field to choose its concrete class.
                    val deserialized = GsonBuilder()
                        .registerTypeAdapter(ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule::class.java, AvailabilityRuleDeserializer())
                        .registerTypeAdapter(OperationSpans::class.java, OperationSpansDeserializer())
                        .create()
                        .fromJson(configElement, ITorrolixWalletAlgorithmProtoV3Config::class.java)
                    Config.ConfigV3(deserialized)
                }
                else -> {
                    // Example: "PROTOv4" lands here, and valueOf below also fails for it, so
                    // config and algorithm agree on unknown.
                    Config.ConfigUnknown()
                }
            }

        // displayConfig is optional: when getNullable gives null, it stays null instead of being
        // parsed.
        val displayConfigElement = jsonObject.getNullable("displayConfig")
        val displayConfig = if (displayConfigElement != null) {
             Gson().fromJson(displayConfigElement, DisplayConfig::class.java)
        } else {
            null
        }

        return Blueprint(
            id = jsonObject.get("id").getAsString(),
            revisionOf = jsonObject.get("revisionOf").asStringOrNull(),
            name = jsonObject.get("name").asStringOrNull(),
            description = jsonObject.get("description").asStringOrNull(),
            vendor = jsonObject.get("vendor").asStringOrNull(),
            networkId = jsonObject.get("networkId").asStringOrNull(),
            backgroundImage = jsonObject.get("backgroundImageUrl").asStringOrNull(),
            ticketImage = jsonObject.get("ticketImageUrl").asStringOrNull(),
            offlineEnabled = jsonObject.get("offlineEnabled").asBooleanOrFalse(),
            transferEnabled = jsonObject.get("transferEnabled").asBooleanOrFalse(),
            alwaysActive = jsonObject.get("alwaysActive").asBooleanOrNull(),
            algorithm =
                try {
                    // valueOf throws for names outside the enum, and the catch turns that into
                    // UNKNOWN.
                    Algorithm.valueOf(algorithmString)
                } catch (e: Exception) {
                    Algorithm.UNKNOWN
                },
            config = config,
            createdAt = jsonObject.get("createdAt").asStringOrNull(),
            deletedAt = jsonObject.get("deletedAt").asStringOrNull(),
            displayMode = jsonObject.getNullable("displayMode")?.asStringOrNull(),
            displayConfig = displayConfig
        )
    }

}

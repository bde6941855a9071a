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

import na.e_2
import na.f_2
import na.i_2
import na.j_2
import na.k_2
import na.m_2

class BlueprintDeserializer: j_2<Blueprint> {

    override fun deserialize(
        json: k_2,
        typeOfT: Type?,
        context: i_2?
    ): Blueprint {
        val jsonObject: m_2 = json.i()

        val configElement = jsonObject.z("config")
        // Compared case-sensitively with the enum names; any other text falls through to
        // ConfigUnknown.
        val algorithmString = jsonObject.y("algorithm").m()
        val config =
            when (algorithmString) {
                Algorithm.PROTOv1.name -> {
                    val deserialized = e_2().m(configElement, ITorrolixWalletAlgorithmProtoV1Config::class.java)
                    Config.ConfigV1(deserialized)
                }
                Algorithm.PROTOv2.name -> {
                    val deserialized = e_2().m(configElement, ITorrolixWalletAlgorithmProtoV2Config::class.java)
                    Config.ConfigV2(deserialized)
                }
                Algorithm.PROTOv3.name -> {
                    // Only PROTOv3 needs the custom adapters, because its config holds polymorphic
                    // availability rules and OperationSpans.
                    val deserialized = f_2()
                        .d(ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule::class.java, AvailabilityRuleDeserializer())
                        .d(OperationSpans::class.java, OperationSpansDeserializer())
                        .b()
                        .m(configElement, ITorrolixWalletAlgorithmProtoV3Config::class.java)
                    Config.ConfigV3(deserialized)
                }
                else -> {
                    // Unknown algorithms still produce a Blueprint, so newer blueprints do not
                    // abort parsing.
                    Config.ConfigUnknown()
                }
            }

        // displayConfig is optional; a missing element leaves it null instead of being parsed.
        val displayConfigElement = getNullable(jsonObject, "displayConfig")
        val displayConfig = if (displayConfigElement != null) {
             e_2().m(displayConfigElement, DisplayConfig::class.java)
        } else {
            null
        }

        // Only id and algorithm are read without a null fallback. The flags offlineEnabled and
        // transferEnabled default to false, while alwaysActive may stay null.
        return Blueprint(
            id = jsonObject.y("id").m(),
            revisionOf = jsonObject.y("revisionOf").asStringOrNull(),
            name = jsonObject.y("name").asStringOrNull(),
            description = jsonObject.y("description").asStringOrNull(),
            vendor = jsonObject.y("vendor").asStringOrNull(),
            networkId = jsonObject.y("networkId").asStringOrNull(),
            backgroundImageUrl = jsonObject.y("backgroundImageUrl").asStringOrNull(),
            ticketImageUrl = jsonObject.y("ticketImageUrl").asStringOrNull(),
            offlineEnabled = jsonObject.y("offlineEnabled").asBooleanOrFalse(),
            transferEnabled = jsonObject.y("transferEnabled").asBooleanOrFalse(),
            alwaysActive = jsonObject.y("alwaysActive").asBooleanOrNull(),
            algorithm =
                try {
                    // Same name matching as the config switch above, so algorithm and config
                    // always agree; any unmatched string becomes UNKNOWN.
                    Algorithm.valueOf(algorithmString)
                } catch (e: Exception) {
                    Algorithm.UNKNOWN
                },
            config = config,
            createdAt = jsonObject.y("createdAt").asStringOrNull(),
            deletedAt = jsonObject.y("deletedAt").asStringOrNull(),
            displayMode = getNullable(jsonObject, "displayMode")?.asStringOrNull(),
            displayConfig = displayConfig
        )
    }

}

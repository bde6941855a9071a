package fr.torrolix.ticket.common.algorithm

import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule.ITorrolixWalletAlgorithmProtoV3ConfigIntervalAvailabilityRule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule.ITorrolixWalletAlgorithmProtoV3ConfigOperationAvailabilityRule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule.ITorrolixWalletAlgorithmProtoV3ConfigRecurrenceAvailabilityRule

import java.lang.reflect.Type

import na.e_2
import na.i_2
import na.j_2
import na.k_2
import na.p
import na.q_2

class AvailabilityRuleDeserializer : q_2<ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule>,
    j_2<ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule> {

    override fun deserialize(
        json: k_2,
        typeOfT: Type?,
        context: i_2?
    ): ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule? {
        // A rule without a "type" field deserializes to null instead of failing.
        val type = json.i().y("type") ?: return null

        // Type strings are case-sensitive; an unrecognised value yields null rather than an
        // exception.
        return when (type.m()) {
            "RECURRENCE" ->
                e_2().m(
                    json.i(),
                    ITorrolixWalletAlgorithmProtoV3ConfigRecurrenceAvailabilityRule::class.java
                )

            "INTERVAL" ->
                e_2().m(
                    json.i(),
                    ITorrolixWalletAlgorithmProtoV3ConfigIntervalAvailabilityRule::class.java
                )

            "OPERATION" ->
                e_2().m(
                    json.i(),
                    ITorrolixWalletAlgorithmProtoV3ConfigOperationAvailabilityRule::class.java
                )

            else ->
                null
        }
    }

    override fun serialize(
        src: ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule?, typeOfSrc: Type?,
        context: p
    ): k_2 {
        // Adds a "type" discriminator after the normal serialization. The strings must match those
        // in deserialize, or a round trip loses the rule. An unmatched subtype gets a null type.
        val serialized = context.serialize(src)

        serialized.i().v(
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

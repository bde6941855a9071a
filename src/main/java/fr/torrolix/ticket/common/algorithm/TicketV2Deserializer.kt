/*
 * Turns one ticket JSON object into a TicketV2, choosing the payload type from the
 * contractBlueprintAlgorithm string. The payload, and the journey when there is one, are parsed
 * with a new plain Gson instead of the passed context, so adapters registered on the calling Gson
 * do not apply to them. The keys contractJourney, contractBlueprintAlgorithm, contractId and
 * contractBlueprintId must be present, because a missing key yields a null element and the chained
 * call on it throws.
 */
package fr.torrolix.ticket.common.algorithm

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV1Ticket
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV2Ticket
import fr.torrolix.ticket.common.model.Payload
import fr.torrolix.ticket.common.model.TicketV2
import java.lang.reflect.Type

class TicketV2Deserializer : JsonDeserializer<TicketV2> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): TicketV2 {
        val ticketObject = json.asJsonObject
        val payloadObject = ticketObject.get("payload")
        val algorithm = ticketObject.get("contractBlueprintAlgorithm").asString
        val journeyObject = if (ticketObject.get("contractJourney").isJsonNull) {
            null
        } else {
            ticketObject.getAsJsonObject("contractJourney")
        }

        // This is an exact, case-sensitive match on enum constant names. "PROTOv2" selects
        // PayloadV2, while "protov2" or any unlisted value falls through to PayloadUnknown and the
        // payload is never read.
        val payload = if (algorithm == Algorithm.PROTOv1.name) {
            Payload.PayloadV1(
                Gson().fromJson(
                    payloadObject,
                    ITorrolixWalletAlgorithmProtoV1Ticket::class.java
                )
            )
        } else if (algorithm == Algorithm.PROTOv2.name) {
            Payload.PayloadV2(
                Gson().fromJson(
                    payloadObject,
                    ITorrolixWalletAlgorithmProtoV2Ticket::class.java
                )
            )
        } else if (algorithm == Algorithm.PROTOv3.name) {
            // Under PROTOv3 the payload is kept as a String, so it has to arrive as a JSON
            // primitive and not as an object.
            Payload.PayloadV3(
                Gson().fromJson(
                    payloadObject,
                    String::class.java
                )
            )
        } else {
            Payload.PayloadUnknown
        }

        val contractId = ticketObject.get("contractId").asString
        val contractBlueprintId = ticketObject.get("contractBlueprintId").asString
        val journey = if (journeyObject != null) {
            Gson().fromJson(
                journeyObject,
                ITorrolixWalletContractDataLegacyJourney::class.java
            )
        } else {
            null
        }
        val contractSessionCodeObject = ticketObject.get("contractSessionCode")
        // Both codes are read through asStringOrNull, while the required ids above use asString.
        val contractSessionCode = contractSessionCodeObject.asStringOrNull()
        val contractDeviceCodeObject = ticketObject.get("contractDeviceCode")
        val contractDeviceCode = contractDeviceCodeObject.asStringOrNull()
        // The arguments are positional, so their order must follow the TicketV2 constructor.
        return TicketV2(contractId, contractBlueprintId, algorithm,journey, payload , contractSessionCode, contractDeviceCode)
    }
}

/*
 * Closed set of ticket payload variants: V1 and V2 wrap protocol ticket objects and V3 carries a
 * raw string.
 */
package fr.torrolix.ticket.common.model

sealed class Payload {
    class PayloadV1 internal constructor(val payload: ITorrolixWalletAlgorithmProtoV1Ticket) :
        Payload()

    class PayloadV2 internal constructor(val payload: ITorrolixWalletAlgorithmProtoV2Ticket) :
        Payload()

    /**
     * PayloadUnknown is a singleton, so every unrecognised payload shares the same instance.
     */
    class PayloadV3 internal constructor(val payload: String) :
        Payload()

    object PayloadUnknown : Payload()
}

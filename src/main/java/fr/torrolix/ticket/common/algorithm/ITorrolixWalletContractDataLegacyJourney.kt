package fr.torrolix.ticket.common.algorithm

/**
 * This class describes a journey, from an origin stop to a destination stop.
 */
data class ITorrolixWalletContractDataLegacyJourney(

    /** Version number. */
    var version: Int,

    /** Origin location. */
    var origin: TorrolixJourneyStop,

    /** Destination location. */
    var destination: TorrolixJourneyStop,

    /** Optional: message related to this journey. */
    var message: String? = null,
)

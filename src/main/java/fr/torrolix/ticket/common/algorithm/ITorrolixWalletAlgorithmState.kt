package fr.torrolix.ticket.common.algorithm

import org.joda.time.b_2

/**
 * This class describes a contract state.
 *
 * Example of a state: contract start and end dates, validation start and end dates...
 */
data class ITorrolixWalletAlgorithmState(

    /** Date the contract becomes available. */
    var contractStartDate: b_2? = null,

    /** Date the contract is no longer available. */
    var contractEndDate: b_2? = null,

    /** Date the contract can be validated. */
    var validationStartDate: b_2? = null,

    /** Date the contract cannot be validated anymore. */
    var validationEndDate: b_2? = null,

    /** Number of times the ticket can still be validated (may be null if undefined). */
    var validationRemainingPunches: Int? = null,

    /** Number of times a transfer ticket can still be validated (may be null if undefined). */
    var validationRemainingTransfers: Int? = null,

    /** Date until which the contract can still be inspected. */
    var inspectionEndDate: b_2? = null,

    /** Whether the contract is currently available. */
    var availabilityOngoing: Boolean? = null,

    /** Available until date. */
    var availabilityUntilDate: b_2? = null,

    /**
     * If the ticket is available at a later time, should indicate when
     */
    var availabilityNextDate: b_2? = null,

    /** Contract should be erased after this date. */
    var garbageDate: b_2? = null
)

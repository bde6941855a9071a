package fr.torrolix.ticket.common.algorithm

import org.joda.time.DateTime

/**
 * This class describes a contract state.
 *
 * Example of a state: contract start and end dates, validation start and end dates...
 */
data class ITorrolixWalletAlgorithmState(

    /** Date the contract becomes available. */
    var contractStartDate: DateTime? = null,

    /** Date the contract is no longer available. */
    var contractEndDate: DateTime? = null,

    /** Date the contract can be validated. */
    var validationStartDate: DateTime? = null,

    /** Date the contract cannot be validated anymore. */
    var validationEndDate: DateTime? = null,

    /** Number of times the ticket can still be validated (may be null if undefined). */
    var validationRemainingPunches: Int? = null,

    /** Number of times a transfer ticket can still be validated (may be null if undefined). */
    var validationRemainingTransfers: Int? = null,

    /** Date until which the contract can still be inspected. */
    var inspectionEndDate: DateTime? = null,

    /** Whether the contract is currently available. */
    var availabilityOngoing: Boolean? = null,

    /** Available until date. */
    var availabilityUntilDate: DateTime? = null,

    /**
     * If the ticket is available at a later time, should indicate when
     */
    var availabilityNextDate: DateTime? = null,

    /** Contract should be erased after this date. */
    var garbageDate: DateTime? = null
)

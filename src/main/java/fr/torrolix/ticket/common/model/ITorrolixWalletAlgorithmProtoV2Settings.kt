/*
 * Bundles optional ticket, validation, punch, transfer and inspection settings in one mutable data
 * class.
 */
package fr.torrolix.ticket.common.model

/**
 * Every parameter has a default, so it can be built with no arguments; only ticketDurationCapped
 * is non-nullable, and validationMaxPassengers starts at 1.
 */
data class ITorrolixWalletAlgorithmProtoV2Settings(
    var ticketValidable: Boolean? = false,
    var ticketStartingAt: String? = null,
    var ticketEndingAt: String? = null,
    var ticketDurationDefinition: String? = null,
    var ticketDurationCapped: Boolean = false,
    var validationMaxNumber: Int? = null,
    var validationMaxPassengers: Int? = 1,
    var validationCourseBackTrackForbidden: Boolean? = false,
    var punchDuration: Int? = 0,
    var punchAccounted: Boolean? = null,
    var punchAccountingLimitPeriod: String? = null,
    var punchMaxNumber: Int? = null,
    var transferMaxNumber: Int? = 0,
    var inspectionDuration: Int? = null,
)

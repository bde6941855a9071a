/*
 * Holds mutable, all-nullable settings for contract timing, validation punches, transfers,
 * passengers and inspection, plus availability rules and operation spans; the rule model carries
 * one as its overrides.
 */
package fr.torrolix.ticket.common.model

import annotations.FieldMarker

/**
 * Most omitted arguments default to null, but five validation fields default to false, 0 or 1, so
 * a bare instance carries concrete values for them.
 */
data class ITorrolixWalletAlgorithmProtoV3Settings(
    var timezone: String? = null,
    var contractStartingAt: String? = null,
    var contractEndingAt: String? = null,
    var contractDuration: String? = null,
    var contractGarbageAfterDuration: Int? = null,

    var validationAllowed: Boolean? = false,
    var validationPunchDuration: Int? = 0,
    var validationPunchMax: Int? = null,
    var validationPunchAccounted: Boolean? = null,
    var validationPunchAccountingLimitPeriod: String? = null,
    var validationTransferMax: Int? = 0,
    var validationPassengerMax: Int? = 1,
    var validationCourseBackTrackForbidden: Boolean? = false,
    var inspectionDelayDuration: Int? = null,

    var availabilities: List<ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule>? = null,

    @field:FieldMarker var operationSpans: List<OperationSpans>? = null
)

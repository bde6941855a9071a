/*
 * Holds one mutable set of ticket, validation, punch, transfer, inspection and machine feedback
 * settings, with no logic of its own.
 */
package fr.torrolix.ticket.common.model

/**
 * Every parameter has a default, so Kotlin also emits a no-argument JVM constructor. Generated
 * equals and hashCode use all twenty vars, so changing an instance changes its hash.
 */
data class ITorrolixWalletAlgorithmProtoV1Settings(
    var ticketValidable : Boolean = false,
    var ticketStartingAt : String? = null,
    var ticketEndingAt: String? = null,
    var ticketPeriod: ITorrolixWalletAlgorithmProtoV1TicketPeriods? = null,
    var ticketDuration : Int? = null,
    var validationMode: ITorrolixWalletAlgorithmProtoV1ValidationMode? = null,
    var validationMaxNumber : Int? = null,
    var validationMaxPassengers : Int? = 1,
    var validationCourseBackTrackForbidden: Boolean? = null,
    var punchDuration: Int? = 0,
    var punchAccounted : Boolean? = true,
    var punchMaxNumber : Int? = null,
    var transferMaxNumber: Int? = 0,
    var inspectionDuration : Int? = null,
    var machineSuccessSoundId: String? = null,
    var machineSuccessSoundUrl: String? = null,
    var machineSuccessMessage: String? = null,
    var machineErrorSoundId: String? = null,
    var machineErrorSoundUrl: String? = null,
    var machineErrorMessage: String? = null
)

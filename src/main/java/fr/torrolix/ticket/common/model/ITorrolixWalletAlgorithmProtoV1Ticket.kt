package fr.torrolix.ticket.common.model

/**
 * Ticket structure
 *
 * @property id ID
 * @property code Short code
 * @property blueprint Blueprint
 * @property owner Ticket owner
 * @property startingAt Validity start date
 * @property endingAt Validity end date
 * @property punchCount Punch count
 * @property firstPunchAt First punch date
 * @property lastPunchAt Last punch date
 * @property lastPunchStop Last transport stop ID
 * @property lastPunchLine Last transport line ID
 * @property lastPunchDirection Last transport destination ID
 * @property transferCount Transfer count
 * @property lastTransferAt Last operator-side validation date
 * @property lastTransferStop Last operator-side transport stop ID
 * @property lastTransferLine Last operator-side transport line ID
 * @property lastTransferDirection Last operator-side transport destination ID
 * @property issuedAt Ticket creation date
 * @property updatedAt Ticket data last update
 * @property blockedAt Ticket block date, if it has been
 * @property deletedAt Ticket delete date, if it has been
 */
data class ITorrolixWalletAlgorithmProtoV1Ticket(
    var id: String,
    var code: String? = null,
    var blueprint: String,
    var owner: String,
    var startingAt: String? = null,
    var endingAt: String? = null,
    var punchCount: Int? = null,
    var firstPunchAt: String? = null,
    var lastPunchAt: String? = null,
    var lastPunchStop: String? = null,
    var lastPunchLine: String? = null,
    var lastPunchDirection: String? = null,
    var transferCount: Int? = null,
    var lastTransferAt: String? = null,
    var lastTransferStop: String? = null,
    var lastTransferLine: String? = null,
    var lastTransferDirection: String? = null,
    var issuedAt: String,
    var updatedAt: String,
    var blockedAt: String? = null,
    var deletedAt: String? = null
)

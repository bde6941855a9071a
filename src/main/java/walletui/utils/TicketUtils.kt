/*
 * Predicates on a ticket's remaining uses, its transfer eligibility and its validity window, plus
 * resolution of the ticket's time zone.
 */
package walletui.utils

import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.getDate
import java.util.Date
import java.util.TimeZone

fun Ticket.hasRemainingConnections(): Boolean {
    // A null count counts as having uses left; only exactly 0 returns false.
    return this.remainingConnections == null || this.remainingConnections != 0
}

fun Ticket.hasRemainingPunches(): Boolean {
    return this.remainingPunches == null || this.remainingPunches != 0
}

fun Ticket.isTransferableForSession(sessionCode: String?): Boolean {
    return this.transferEnabled && this.contractDeviceCode == null && this.contractSessionCode == sessionCode
}

fun Ticket.isStillValid(): Boolean {
    //We accept tickets up to 24 hours after their validation end date
    val oneDayAgoTimeInMilli = Date().time - (1000 * 3600 * 24)
    // The cutoff is now minus 86,400,000 ms; missing ticket info or a missing end date gives
    // false.
    return this.ticketInfo?.validationEndDate?.getDate()?.after(Date(oneDayAgoTimeInMilli)) == true
}

fun Ticket.getTicketTimeZone(): TimeZone {
    return this.ticketInfo?.timeZone?.resolveTimeZone() ?: TimeZone.getDefault()
}

/*
 * Orders tickets so that those with lock status NO_LOCK come first.
 */
package ticket.wallet.ui

import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.TicketState

/** Orders unlocked tickets before locked ones. */
class TicketLockComparator : Comparator<Ticket> {

    override fun compare(ticket1: Ticket, ticket2: Ticket): Int {
        // Arguments are swapped so true sorts first: ticket1 unlocked, ticket2 locked gives
        // compareValues(false, true), negative.
        return compareValues(
            ticket2.lockStatus == TicketState.NO_LOCK,
            ticket1.lockStatus == TicketState.NO_LOCK,
        )
    }
}

/*
 * Receives loaded tickets split into current and other lists, with an optional list type, and
 * changes in loading state.
 */
package app.wallet

import fr.torrolix.ticket.common.model.Ticket
import ticket.wallet.ui.TicketListType

interface TicketsListener {
    fun onTicketsLoaded(
        currentTickets: List<Ticket>,
        otherTickets: List<Ticket>,
        listType: TicketListType?
    )

    fun onLoadingChanged(isLoading: Boolean)
}

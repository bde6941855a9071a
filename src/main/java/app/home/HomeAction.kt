/*
 * Actions that HomeViewModel splits by class with ofType, sending each class to its own handler.
 */
package app.home

import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.TicketVersion
import fr.torrolix.ticket.walletui.utils.NetworkStatus

sealed class HomeAction {
    /**
     * Leaving the version at its default of null makes loadTickets merge expired and active
     * tickets, while V1 or V2 reads only one source.
     */
    class LoadTicketsForVersion(val ticketVersion: TicketVersion? = null) : HomeAction()
    object Initialize : HomeAction()
    object ReloadTickets : HomeAction()
    class ValidateTicket(val ticket: Ticket, private val ignore3Min: Boolean = false, private val ignoreQr: Boolean = false, val networkStatus: NetworkStatus) : HomeAction()
    class SelectTicket protected constructor() : HomeAction() {
        var ticket: Ticket? = null
            private set
    }
    class SyncValidations : HomeAction()
}

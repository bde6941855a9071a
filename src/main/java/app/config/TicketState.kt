package app.config

import app.launch.LaunchAction
import fr.torrolix.ticket.common.model.Ticket

/** Accessors, in the form some screens call them, for the shared state held by TicketState2. */
object TicketState {
    fun getCurrentTicket(): Ticket? = TicketState2.currentTicket

    fun setCurrentTicket(ticket: Ticket?) {
        TicketState2.currentTicket = ticket
    }

    fun getIsScanned(): Boolean = TicketState2.scanned

    fun setScanned(scanned: Boolean) {
        TicketState2.scanned = scanned
    }

    fun getState(): LaunchAction = TicketState2.state

    fun setState(state: LaunchAction) {
        TicketState2.state = state
    }

    var pending: Boolean
        get() = TicketState2.pending
        set(value) {
            TicketState2.pending = value
        }
}

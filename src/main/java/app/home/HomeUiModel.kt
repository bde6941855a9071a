/*
 * States that HomeViewModel emits for the home screen: loading markers, ticket lists, a chosen
 * ticket, a validation result, errors and user documents.
 */
package app.home

import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.UserDocument
import fr.torrolix.ticket.walletui.utils.NetworkStatus

sealed class HomeUiModel {
    class OnLoading(val isLoading: Boolean) : HomeUiModel()
    /**
     * toUse and inUse come from the "toUse" and "inUse" keys of the ticket map. sessionCode is the
     * first introspected Int as text, or null when introspection failed or emitted nothing.
     */
    class Tickets(val toUse: List<Ticket>, val inUse: List<Ticket>, val sessionCode: String? = null) : HomeUiModel()
    class TicketDetail(val ticket: Ticket) : HomeUiModel()
    class Validated(val ticket: Ticket) : HomeUiModel()
    class Error(val error: Throwable?) : HomeUiModel()
    class ErrorMessage(val message: String?) : HomeUiModel()
    class Documents(private val products: List<UserDocument>?) : HomeUiModel()
    /**
     * Produced by reloadTickets, which reports only whether tickets to use exist.
     */
    class HasToUse(val hasToUseTickets: Boolean) : HomeUiModel()
    class TooCloseToLastValidation protected constructor() : HomeUiModel(){
        var ticket: Ticket? = null
            private set
        var networkStatus: NetworkStatus? = null
            private set
    }
}

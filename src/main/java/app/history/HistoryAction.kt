/*
 * Actions that HistoryViewModel handles: load the history list, or print one entry's invoice.
 */
package app.history

import fr.torrolix.ticket.service.model.History

sealed class HistoryAction {
    class PrintInvoice(val history: History) : HistoryAction()
    object LoadHistory : HistoryAction()
}

/*
 * States that HistoryViewModel emits: loading on or off, an invalid-token error, any other error,
 * the history list filtered by network, and an invoice stream paired with its history entry.
 */
package app.history

import fr.torrolix.ticket.service.model.History
import java.io.InputStream

sealed class HistoryState {
    class OnLoading(val isLoading: Boolean) : HistoryState()
    class NetworkError(val message: String?) : HistoryState()
    class ErrorMessage(val message: String?) : HistoryState()
    class Loaded(val history: java.util.ArrayList<History>) : HistoryState()
    class InvoiceReady(val input: InputStream, val history: History) : HistoryState()
}

/*
 * Contract for wallet events: ticket selection, refreshed ticket lists, per-ticket network status,
 * and requests to refresh, retry or open.
 */
package app.wallet

import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.walletui.utils.NetworkStatus

interface WalletCallback {
    fun onTicketSelected(ticket: Ticket)
    fun onTicketsRefreshed(tickets: List<Ticket>)
    fun onTicketStatusChanged(ticket: Ticket, status: NetworkStatus)
    fun refreshWallet()
    fun onRetry()
    fun onOpened()
}

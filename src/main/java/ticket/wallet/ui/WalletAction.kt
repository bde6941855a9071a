/*
 * Inputs to WalletProcessor: a refresh, loaded ticket lists split into in-use and to-use, and user
 * picks of a ticket, a code, a ticket list, a network or a session. Each one maps to one or two
 * WalletUiModel values.
 */
package ticket.wallet.ui

import fr.torrolix.ticket.common.model.NetworkItem
import fr.torrolix.ticket.common.model.Ticket

sealed class WalletAction {
    object RefreshWallet : WalletAction()

    class TicketsLoaded(val inUse: List<Ticket>, val toUse: List<Ticket>) : WalletAction()

    class TicketSelected(val ticket: Ticket): WalletAction()

    class TicketCodeRequested(val ticket: Ticket): WalletAction()

    class SelectedTickets(val tickets: List<Ticket>): WalletAction()

    /**
     * This class has no public constructor, and its lateinit lists throw if read before being
     * assigned.
     */
    class NetworkTicketsLoaded protected constructor(): WalletAction() {
        lateinit var inUse: List<Pair<NetworkItem, List<Ticket>>>
            private set
        lateinit var toUse: List<Pair<NetworkItem, List<Ticket>>>
            private set
    }

    class NetworkSelected(val network: NetworkItem) : WalletAction()

    class NetworkChanged(val network: NetworkItem) : WalletAction()

    class SessionSelected(val sessionCode: String) : WalletAction()
}

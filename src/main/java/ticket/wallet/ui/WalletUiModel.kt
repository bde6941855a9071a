/*
 * Defines the outputs WalletProcessor hands to the wallet view: loading flags, ticket lists either
 * flat or grouped per network, and single ticket, network or session selections.
 */
package ticket.wallet.ui

import fr.torrolix.ticket.common.model.NetworkItem
import fr.torrolix.ticket.common.model.Ticket

sealed class WalletUiModel {
    object RefreshWallet : WalletUiModel()

    class Loading(val isLoading: Boolean) : WalletUiModel()

    /**
     * The throwable defaults to null, so an error can be reported without a cause.
     */
    class Error(val throwable: Throwable? = null) : WalletUiModel()


    class InUseTickets(val tickets: List<Ticket>) : WalletUiModel()

    class ToUseTickets(val tickets: List<Ticket>) : WalletUiModel()

    class TicketDetails(val ticket: Ticket) : WalletUiModel()

    class Tickets(val tickets: List<Ticket>) : WalletUiModel()

    class TicketCode(val ticket: Ticket) : WalletUiModel()

    /**
     * Each pair holds a network and its tickets.
     */
    class NetworkInUseTickets(val tickets: List<Pair<NetworkItem, List<Ticket>>>) : WalletUiModel()

    class NetworkToUseTickets(val tickets: List<Pair<NetworkItem, List<Ticket>>>) : WalletUiModel()

    class NetworkDetails(val network: NetworkItem) : WalletUiModel()

    class NetworkSelection(val network: NetworkItem) : WalletUiModel()

    class Session(val sessionCode: String) : WalletUiModel()
}

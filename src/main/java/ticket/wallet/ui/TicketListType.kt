/*
 * Tells the wallet screen which pager tab to open after tickets load.
 */
package ticket.wallet.ui

enum class TicketListType {
    VALIDATED_TICKET, NEW_TICKET
}

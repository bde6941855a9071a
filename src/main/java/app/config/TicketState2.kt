package app.config

import app.launch.LaunchAction
import fr.torrolix.ticket.common.model.DocumentStatus
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.products.ProductType

class TicketState2 {
    /**
     * These are process-wide mutable fields shared by every screen. They return to these defaults
     * only when the process restarts.
     */
    companion object {
        var currentTicket: Ticket? = null
        var state: LaunchAction = LaunchAction.NONE
        var productTypes = listOf<ProductType>()
        var scanned: Boolean = false
        var editable: Boolean = false
        var documentStatus: DocumentStatus = DocumentStatus.EMPTY
        var pendingDocumentStatus: DocumentStatus = DocumentStatus.UNDEFINED
        var pending: Boolean = false
    }
}

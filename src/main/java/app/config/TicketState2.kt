/*
 * Holds process-wide ticket screen state in companion properties that any screen can read and
 * change.
 */
package app.config

import app.launch.LaunchAction
import fr.torrolix.ticket.common.model.DocumentStatus
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.products.ProductType

class TicketState2 {
    companion object {
        var currentTicket: Ticket? = null
            /**
             * JvmName renames the generated setters so they do not clash with the explicit
             * setCurrentTicket, setState, setEditable and setPending functions below, which have
             * the same JVM signatures.
             */
            @JvmName("assignCurrentTicket") set
        var state: LaunchAction = LaunchAction.NONE
            @JvmName("assignState") set
        var productTypes = listOf<ProductType>()
        /**
         * returnToHome in TicketNavigator sets this to true.
         */
        var scanned: Boolean = false
        var editable: Boolean = false
            @JvmName("assignEditable") set
        var documentStatus: DocumentStatus = DocumentStatus.EMPTY
        var pendingDocumentStatus: DocumentStatus = DocumentStatus.UNDEFINED
        var pending: Boolean = false
            @JvmName("assignPending") set

        /** The setter forms some screens call; the property setters above keep other JVM names. */
        fun setCurrentTicket(ticket: Ticket?) { currentTicket = ticket }

        fun setState(action: LaunchAction) { state = action }

        fun setEditable(isEditable: Boolean) { editable = isEditable }

        fun setPending(isPending: Boolean) { pending = isPending }
    }
}

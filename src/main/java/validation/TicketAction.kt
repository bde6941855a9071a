package validation

import android.location.Location
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.walletui.utils.NetworkStatus

/** What the QR validation screen asks of its view model. */
sealed class TicketAction {
    /**
     * Validates [ticket] at the sticker whose [code] was scanned or typed ([source] is "Scan" or
     * "Manual"), at the last known [location] if any.
     */
    class Validate(
        val ticket: Ticket,
        val location: Location?,
        val code: String,
        val source: String,
        val networkStatus: NetworkStatus?
    ) : TicketAction()
}

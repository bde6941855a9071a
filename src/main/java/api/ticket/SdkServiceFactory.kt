package api.ticket

import android.content.Context
import fr.torrolix.ticket.common.model.TorrolixNetworkConfiguration

/**
 * Makes the ticketing service for a network: the ticket API at config.url and the alert (upkeep)
 * API at config.urlUpkeep.
 */
object SdkServiceFactory {
    fun create(appContext: Context, config: TorrolixNetworkConfiguration): SdkService =
        TicketRepository(
            appContext,
            TicketClientFactory.createTicketService(appContext, config.url),
            UpkeepClientFactory.createUpkeepService(appContext, config.urlUpkeep),
            config
        )
}

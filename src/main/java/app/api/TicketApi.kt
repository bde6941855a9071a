package app.api

import com.google.android.gms.maps.model.LatLng
import fr.torrolix.ticket.common.model.Blueprint
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.TicketVersion
import fr.torrolix.ticket.common.model.products.ProductType
import fr.torrolix.ticket.service.model.History
import fr.torrolix.ticket.service.model.TransferContractResponse
import fr.torrolix.ticket.service.model.TransferHistoryResponse
import fr.torrolix.ticket.service.model.VoucherResponse
import fr.torrolix.ticket.walletui.utils.NetworkStatus
import lh.b_2
import lh.l_2
import lh.s_2
import java.io.InputStream
import java.util.HashMap

/**
 * validTicket defaults code to null. Implementations inherit that default and cannot redeclare it.
 */
interface TicketApi {
    fun getProductTypes(networkId: String): l_2<List<ProductType>>

    /**
     * Most calls here may return a null wrapper, so callers must check before subscribing.
     */
    fun getTransferHistory(): l_2<TransferHistoryResponse?>?

    fun getConnectionStatus(): s_2<Boolean?>?

    fun hasPendingSync(): l_2<Boolean?>?

    fun getActiveTickets(networkId: String): l_2<HashMap<String, List<Ticket?>?>?>

    /**
     * Keyed by string, each key mapping to a nullable list of nullable tickets.
     */
    fun getExpiredTickets(networkId: String): l_2<HashMap<String, List<Ticket?>?>?>

    fun getHistory(): l_2<List<History?>?>?

    fun getLocalBlueprint(blueprintId: String): l_2<Blueprint?>?

    fun getPrintOrder(historyId: String): l_2<InputStream?>?

    fun getUserTickets(userId: String): l_2<List<Ticket?>?>?

    fun validTicket(ticket: Ticket, latLng: LatLng, networkStatus: NetworkStatus, code: String? = null): l_2<Ticket?>?

    fun getTicketsByVersion(networkId: String, ticketVersion: TicketVersion): l_2<HashMap<String, List<Ticket?>?>?>

    /**
     * Both the wrapper and the response may be null.
     */
    fun redeemVoucher(voucher: String): l_2<VoucherResponse?>?

    fun sendOfflineValidations(): b_2?

    fun transferContract(contractId: String, recipientCustomerId: String): l_2<TransferContractResponse?>?
}

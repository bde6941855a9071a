/*
 * Declares the ticketing back end: product types, tickets grouped into maps with string keys
 * (active, expired or by version), validation, vouchers, history, printable orders and contract
 * transfers. Results use RxJava: Observables for most fetches, a Single for the connection check,
 * and a Completable for sending offline validations, which completes without a payload.
 */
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
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.InputStream
import java.util.HashMap

interface TicketApi {
    fun getProductTypes(networkId: String): Observable<List<ProductType>>

    fun getTransferHistory(): Observable<TransferHistoryResponse>

    fun getConnectionStatus(): Single<Boolean>

    fun hasToUseTickets(): Observable<Boolean>

    /**
     * Map values are nullable, so a key can be present with no ticket list.
     */
    fun getActiveTickets(networkId: String): Observable<HashMap<String, List<Ticket>?>>

    fun getExpiredTickets(networkId: String): Observable<HashMap<String, List<Ticket>?>>

    fun getHistory(): Observable<List<History>>

    fun getLocalBlueprint(blueprintId: String): Observable<Blueprint>

    fun getPrintOrder(historyId: String): Observable<InputStream>

    fun getUserTickets(userId: String): Observable<List<Ticket>>

    /**
     * latLng may be null and code defaults to null when omitted; the network status is passed
     * along with the ticket to validate.
     */
    fun validTicket(ticket: Ticket, latLng: LatLng?, networkStatus: NetworkStatus, code: String? = null): Observable<Ticket>

    fun getTicketsByVersion(networkId: String, ticketVersion: TicketVersion?): Observable<HashMap<String, List<Ticket>?>>

    fun redeemVoucher(voucher: String): Observable<VoucherResponse>

    fun sendOfflineValidations(): Completable

    fun transferContract(contractId: String, recipientCustomerId: String): Observable<TransferContractResponse>
}

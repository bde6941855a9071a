package torrolix.auth

import api.ticket.SdkService
import app.ticket3.WalletRepository
import fr.torrolix.ticket.common.model.Blueprint
import fr.torrolix.ticket.common.model.Location2D
import fr.torrolix.ticket.common.model.OfflineValidation
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.TicketVersion
import fr.torrolix.ticket.common.model.Wallet
import fr.torrolix.ticket.service.model.AcquireContractResponse
import fr.torrolix.ticket.service.model.BlueprintResponse
import fr.torrolix.ticket.service.model.TicketResponse
import fr.torrolix.ticket.service.model.TransferContractResponse
import fr.torrolix.ticket.service.model.ValidationV2Response
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The wallet side of the TorrolixPass API, next to CoreApi, AccountApi and ShopApi: thin
 * delegation to CoreApi.sdkService, resolved on each call, with the local wallet read through
 * WalletRepository. The members are those TicketWalletRepository calls, in the forms it calls them.
 */
object WalletApi {
    private fun getService(): SdkService = CoreApi.sdkService

    fun getTickets(networkIds: List<String>? = null): Single<TicketResponse> =
        getService().getTickets(null, null, networkIds)

    fun getBlueprints(networkIds: List<String>? = null): Single<BlueprintResponse> =
        getService().getBlueprints(null, networkIds)

    fun getLocalBlueprint(blueprintId: String): Single<Blueprint> =
        getService().getLocalBlueprint(blueprintId)

    fun getUserTickets(userId: String): Single<List<Ticket>> = getService().getUserTickets(userId)

    fun getWalletCache(networkId: String, version: TicketVersion?): Single<Wallet> =
        getService().getWalletCache(networkId, version)

    /** Downloads the wallet into the local cache. */
    fun refreshWallet(): Completable = getService().getWallet()

    /** The to-use tickets of the connected profile, all networks or one. */
    fun getAvailableTickets(): Single<List<Ticket>> = getService().getOfflineTickets()

    fun getAvailableTickets(networkId: String): Single<List<Ticket>> =
        getService().getWalletCache(networkId, null).map { it.toUseTickets }

    /** The in-use tickets of the connected profile. */
    fun getInUseTickets(): Single<List<Ticket>> = getService().getCachedTickets()

    fun validateTicket(ticket: Ticket, location: Location2D? = null, code: String? = null): Single<Ticket> =
        getService().validateTicket(ticket, location, code)

    /** Sends one contract event (a punch) of a V2 ticket; locationParams is the JSON context. */
    fun validateContractEvent(
        contractId: String,
        eventType: String,
        networkId: String?,
        locationParams: String?
    ): Single<ValidationV2Response> =
        getService().validateTicketV2(contractId, eventType, networkId, null, locationParams, null)

    fun transferContract(contractId: String, recipientCustomerId: String): Single<TransferContractResponse> =
        getService().transferContract(contractId, recipientCustomerId)

    fun acquireContracts(contractIds: List<String>, deviceCode: String? = CoreApi.getDeviceCode()): Single<AcquireContractResponse> =
        getService().acquireContracts(contractIds, deviceCode)

    fun insertOfflineValidation(validation: OfflineValidation): Completable =
        getService().insertOfflineValidation(validation)

    /** Posts the validations stored while offline. */
    fun sendOfflineValidations(): Completable = getService().syncOfflineValidations()

    fun updateTicketOffline(ticket: Ticket): Completable = WalletRepository.updateOfflineTicket(ticket)
}

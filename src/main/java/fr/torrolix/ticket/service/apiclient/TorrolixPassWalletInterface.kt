/*
 * Declares the asynchronous API for a ticket wallet. It fetches tickets and blueprints through
 * optional id filters, validates tickets, and transfers, acquires and releases contracts. It also
 * lists tickets grouped as in use, expired or available. Each call returns an RxJava Single
 * carrying a response model, or a Completable that signals only success or error, so callers
 * compose results without blocking.
 */
package fr.torrolix.ticket.service.apiclient

import androidx.annotation.Keep
import fr.torrolix.ticket.common.model.Blueprint
import fr.torrolix.ticket.common.model.Location2D
import fr.torrolix.ticket.common.model.OfflineValidation
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.TicketVersion
import fr.torrolix.ticket.common.model.Wallet
import fr.torrolix.ticket.service.model.AcquireContractResponse
import fr.torrolix.ticket.service.model.BlueprintResponse
import fr.torrolix.ticket.service.model.ReleaseContractResponse
import fr.torrolix.ticket.service.model.TicketAttestationResponse
import fr.torrolix.ticket.service.model.TicketResponse
import fr.torrolix.ticket.service.model.TransferContractResponse
import fr.torrolix.ticket.service.model.ValidationV2Response
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this interface.
 */
@Keep
interface TorrolixPassWalletInterface {

    /**
     * Every filter is an optional list that defaults to null. Kotlin binds these defaults here,
     * and overriding implementations cannot declare their own.
     */
    fun getTickets(
        id: List<String>? = null,
        blueprintId: List<String>? = null,
        networkId: List<String>? = null
    ): Single<TicketResponse>

    fun getTicketAttestation(
        ticketId: String,
        providerId: Int?,
        providerSlug: String,
        mediaType: String,
        mediaCode: String,
        mediaKey: String
    ): Single<TicketAttestationResponse>

    fun getBlueprints(
        id: List<String>? = null,
        networkId: List<String>? = null
    ): Single<BlueprintResponse>

    fun getWalletCache(networkId: String, ticketVersion : TicketVersion): Single<Wallet>

    fun updateTicketOffline(ticket: Ticket): Completable

    fun validateTicket(
        ticket: Ticket,
        location: Location2D? = null,
        qrCode: String? = null
    ): Single<Ticket>

    /**
     * The suppression only silences a static-analysis rule about long parameter lists. Unlike
     * validateTicket, this variant identifies its target by contract id and type strings.
     */
    @Suppress("LongParameterList")
    fun validateTicketV2(
        contractId: String,
        type: String,
        networkId: String? = null,
        occurredAt: String? = null,
        context: String? = null
    ): Single<ValidationV2Response>

    fun sendOfflineValidations(): Completable

    fun refreshWallet(): Completable

    fun transferContract(contractId: String, recipientCustomerId: String): Single<TransferContractResponse>

    fun acquireContracts(contractIds: List<String>, deviceCode: String? = null): Single<AcquireContractResponse>

    /**
     * Unlike acquireContracts, deviceCode has no default here, so callers must pass it explicitly,
     * even when it is null.
     */
    fun releaseContracts(contractIds: List<String>, deviceCode: String?): Single<ReleaseContractResponse>

    fun insertOfflineValidation(validation: OfflineValidation): Completable

    fun getInUseTickets(): Single<List<Ticket>>

    fun getInUseTickets(networkId: String): Single<List<Ticket>>

    fun migrateInUseTickets(listInUseTicket: List<Ticket>): Completable

    fun getExpiredTickets(): Single<List<Ticket>>

    fun getExpiredTickets(networkId: String): Single<List<Ticket>>

    fun getAvailableTickets(): Single<List<Ticket>>

    fun getAvailableTickets(networkId: String): Single<List<Ticket>>

    fun getUserTickets(userId: String): Single<List<Ticket>>

    fun getLocalBlueprint(blueprintId: String): Single<Blueprint>
}

/*
 * Wraps account, shop, core and wallet API calls into RxJava streams for the ticket interface this
 * object implements, and validates V2 tickets locally. Most methods forward a single call and
 * convert the Single to an Observable. Wallet reads are reshaped into a map with the keys "toUse"
 * and "inUse". getExpiredTickets fetches orbs, blueprints and V2 contracts, stores the blueprints
 * and contracts in the two volatile fields, acquires contracts that lack a session code, and then
 * reads the V2 wallet cache. validTicket reads those fields for V2 tickets, so getExpiredTickets
 * must have emitted first. checkTicketWithBlueprint runs the blueprint's protocol algorithm, saves
 * the updated ticket and, when online, reports the event to the server.
 */
package app.repository

import torrolix.auth.AccountApi
import torrolix.auth.CoreApi
import torrolix.auth.ShopApi
import torrolix.auth.WalletApi
import app.api.TicketApi
import app.config.AppConfig
import app.firebase.getAppContext
import app.home.ValidationTokenBuilder
import app.support.toJsonString
import app.ticket3.TicketMapper
import com.google.android.gms.maps.model.LatLng
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.algorithm.Algorithm
import fr.torrolix.ticket.common.algorithm.ITorrolixTicketWalletAlgorithmContractEvent
import fr.torrolix.ticket.common.algorithm.ITorrolixTicketWalletAlgorithmContractEventType
import fr.torrolix.ticket.common.algorithm.ITorrolixWalletAlgorithmContext
import fr.torrolix.ticket.common.algorithm.ITorrolixWalletAlgorithmResponse
import fr.torrolix.ticket.common.algorithm.LocationType
import fr.torrolix.ticket.common.algorithm.ProtoV1Algorithm
import fr.torrolix.ticket.common.algorithm.ProtoV2Algorithm
import fr.torrolix.ticket.common.algorithm.ProtoV3Algorithm
import fr.torrolix.ticket.common.algorithm.isToday
import fr.torrolix.ticket.common.model.Blueprint
import fr.torrolix.ticket.common.model.Config
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV2ContractEventInformation
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ContractEventInformation
import fr.torrolix.ticket.common.model.Location2D
import fr.torrolix.ticket.common.model.OfflineValidation
import fr.torrolix.ticket.common.model.Orbs
import fr.torrolix.ticket.common.model.Payload
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.TicketV2
import fr.torrolix.ticket.common.model.TicketVersion
import fr.torrolix.ticket.common.model.Wallet
import fr.torrolix.ticket.common.model.products.ProductType
import fr.torrolix.ticket.common.model.toIsoString
import fr.torrolix.ticket.service.model.BlueprintResponse
import fr.torrolix.ticket.service.model.History
import fr.torrolix.ticket.service.model.HistoryResponse
import fr.torrolix.ticket.service.model.OrbsResponse
import fr.torrolix.ticket.service.model.TransferContractResponse
import fr.torrolix.ticket.service.model.TransferHistoryResponse
import fr.torrolix.ticket.service.model.VoucherResponse
import fr.torrolix.ticket.walletui.utils.NetworkStatus
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import java.io.InputStream
import java.util.Date

/**
 * Holds the blueprints and V2 contracts last fetched by getExpiredTickets, because validTicket
 * reads them for V2 tickets. Both fields are volatile mutable state shared by every caller of this
 * object.
 */
object TicketWalletRepository: TicketApi {

    /**
     * Assigned inside getExpiredTickets before the contracts are requested, and passed as is to
     * checkTicketWithBlueprint by validTicket; it stays null until a blueprint list has been
     * fetched.
     */
    @Volatile
    private var blueprints: List<Blueprint>? = null
    /**
     * Set to whatever the contracts response holds, which can be null when the response has no
     * data; a null value makes every V2 validation end in the "not found" error.
     */
    @Volatile
    private var tickets: List<TicketV2>? = null

    /**
     * An unsuccessful transactions response is turned into an empty list by extractHistory, so
     * subscribers get an empty history instead of an error.
     */
    override fun getHistory(): Observable<List<History>> {
        return ShopApi.getTransactions()
            .map { extractHistory(it) }.toObservable()
    }

    /**
     * The identity map only changes nothing; toObservable turns the single result into an
     * Observable that emits once and completes.
     */
    override fun getLocalBlueprint(blueprintId: String): Observable<Blueprint> {
        return WalletApi.getLocalBlueprint(blueprintId).map { it }.toObservable()
    }

    /**
     * The history id is passed as the order id; the stream of the printable order is emitted once.
     */
    override fun getPrintOrder(historyId: String): Observable<InputStream> {
        return ShopApi.getPrintOrder(orderId = historyId).map { it }.toObservable()
    }

    override fun getUserTickets(userId: String): Observable<List<Ticket>> {
        return WalletApi.getUserTickets(userId).map { it }.toObservable()
    }

    /**
     * Dispatches on the ticket version: V1 tickets are validated by the wallet API, V2 tickets are
     * checked locally against the cached blueprints and contracts, and any other version yields
     * the generic error message.
     */
    override fun validTicket(
        ticket: Ticket,
        latLng: LatLng?,
        networkStatus: NetworkStatus,
        code: String?
    ): Observable<Ticket> {
        when (ticket.ticketVersion) {
            TicketVersion.V1 -> {
                // The inner return leaves validTicket from inside let, so the call after the elvis
                // runs only when latLng is null and then sends no location.
                return latLng?.let {
                    return WalletApi.validateTicket(
                        ticket = ticket,
                        location = Location2D(latitude = it.latitude, longitude = it.longitude),
                        code = code
                    ).toObservable()
                } ?: WalletApi.validateTicket(
                    ticket = ticket,
                    code = code
                ).toObservable()
            }

            // Outcomes for V2: not connected gives the not-connected error; connected without
            // internet checks offline only if the ticket allows offline use; connected with
            // internet checks online. Example: connected, no internet and offlineEnabled false
            // skips both checks and reaches the final error.
            TicketVersion.V2 -> {
                // Reading the volatile field once into a local keeps the null test and the search
                // on the same list, even if getExpiredTickets replaces it meanwhile.
                val cachedTickets = tickets
                if (cachedTickets == null) {
                    return Observable.error(Throwable("Ticket(s) V2 introuvable(s)"))
                } else {
                    // When no cached contract has this ticketId, an error Observable is returned.
                    val ticketV2 = cachedTickets.firstOrNull { it.contractId == ticket.ticketId }
                        ?: return Observable.error(Throwable("Ticket(s) V2 introuvable(s)"))

                    // Either flag being false counts as offline; the inner test then separates "no
                    // network at all" from "network but no internet".
                    if (!networkStatus.isConnected() || !networkStatus.isInternetAvailable()) {
                        if (!networkStatus.isConnected()) {
                            return Observable.error(Throwable(getAppContext().getString(R.string.common_alert_internet_not_connected)))
                        } else if (ticket.offlineEnabled) {
                            // Offline mode makes checkTicketWithBlueprint queue the validation
                            // locally instead of sending it, and the passenger count falls back to
                            // 1 when the ticket has none.
                            return checkTicketWithBlueprint(
                                blueprints = blueprints,
                                ticket = ticketV2,
                                isOffline = true,
                                passengers = ticket.passengers ?: 1,
                                code = code
                            )
                        }
                    } else if (networkStatus.isConnected() && networkStatus.isInternetAvailable()) {
                        // Online mode sends the validation event to the server after the local
                        // check; the same fallback of 1 passenger applies.
                        return checkTicketWithBlueprint(
                            blueprints = blueprints,
                            ticket = ticketV2,
                            isOffline = false,
                            passengers = ticket.passengers ?: 1,
                            code = code
                        )
                    }
                    // Reached when connected without internet and the ticket does not allow
                    // offline use; the user sees the same not-connected message.
                    return Observable.error(Throwable(getAppContext().getString(R.string.common_alert_internet_not_connected)))
                }
            }

            else -> return Observable.error(Throwable(getAppContext().getString(R.string.common_alert_generic_error)))
        }
    }

    /**
     * The version, possibly null, is passed straight to the wallet cache, and the wallet is split
     * by walletTicketsByUse.
     */
    override fun getTicketsByVersion(
        networkId: String,
        ticketVersion: TicketVersion?
    ): Observable<HashMap<String, List<Ticket>?>> {
        return WalletApi.getWalletCache(
            networkId = networkId,
            version = ticketVersion
        ).map { walletTicketsByUse(it) }
            .toObservable()
    }

    /**
     * The response is passed through unchanged, whatever its success state.
     */
    override fun redeemVoucher(voucher: String): Observable<VoucherResponse> {
        return ShopApi.redeemVoucher(voucher = voucher).map { it }.toObservable()
    }

    /**
     * Emits the server's transfer response once; errors from the API reach the subscriber
     * unchanged.
     */
    override fun transferContract(
        contractId: String,
        recipientCustomerId: String
    ): Observable<TransferContractResponse> {
        return WalletApi.transferContract(
            contractId = contractId,
            recipientCustomerId = recipientCustomerId
        ).map { it }
            .toObservable()
    }

    /**
     * Emits the product types for the given network as one list.
     */
    override fun getProductTypes(
        networkId: String
    ): Observable<List<ProductType>> {
        return ShopApi.getProducts(networkId = networkId).map { it }.toObservable()
    }

    /**
     * Uses the configured network id, not a parameter, so the history is for the app's own
     * network.
     */
    override fun getTransferHistory(): Observable<TransferHistoryResponse> {
        return AccountApi.getTransferHistory(networkId = AppConfig.getNetworkIdString()).map { it }
            .toObservable()
    }

    /**
     * Refreshes the wallet first, then emits true only when both the available list and the in-use
     * list are empty. A non-empty available list gives false without querying the in-use tickets;
     * a refresh error ends the Single before any list is read.
     */
    override fun getConnectionStatus(): Single<Boolean> {
        return WalletApi.refreshWallet()
            .andThen(WalletApi.getAvailableTickets())
            .flatMap {
                if (it.isEmpty()) {
                    WalletApi.getInUseTickets().map { list -> list.isEmpty() }
                } else {
                    Single.just(false)
                }
            }
    }

    /**
     * Emits true when the configured network has at least one available ticket.
     */
    override fun hasToUseTickets(): Observable<Boolean> {
        return WalletApi.getAvailableTickets(networkId = AppConfig.getNetworkIdString())
            .map { it.isNotEmpty() }
            .toObservable()
    }

    /**
     * Reads the V1 wallet cache, but only after the refresh has completed, because andThen
     * subscribes to the cache read only then.
     */
    override fun getActiveTickets(
        networkId: String
    ): Observable<HashMap<String, List<Ticket>?>> {
        val walletCache = WalletApi.getWalletCache(
            networkId = networkId,
            version = TicketVersion.V1
        )

        // The refresh is subscribed on the io scheduler; if it fails, the cache is not read and
        // the error is emitted.
        return WalletApi.refreshWallet()
            .subscribeOn(Schedulers.io())
            .andThen(walletCache.map { walletTicketsByUse(it) })
            .toObservable()
    }

    /**
     * Requests blueprints for this one network; a missing data part gives an empty list, not an
     * error.
     */
    fun getBlueprints(networkId: String): Observable<List<Blueprint>> {
        return WalletApi.getBlueprints(networkIds = listOf(networkId))
            .map { extractBlueprints(it) }
            .toObservable()
    }

    /**
     * Despite returning the V2 wallet split into "toUse" and "inUse", this call has side effects:
     * it refreshes both cached fields and acquires contracts that have no session code.
     */
    override fun getExpiredTickets(
        networkId: String
    ): Observable<HashMap<String, List<Ticket>?>> {
        // The orbs result itself is ignored; its emission only starts the chain, and an orbs
        // failure stops it before blueprints are fetched.
        return CoreApi.getOrbs().toObservable()
            .flatMap {
                getBlueprints(networkId)
                    .flatMap { blueprintList ->
                        blueprints = blueprintList

                        WalletApi.getTickets(networkIds = listOf(networkId)).subscribeOn(Schedulers.io())
                            .toObservable()
                            .flatMap {
                                // Replaces the cached contracts, even with null, before the wallet
                                // is read.
                                tickets = it.data?.tickets

                                // These lists are created once per contracts response and filled
                                // by the wallet flatMap, so each subscription to walletTickets
                                // appends to the same lists; the chain below subscribes to it
                                // once.
                                val contractIds = mutableListOf<String>()
                                val toUse = mutableListOf<Ticket>()
                                val inUse = mutableListOf<Ticket>()

                                // Collects contracts that have no session code yet. Example: three
                                // contracts where only one has a null session code give a list of
                                // one id, and acquireContracts is called with that single id.
                                it.data?.tickets?.forEach { v2 ->
                                    if (v2.contractSessionCode == null) {
                                        contractIds.add(v2.contractId)
                                    }
                                }

                                // Only builds the wallet read; nothing runs until the Observable
                                // is subscribed by one of the branches below.
                                val walletTickets =
                                    WalletApi.getWalletCache(
                                        networkId = networkId,
                                        version = TicketVersion.V2
                                    ).flatMap { wallet ->
                                        toUse.addAll(wallet.toUseTickets)
                                        inUse.addAll(wallet.inUseTickets)
                                        // The returned map holds the same keys as
                                        // walletTicketsByUse, so callers can treat both results
                                        // alike.
                                        Single.just(hashMapOf<String, List<Ticket>?>("toUse" to toUse, "inUse" to inUse))
                                    }.toObservable()

                                // Contracts without a session code are acquired before the wallet is read
                                if (contractIds.isNotEmpty()) {
                                    // The acquisition result is discarded; flatMap only waits for
                                    // it, and an acquisition error ends the stream without reading
                                    // the wallet.
                                    WalletApi.acquireContracts(contractIds).toObservable().flatMap {
                                        walletTickets
                                    }
                                } else {
                                    // With no contracts to acquire, the wallet is read directly.
                                    walletTickets
                                }
                            }
                    }
            }
    }

    /**
     * Sends the validations queued by checkTicketWithBlueprint in offline mode.
     */
    override fun sendOfflineValidations(): Completable {
        return WalletApi.sendOfflineValidations()
    }

    /**
     * Both an unsuccessful response and a successful one without history data give an empty list.
     */
    private fun extractHistory(response: HistoryResponse): List<History> {
        if (!response.isSuccessful()) return emptyList()

        return response.data?.history ?: emptyList()
    }

    /**
     * The "toUse" and "inUse" keys are the contract with callers of the get*Tickets methods;
     * either value may be null if the wallet holds null.
     */
    private fun walletTicketsByUse(wallet: Wallet): HashMap<String, List<Ticket>?> {
        return hashMapOf("toUse" to wallet.toUseTickets, "inUse" to wallet.inUseTickets)
    }

    /**
     * Missing data or a missing blueprint list both give an empty list.
     */
    private fun extractBlueprints(response: BlueprintResponse): List<Blueprint> {
        return response.data?.blueprints ?: emptyList()
    }

    /**
     * Builds the JSON context sent with an online validation. Example: passengers 2 and a scanned
     * code give passengers, locationCode, locationType set to STICKER and the configured network
     * id; a null code gives only the passengers entry.
     */
    private fun buildLocationParams(passengers: Int, code: String?): String {
        val params = hashMapOf<String, Any>("passengers" to passengers)

        code?.let { qrCode ->
            params["locationCode"] = qrCode
            params["locationType"] = LocationType.STICKER
            params["locationValidationNetworkId"] = AppConfig.getNetworkIdString()
        }

        return params.toJsonString()
    }

    /**
     * Finds the contract's blueprint, runs its algorithm's check, and when the check allows
     * validation appends the event, rebuilds the app ticket, saves it locally and, online, reports
     * it; a rejected check gives the invalid-ticket message.
     */
    private fun checkTicketWithBlueprint(
        blueprints: List<Blueprint>?,
        ticket: TicketV2,
        isOffline: Boolean,
        passengers: Int,
        code: String?
    ): Observable<Ticket> {
        // Taken once so the check context, the event time and the offline record all carry the
        // same instant.
        val currentDate = Date()
        // Needs exactly one blueprint with the contract's blueprint id; none, several or a null
        // list skip to the final error.
        blueprints?.filter { it.id == ticket.contractBlueprintId }?.singleOrNull()?.let {
            // Assigned at the start of each algorithm branch, before the closures below read it.
            lateinit var ticketV2: TicketV2

            // The when result is returned from the whole function from inside let, so the last
            // line runs only when no single blueprint matched.
            return when (it.algorithm) {
                Algorithm.PROTOv1 -> {
                    // These casts give null when the config or payload kind does not match the
                    // algorithm; the !! below then throws at call time rather than emitting an
                    // error.
                    val configV1 = (it.config as? Config.ConfigV1)?.config
                    val payloadV1 = (ticket.payload as? Payload.PayloadV1)?.payload

                    // This is the same object held in the cached contract list, so the payload
                    // assignment further down also changes the cached contract.
                    ticketV2 = ticket

                    // The V1 context takes direction and line from the payload's last punch, and
                    // the passenger count is fixed at 1 instead of the passengers argument.
                    ProtoV1Algorithm().check(
                        configV1!!,
                        payloadV1!!,
                        ITorrolixWalletAlgorithmContext(
                            direction = payloadV1.lastPunchDirection,
                            line = payloadV1.lastPunchLine,
                            passengers = 1,
                            date = currentDate.toIsoString()
                        )
                    )
                        .toObservable().flatMap { result: ITorrolixWalletAlgorithmResponse<Any> ->
                            if (result.isValidable) {
                                // The event has no id, location or creation time; only its
                                // contract, type and occurrence time are set.
                                val evt = ITorrolixTicketWalletAlgorithmContractEvent<Any>(
                                    id = null,
                                    contractId = ticketV2.contractId,
                                    type = result.eventType,
                                    location = null,
                                    occurredAt = currentDate,
                                    createdAt = null
                                )

                                // The new payload, with this event added, is used both for the
                                // state lookup and as the ticket's stored payload.
                                val newScreen = ProtoV1Algorithm().append(
                                    ticket = payloadV1,
                                    event = evt
                                )

                                // Offline, the validation is queued in the wallet store for a
                                // later sendOfflineValidations; the insert is subscribed without
                                // waiting, so the chain goes on whether it succeeds or not.
                                if (isOffline) {
                                    // The context is built like buildLocationParams would build
                                    // it, with 1 passenger as in the V1 check.
                                    val params =
                                        hashMapOf<String, Any>("passengers" to 1)

                                    code?.let { qrCode ->
                                        params["locationCode"] = qrCode
                                        params["locationType"] = LocationType.STICKER
                                        params["locationValidationNetworkId"] = AppConfig.getNetworkIdString()
                                    }

                                    val locationParams = params.toJsonString()
                                    // The type can be null here when the check gave no event type,
                                    // whereas the online path falls back to PUNCH.
                                    val torrolixEvent = OfflineValidation(
                                        contractId = ticketV2.contractId,
                                        type = result.eventType?.name,
                                        networkId = AppConfig.getNetworkIdString(),
                                        occurredAt = currentDate.toIsoString(),
                                        context = locationParams
                                    )

                                    WalletApi.insertOfflineValidation(torrolixEvent)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe()
                                }

                                // The orbs are fetched only after a valid check; an error here
                                // stops the ticket from being emitted, even if the offline record
                                // is already queued.
                                CoreApi.getOrbs(true).toObservable()
                                    .flatMap { orbsResponse: OrbsResponse ->
                                        // Colours of today's orb, only when exactly one matches
                                        val orbColors = orbsResponse.data?.circles?.filter { orb: Orbs ->
                                            val date = DateTime.parse(orb.availableAt)
                                            // Each orb's date is parsed; a parse failure becomes
                                            // an error of this stream. Example: two orbs available
                                            // today make singleOrNull return null, so the ticket
                                            // gets no colours.
                                            date.isToday
                                        }?.singleOrNull()?.let { orb ->
                                            listOf(orb.primaryColor, orb.secondaryColor)
                                        }

                                        // Computes the ticket state from the payload that already
                                        // contains the new event.
                                        val lookupResult = ProtoV1Algorithm().lookup(
                                            config = configV1,
                                            ticket = newScreen
                                        )

                                        // Writes the new payload onto the cached contract before
                                        // mapping, so the mapper and later V2 validations see it.
                                        ticketV2.payload = Payload.PayloadV1(newScreen)

                                        // Builds the app ticket from the updated contract, its
                                        // blueprint, the looked-up state and the orb colours,
                                        // which may be null.
                                        val newTicket: Ticket =
                                            TicketMapper.toTicket(
                                                ticket = ticketV2,
                                                blueprint = it,
                                                state = lookupResult,
                                                colors = orbColors
                                            )

                                        // The display token is built only after the ticket's
                                        // fields are set.
                                        newTicket.displayToken = ValidationTokenBuilder.createValidationToken(newTicket)

                                        // The local update is started without waiting for its
                                        // result.
                                        WalletApi.updateTicketOffline(newTicket).subscribe()

                                        // Offline, the ticket is emitted right away; the server
                                        // learns of the event only when the queued validations are
                                        // sent.
                                        if (isOffline) {
                                            return@flatMap Observable.just(newTicket)
                                        }

                                        // Online, the event is sent with PUNCH as the fallback
                                        // type and the location context from buildLocationParams,
                                        // using the ticket's passenger count or 1.
                                        return@flatMap WalletApi.validateContractEvent(
                                            contractId = ticketV2.contractId,
                                            eventType = result.eventType?.name ?: ITorrolixTicketWalletAlgorithmContractEventType.PUNCH.name,
                                            networkId = newTicket.networkId,
                                            locationParams = buildLocationParams(newTicket.passengers ?: 1, code)
                                        ).toObservable().flatMap {
                                            // The server response is discarded and the updated
                                            // ticket is emitted; a server error propagates
                                            // instead.
                                            return@flatMap Observable.just(newTicket)
                                        }
                                    }
                            } else Observable.error(Throwable(getAppContext().getString(R.string.my_tickets_alert_ticket_invalid)))
                        }
                }

                // Same flow as the V1 branch, but the context uses the payload's last punch
                // location direction and line code and the requested passenger count.
                Algorithm.PROTOv2 -> {
                    val configV2 = (it.config as? Config.ConfigV2)?.config
                    val payloadV2 = (ticket.payload as? Payload.PayloadV2)?.payload

                    ticketV2 = ticket

                    ProtoV2Algorithm().check(
                        configV2!!,
                        payloadV2!!,
                        ITorrolixWalletAlgorithmContext(
                            locationDirection = payloadV2.lastPunchLocationTripDirection,
                            locationLineCode = payloadV2.lastPunchLocationLineCode,
                            passengers = passengers,
                            date = currentDate.toIsoString()
                        )
                    )
                        .toObservable().flatMap { result: ITorrolixWalletAlgorithmResponse<ITorrolixWalletAlgorithmProtoV2ContractEventInformation> ->
                            if (result.isValidable) {
                                // The event's information carries the passenger count so the
                                // appended payload records it.
                                val rawEvent = ITorrolixWalletAlgorithmProtoV2ContractEventInformation(
                                    passengers = passengers
                                )
                                val evt = ITorrolixTicketWalletAlgorithmContractEvent(
                                    id = null,
                                    contractId = ticketV2.contractId,
                                    type = result.eventType,
                                    information = rawEvent,
                                    location = null,
                                    occurredAt = currentDate,
                                    createdAt = null
                                )

                                val newScreen = ProtoV2Algorithm().append(
                                    ticket = payloadV2,
                                    event = evt
                                )

                                // The offline record uses the requested passenger count instead of
                                // the 1 used by the V1 branch.
                                if (isOffline) {
                                    val params =
                                        hashMapOf<String, Any>("passengers" to passengers)

                                    code?.let { qrCode ->
                                        params["locationCode"] = qrCode
                                        params["locationType"] = LocationType.STICKER
                                        params["locationValidationNetworkId"] = AppConfig.getNetworkIdString()
                                    }

                                    val locationParams = params.toJsonString()
                                    val torrolixEvent = OfflineValidation(
                                        contractId = ticketV2.contractId,
                                        type = result.eventType?.name,
                                        networkId = AppConfig.getNetworkIdString(),
                                        occurredAt = currentDate.toIsoString(),
                                        context = locationParams
                                    )

                                    WalletApi.insertOfflineValidation(torrolixEvent)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe()
                                }

                                // Orb colours are resolved as in the V1 branch: only a single orb
                                // available today gives colours.
                                CoreApi.getOrbs(true).toObservable()
                                    .flatMap { orbsResponse: OrbsResponse ->
                                        // Colours of today's orb, only when exactly one matches
                                        val orbColors = orbsResponse.data?.circles?.filter { orb: Orbs ->
                                            val date = DateTime.parse(orb.availableAt)
                                            date.isToday
                                        }?.singleOrNull()?.let { orb ->
                                            listOf(orb.primaryColor, orb.secondaryColor)
                                        }

                                        val lookupResult = ProtoV2Algorithm().lookup(
                                            config = configV2,
                                            ticket = newScreen
                                        )

                                        // Updates the cached contract's payload, as in the V1
                                        // branch.
                                        ticketV2.payload = Payload.PayloadV2(newScreen)

                                        val newTicket: Ticket =
                                            TicketMapper.toTicket(
                                                ticket = ticketV2,
                                                blueprint = it,
                                                state = lookupResult,
                                                colors = orbColors
                                            )

                                        // Overrides the mapped value so the ticket shows the
                                        // requested passenger count.
                                        newTicket.passengers = passengers

                                        // The customer's name is copied only when the blueprint
                                        // asks for it and a current user exists; otherwise the
                                        // mapped names stay.
                                        it.displayConfig?.let { displayConfig ->
                                            if (displayConfig.customerName == true) {
                                                AccountApi.getCurrentUser()?.let { torrolixUser ->
                                                    newTicket.firstName = torrolixUser.firstName
                                                    newTicket.lastName = torrolixUser.lastName
                                                }
                                            }
                                        }

                                        // Built after passengers and names are set, so the token
                                        // is created from the final fields.
                                        newTicket.displayToken = ValidationTokenBuilder.createValidationToken(newTicket)

                                        WalletApi.updateTicketOffline(newTicket).subscribe()

                                        // Offline, the ticket is emitted without contacting the
                                        // server.
                                        if (isOffline) {
                                            return@flatMap Observable.just(newTicket)
                                        }

                                        // Online report, identical to the V1 branch apart from the
                                        // passenger count already set on the ticket.
                                        return@flatMap WalletApi.validateContractEvent(
                                            contractId = ticketV2.contractId,
                                            eventType = result.eventType?.name ?: ITorrolixTicketWalletAlgorithmContractEventType.PUNCH.name,
                                            networkId = newTicket.networkId,
                                            locationParams = buildLocationParams(newTicket.passengers ?: 1, code)
                                        ).toObservable().flatMap {
                                            return@flatMap Observable.just(newTicket)
                                        }
                                    }
                            } else Observable.error(Throwable(getAppContext().getString(R.string.my_tickets_alert_ticket_invalid)))
                        }
                }

                // Same flow as the V2 branch; the V3 check context holds only the passenger count
                // and the date.
                Algorithm.PROTOv3 -> {
                    val configV3 = (it.config as? Config.ConfigV3)?.config
                    val payloadV3 = (ticket.payload as? Payload.PayloadV3)?.payload

                    ticketV2 = ticket

                    ProtoV3Algorithm().check(
                        configV3!!,
                        payloadV3!!,
                        ITorrolixWalletAlgorithmContext(
                            passengers = passengers,
                            date = currentDate.toIsoString()
                        )
                    )
                        .toObservable().flatMap { result: ITorrolixWalletAlgorithmResponse<ITorrolixWalletAlgorithmProtoV3ContractEventInformation> ->
                            if (result.isValidable) {
                                // The V3 event information carries the passenger count, as in V2.
                                val rawEvent = ITorrolixWalletAlgorithmProtoV3ContractEventInformation(
                                    passengers = passengers
                                )
                                val evt = ITorrolixTicketWalletAlgorithmContractEvent(
                                    id = null,
                                    contractId = ticketV2.contractId,
                                    type = result.eventType,
                                    information = rawEvent,
                                    location = null,
                                    occurredAt = currentDate,
                                    createdAt = null
                                )

                                val newScreen = ProtoV3Algorithm().append(
                                    ticket = payloadV3,
                                    event = evt
                                )

                                // Queues the offline record with the requested passenger count, as
                                // in the V2 branch.
                                if (isOffline) {
                                    val params =
                                        hashMapOf<String, Any>("passengers" to passengers)

                                    code?.let { qrCode ->
                                        params["locationCode"] = qrCode
                                        params["locationType"] = LocationType.STICKER
                                        params["locationValidationNetworkId"] = AppConfig.getNetworkIdString()
                                    }

                                    val locationParams = params.toJsonString()
                                    val torrolixEvent = OfflineValidation(
                                        contractId = ticketV2.contractId,
                                        type = result.eventType?.name,
                                        networkId = AppConfig.getNetworkIdString(),
                                        occurredAt = currentDate.toIsoString(),
                                        context = locationParams
                                    )

                                    WalletApi.insertOfflineValidation(torrolixEvent)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe()
                                }

                                CoreApi.getOrbs(true).toObservable()
                                    .flatMap { orbsResponse: OrbsResponse ->
                                        // Colours of today's orb, only when exactly one matches
                                        val orbColors = orbsResponse.data?.circles?.filter { orb: Orbs ->
                                            val date = DateTime.parse(orb.availableAt)
                                            date.isToday
                                        }?.singleOrNull()?.let { orb ->
                                            listOf(orb.primaryColor, orb.secondaryColor)
                                        }

                                        val lookupResult = ProtoV3Algorithm().lookup(
                                            config = configV3,
                                            ticket = newScreen
                                        )

                                        // Stores the V3 payload on the cached contract before
                                        // mapping.
                                        ticketV2.payload = Payload.PayloadV3(newScreen)

                                        val newTicket: Ticket =
                                            TicketMapper.toTicket(
                                                ticket = ticketV2,
                                                blueprint = it,
                                                state = lookupResult,
                                                colors = orbColors
                                            )

                                        // Overrides the mapped passenger count with the requested
                                        // one.
                                        newTicket.passengers = passengers

                                        // The customer's name is copied under the same conditions
                                        // as in the V2 branch.
                                        it.displayConfig?.let { displayConfig ->
                                            if (displayConfig.customerName == true) {
                                                AccountApi.getCurrentUser()?.let { torrolixUser ->
                                                    newTicket.firstName = torrolixUser.firstName
                                                    newTicket.lastName = torrolixUser.lastName
                                                }
                                            }
                                        }

                                        newTicket.displayToken = ValidationTokenBuilder.createValidationToken(newTicket)

                                        WalletApi.updateTicketOffline(newTicket).subscribe()

                                        // Offline, the ticket is emitted without contacting the
                                        // server.
                                        if (isOffline) {
                                            return@flatMap Observable.just(newTicket)
                                        }

                                        // Online report, with PUNCH as the fallback event type.
                                        return@flatMap WalletApi.validateContractEvent(
                                            contractId = ticketV2.contractId,
                                            eventType = result.eventType?.name ?: ITorrolixTicketWalletAlgorithmContractEventType.PUNCH.name,
                                            networkId = newTicket.networkId,
                                            locationParams = buildLocationParams(newTicket.passengers ?: 1, code)
                                        ).toObservable().flatMap {
                                            return@flatMap Observable.just(newTicket)
                                        }
                                    }
                            } else Observable.error(Throwable(getAppContext().getString(R.string.my_tickets_alert_ticket_invalid)))
                        }
                }

                else -> {
                    // Any other algorithm value ends in an error instead of a check.
                    Observable.error(Throwable("Algorithm not supported"))
                }
            }
        }

        // Reached when the blueprint list is null or does not hold exactly one blueprint for this
        // contract.
        return Observable.error(Throwable("Le blueprint de ce ticket est introuvable"))
    }
}

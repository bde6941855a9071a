/*
 * Implements TicketRepositoryContract by turning each request into an RxJava Single or Completable
 * against TicketApi, or AlertApi for alerts, keyed by the user that SessionStore currently holds.
 * Most methods read that user under a shared lock and fill the token, profile id, locale and
 * device code into the call. They then move the call to the IO scheduler and pass the reply
 * through a small result helper that either emits the body or turns its ErrorBody into an error.
 * Replies that change the wallet are written through the WalletRepository singleton before they
 * are emitted, so stored tickets, blueprints, orbs and offline validations follow the server.
 * Service tickets are sorted into in-use and to-use lists by running their blueprint's PROTOv1, v2
 * or v3 algorithm. Logout first sends queued offline validations, and a profile switch with a JWT
 * logs out before it logs into the new profile.
 */
package api.ticket

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import app.helpers.mapCompletableError
import app.helpers.mapSingleError
import app.helpers.toCompletableError
import app.helpers.toSingleError
import app.support.logStackTrace
import app.support.toJsonString
import app.ticket3.SessionStore
import app.ticket3.TicketMapper
import app.ticket3.WalletRepository
import app.ticket3.buildOdOrderBody
import app.ticket3.buildPlaceOrderBody
import app.ticket3.toJsonMap
import app.wallet.data.WalletRepositoryProvider
import torrolix.auth.TorrolixPassAuthProvider
import appinfo.AppInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import fr.torrolix.ticket.common.algorithm.Algorithm
import fr.torrolix.ticket.common.algorithm.ITorrolixTicketWalletAlgorithmContractEventType
import fr.torrolix.ticket.common.algorithm.ITorrolixWalletAlgorithmState
import fr.torrolix.ticket.common.algorithm.ProtoV1Algorithm
import fr.torrolix.ticket.common.algorithm.ProtoV2Algorithm
import fr.torrolix.ticket.common.algorithm.ProtoV3Algorithm
import fr.torrolix.ticket.common.algorithm.isToday
import fr.torrolix.ticket.common.http.model.BaseResponse
import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.http.model.ErrorCode
import fr.torrolix.ticket.common.model.TorrolixNetworkConfiguration
import fr.torrolix.ticket.common.model.BaseUser
import fr.torrolix.ticket.common.model.Blueprint
import fr.torrolix.ticket.common.model.Config
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3Ticket
import fr.torrolix.ticket.common.model.Location2D
import fr.torrolix.ticket.common.model.OfflineValidation
import fr.torrolix.ticket.common.model.Orbs
import fr.torrolix.ticket.common.model.Payload
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.TicketV2
import fr.torrolix.ticket.common.model.TicketVersion
import fr.torrolix.ticket.common.model.User
import fr.torrolix.ticket.common.model.Wallet
import fr.torrolix.ticket.common.model.origindestination.ODStation
import fr.torrolix.ticket.common.model.payment.Card
import fr.torrolix.ticket.common.model.payment.Order
import fr.torrolix.ticket.common.model.payment.PaymentMethod
import fr.torrolix.ticket.common.model.products.ProductType
import fr.torrolix.ticket.service.model.AcquireContractResponse
import fr.torrolix.ticket.service.model.AlertResponse
import fr.torrolix.ticket.service.model.BlueprintResponse
import fr.torrolix.ticket.service.model.CardResponse
import fr.torrolix.ticket.service.model.ContactResponse
import fr.torrolix.ticket.service.model.GetAnonymizationModalUrlResponse
import fr.torrolix.ticket.service.model.GetDocumentDownloadUrlResponse
import fr.torrolix.ticket.service.model.GetLastSubmissionByProductsResponse
import fr.torrolix.ticket.service.model.GetUserDocumentSubmissionsResponse
import fr.torrolix.ticket.service.model.GetUserDocumentsResponse
import fr.torrolix.ticket.service.model.HistoryResponse
import fr.torrolix.ticket.service.model.IntrospectTokenResponse
import fr.torrolix.ticket.service.model.LocationResponse
import fr.torrolix.ticket.service.model.LoginResponse
import fr.torrolix.ticket.service.model.LogoutResponse
import fr.torrolix.ticket.service.model.NetworkConfigResponse
import fr.torrolix.ticket.service.model.NetworkDocumentsResponse
import fr.torrolix.ticket.service.model.NetworkResponse
import fr.torrolix.ticket.service.model.ODStationResponse
import fr.torrolix.ticket.service.model.OrbsBody
import fr.torrolix.ticket.service.model.OrbsResponse
import fr.torrolix.ticket.service.model.OrderArticleRequest
import fr.torrolix.ticket.service.model.OrderCreateRequest
import fr.torrolix.ticket.service.model.OrderCreateResponse
import fr.torrolix.ticket.service.model.OrderVerifyRequest
import fr.torrolix.ticket.service.model.OrderVerifyResponse
import fr.torrolix.ticket.service.model.PlaceOrderPostBody
import fr.torrolix.ticket.service.model.PlaceOrderResponse
import fr.torrolix.ticket.service.model.PrivacyPolicyResponse
import fr.torrolix.ticket.service.model.ProductResponse
import fr.torrolix.ticket.service.model.ReactiveAccountResponse
import fr.torrolix.ticket.service.model.RegisterCard
import fr.torrolix.ticket.service.model.ReleaseContractResponse
import fr.torrolix.ticket.service.model.RemoveFavoriteCardResponse
import fr.torrolix.ticket.service.model.ResetPasswordParams
import fr.torrolix.ticket.service.model.ResetPasswordResponse
import fr.torrolix.ticket.service.model.SetFavoriteCardResponse
import fr.torrolix.ticket.service.model.StationsResponse
import fr.torrolix.ticket.service.model.StopsResponse
import fr.torrolix.ticket.service.model.SubmissionResponse
import fr.torrolix.ticket.service.model.SubscriptionsResponse
import fr.torrolix.ticket.service.model.TargetCustomerResponse
import fr.torrolix.ticket.service.model.TermsOfUseResponse
import fr.torrolix.ticket.service.model.TicketAttestationResponse
import fr.torrolix.ticket.service.model.TicketResponse
import fr.torrolix.ticket.service.model.TransferContractResponse
import fr.torrolix.ticket.service.model.TransferHistoryResponse
import fr.torrolix.ticket.service.model.UnregisteredCardResponse
import fr.torrolix.ticket.service.model.UpdateCard
import fr.torrolix.ticket.service.model.UpdateCardResponse
import fr.torrolix.ticket.service.model.UploadPictureResponse
import fr.torrolix.ticket.service.model.UploadUserDocumentResponse
import fr.torrolix.ticket.service.model.UserInfoBody
import fr.torrolix.ticket.service.model.ValidateTicketV2Body
import fr.torrolix.ticket.service.model.ValidationPostBody
import fr.torrolix.ticket.service.model.ValidationResponse
import fr.torrolix.ticket.service.model.ValidationV2Response
import fr.torrolix.ticket.service.model.VerificationResponse
import fr.torrolix.ticket.service.model.VoucherResponse
import fr.torrolix.ticket.service.model.WalletResponse
import fr.torrolix.ticket.service.model.profile.GetTicketAttestationBody
import fr.torrolix.ticket.service.model.profile.NewProfileBody
import fr.torrolix.ticket.service.model.profile.NewProfileResponse
import logging.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import org.joda.time.DateTime
import api.ticket.ProgressListener
import upload.ProgressRequestBody
import upload.UploadEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.io.InputStream
import java.util.Locale

/**
 * Built from the application context, the two API interfaces and the network configuration. config
 * supplies networkId, client, urlUpkeep and urlClient to requests that are not tied to the
 * session, and its networkId is force-unwrapped by the order and card calls.
 */
internal class TicketRepository(
    appContext: Context,
    private val ticketService: TicketApi,
    private val upkeepService: AlertApi,
    private val config: TorrolixNetworkConfiguration
) : TicketRepositoryContract {

    // ====================================
    //            Companion
    // ====================================

    companion object {

        // ------------------------------------
        //              Errors
        // ------------------------------------

        private const val ERROR_USER_NOT_CONNECTED = "L120: User is not logged!!"
    }

    // ====================================
    //            Variables
    // ====================================

    private val context: Context = appContext
    /**
     * Each locked method holds this monitor while it reads the session user and assembles its
     * chain. The Rx work itself runs later, on subscription and outside the lock, so the lock only
     * orders the session reads and the call-time writes, such as those in updateUserToken and
     * switchProfile.
     */
    private val lock: Any = Any()

    init {
        synchronized(lock) {
            // Hands WalletRepository its storage backend once per repository instance; every
            // wallet call below, for tickets, blueprints, orbs and offline validations, goes
            // through this singleton after it is set here.
            WalletRepository.initialize(WalletRepositoryProvider.provideRepository(appContext))
        }
    }

    // ====================================
    //            Public Methods
    // ====================================

    override fun getCurrentUser(): User? {
        // Returns the user SessionStore holds right now, or null when no session is stored. The
        // lock keeps this read from interleaving with the session writes that other methods make
        // at call time.
        synchronized(lock) {
            return currentUser()
        }
    }

    /**
     * The contract ids travel as one JSON string. On success, acquireContractResult stores a
     * session code on the returned contract ids before the response is emitted. With no stored
     * user, the Single fails with ERROR_USER_NOT_CONNECTED and the service is never called.
     */
    override fun acquireContracts(contractIds: List<String>, deviceCode: String?): Single<AcquireContractResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                val acquire = ticketService.acquireContract(
                    user.torrolixToken!!,
                    contractIds.toJsonString(),
                    deviceCode
                ).subscribeOn(Schedulers.io())
                    .flatMap { acquireContractResult(it) }
                acquire
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Sends the new profile with the session token and locale. newProfileResult emits the User
     * carried in the reply, or fails with the reply object itself as the error. The created
     * profile is not written to SessionStore here.
     */
    override fun createProfile(profile: BaseUser): Single<User> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.createProfile(
                    NewProfileBody(
                        torrolixToken = user.torrolixToken!!,
                        user = profile,
                        lang = currentLocale()
                    )
                ).subscribeOn(Schedulers.io())
                    .flatMap { newProfileResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * documentIds is sent as the single string it arrives as; unlike the list parameters of other
     * calls, nothing is JSON-encoded here.
     */
    override fun createSubmission(documentIds: String, itemId: String): Single<SubmissionResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.createDocumentsSubmission(user.torrolixToken!!, documentIds, itemId, currentLocale())
                    .subscribeOn(Schedulers.io())
                    .flatMap { submissionResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Passes the list straight to WalletRepository.insertInUseTickets and returns that
     * Completable, with no session check and no lock.
     */
    override fun deleteTickets(listInUseTicket: List<Ticket>): Completable {
        return WalletRepository.insertInUseTickets(listInUseTicket)
    }

    /**
     * Disables the profile with the given id using the current user's token. verificationResult
     * turns an unsuccessful reply into its ErrorBody error.
     */
    override fun disableProfile(userId: String): Single<VerificationResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.disableProfile(user.torrolixToken!!, userId)
                    .subscribeOn(Schedulers.io())
                    .flatMap { verificationResult(it) }
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Reloads the session user from the server. userFetchResult copies the profile list onto the
     * returned user and fails when the reply has no user; the result is emitted but not saved to
     * SessionStore.
     */
    override fun fetchUser(): Single<User> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.getUser(
                    userToken = user.torrolixToken!!,
                    profileId = user.profileId,
                    locale = currentLocale()
                ).subscribeOn(Schedulers.io())
                    .flatMap { userFetchResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Calls the alert API on a full URL built from config.urlUpkeep, so it needs neither a session
     * nor the lock. channel is passed through as given, null included.
     */
    override fun getAlerts(displayed: Boolean, channel: List<String>?): Single<AlertResponse> {
        return upkeepService.getAlerts("${config.urlUpkeep}api/alerts", displayed, channel)
            .subscribeOn(Schedulers.io())
            .flatMap { alertsResult(it) }
            .mapSingleError()
    }

    /**
     * networkId may be null and is forwarded as it is.
     */
    override fun getAnonymizationModalUrl(networkId: String?): Single<GetAnonymizationModalUrlResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.requestAnonymizationModalUrl(user.torrolixToken!!, networkId)
                    .subscribeOn(Schedulers.io())
                    .flatMap { anonymizationUrlResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Loads the networks of this client first (getNetworks(false)), then the blueprints.
     * applyNetworkImages fills blank images from each blueprint's network and stores the
     * blueprints locally. Only the blueprint call is moved to the IO scheduler. A null id list is
     * passed as null rather than as an empty JSON array.
     */
    override fun getBlueprints(id: List<String>?, networkId: List<String>?): Single<BlueprintResponse> {
        synchronized(lock) {
            return getNetworks(false).flatMap { networks ->
                ticketService.getBlueprints(
                    id?.toJsonString(),
                    networkId?.toJsonString()
                )

                    .subscribeOn(Schedulers.io())
                    .flatMap { applyNetworkImages(networks, it) }
            }
        }
    }

    /**
     * Public network data: no session is needed, only the network id and the locale.
     */
    override fun getContact(networkId: String): Single<ContactResponse> {
        synchronized(lock) {
            return ticketService.getContact(networkId, currentLocale())
                .subscribeOn(Schedulers.io())
                .flatMap { contactResult(it) }
                .mapSingleError()
        }
    }

    /**
     * Uses map rather than flatMap because departureStationsResult throws when the reply has no
     * stations, and RxJava turns that exception into the Single's error. No scheduler is set here.
     */
    override fun getDepartureStations(networkId: String): Single<List<ODStation>> {
        return ticketService.getDepartureStations(networkId, currentLocale())
            .map { departureStationsResult(it) }
            .mapSingleError()
    }

    /**
     * The station feed is read from a file URL under config.urlClient, not from a path of the
     * ticket API.
     */
    override fun getAllStations(): Single<StationsResponse> {
        synchronized(lock) {
            return ticketService.getAllStations("${config.urlClient}feed/Station/getAllStations.json", currentLocale())
                .subscribeOn(Schedulers.io())
                .flatMap { stationsResult(it) }
                .mapSingleError()
        }
    }

    /**
     * methods becomes a JSON string, and a null list or network id is forwarded as null.
     * cardsResult emits an empty list when a successful reply carries no cards.
     */
    override fun getCards(networkId: String?, methods: List<String>?): Single<List<Card>> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.getCards(
                    userToken = user.torrolixToken!!,
                    networkId = networkId,
                    paymentMethods = methods?.toJsonString(),
                    locale = currentLocale()
                ).subscribeOn(Schedulers.io())
                    .flatMap { cardsResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Same handling as getDepartureStations, for the stations that can be reached from
     * departureId.
     */
    override fun getArrivalStations(networkId: String, departureId: String): Single<List<ODStation>> {
        return ticketService.getArrivalStations(networkId, departureId, currentLocale())
            .map { arrivalStationsResult(it) }
            .mapSingleError()
    }

    /**
     * Asks for a download URL of one of the user's documents; an unsuccessful reply becomes its
     * ErrorBody error.
     */
    override fun getDocumentDownloadUrl(documentId: String): Single<GetDocumentDownloadUrlResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.getDocumentDownloadUrl(user.torrolixToken!!, documentId)
                    .subscribeOn(Schedulers.io())
                    .flatMap { documentDownloadUrlResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Reads from the context passed in, not the stored one, and makes no network call.
     */
    override fun getLastLoginTimestamp(context: Context): Long {
        synchronized(lock) {
            return SessionStore.getLastLoginTimestamp(context)
        }
    }

    /**
     * activeProductOnly is sent as an Int through Boolean.compareTo: true.compareTo(false) is 1
     * and false.compareTo(false) is 0. profileId is force-unwrapped, so a session user without one
     * throws at call time instead of emitting an error.
     */
    override fun getLastSubmissionByProducts(networkId: String, productId: Int?, activeProductOnly: Boolean): Single<GetLastSubmissionByProductsResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.getLastSubmissionByProducts(
                    authenticationToken = user.torrolixToken!!,
                    profileId = user.profileId!!,
                    networkId = networkId,
                    clientId = config.client,
                    productId = productId,
                    activeProductOnly = activeProductOnly.compareTo(false)
                ).subscribeOn(Schedulers.io())
                    .flatMap { lastSubmissionResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Looks the blueprint up in the local store only. findBlueprintById uses singleOrNull, so it
     * fails both when no stored blueprint has the id and when several do.
     */
    override fun getLocalBlueprint(blueprintId: String): Single<Blueprint> {
        synchronized(lock) {
            return WalletRepository.getBlueprints()
                .subscribeOn(Schedulers.io())
                .flatMap { findBlueprintById(blueprintId, it) }
        }
    }

    /**
     * No scheduler is set here; networkConfigResult checks the reply.
     */
    override fun getNetworkConfig(id: Int): Single<NetworkConfigResponse> {
        synchronized(lock) {
            return ticketService.getNetworkConfiguration(id)
                .flatMap { networkConfigResult(it) }
                .mapSingleError()
        }
    }

    /**
     * Returns the service Single as it comes, with no success check, no error mapping and no
     * scheduler, so callers receive the raw StopsResponse.
     */
    override fun getNetworkStops(networkId: Int): Single<StopsResponse> {
        synchronized(lock) {
            return ticketService.getNetworkStops(networkId, currentLocale())
        }
    }

    /**
     * With allNetworks false the list is narrowed by config.client; with true the client parameter
     * is sent as null. The config parameter is null in both cases. As in getNetworkStops, the
     * reply is not checked here.
     */
    override fun getNetworks(allNetworks: Boolean): Single<NetworkResponse> {
        synchronized(lock) {
            return ticketService.getNetworks(
                config = null,
                client = if (allNetworks) null else config.client,
                locale = currentLocale()
            )
        }
    }

    /**
     * With fromCache true, stored orbs are wrapped in a new OrbsResponse, with no server call and
     * no session needed. With false, they are fetched with the session token, and circlesResult
     * stores them before emitting. storeTickets uses the cached path to colour tickets.
     */
    override fun getOrbs(fromCache: Boolean): Single<OrbsResponse> {
        synchronized(lock) {
            return if (fromCache) {
                WalletRepository.getOrbs().flatMap { orbsResponse(it) }
            } else {
                currentUser()?.let { user ->
                    ticketService.getOrbs(user.torrolixToken!!)
                        .subscribeOn(Schedulers.io())
                        .flatMap { circlesResult(it) }
                } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
            }
        }
    }

    /**
     * Emits the byte stream of the response body as is. There is no success check, so the caller
     * reads whatever body the server sends.
     */
    override fun getPrintOrder(orderId: String): Single<InputStream> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.printOrder(user.torrolixToken!!, orderId)
                    .subscribeOn(Schedulers.io())
                    .flatMap { printOrderResult(it) }
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Public network text fetched by network id and locale; an unsuccessful reply becomes its
     * ErrorBody error.
     */
    override fun getPrivacyPolicy(networkId: String): Single<PrivacyPolicyResponse> {
        synchronized(lock) {
            return ticketService.getPrivacyPolicy(networkId, currentLocale())
                .subscribeOn(Schedulers.io())
                .flatMap { privacyPolicyResult(it) }
                .mapSingleError()
        }
    }

    /**
     * Works without a session: the token is sent only when a user is stored. catalogCategoryTypes
     * is set to "1" only when both station ids are given; for example, ("12","34") sends it and
     * ("12", null) does not. No scheduler is set here.
     */
    override fun getProducts(
        networkId: String,
        departureId: String?,
        arrivalId: String?
    ): Single<List<ProductType>> {
        synchronized(lock) {
            return ticketService.getProducts(
                networkId = networkId,
                userToken = currentUser()?.torrolixToken,
                journeyStart = departureId,
                journeyEnd = arrivalId,
                catalogCategoryTypes = if (departureId != null && arrivalId != null) "1" else null,
                catalogCategoryVisibility = 1,
                locale = currentLocale(),
                config = config.client
            ).flatMap { productsResult(it) }
                .mapSingleError()
        }
    }

    /**
     * Lists the user's subscriptions with no scheduler set; subscriptionsResult converts failures.
     */
    override fun getSubscriptions(): Single<SubscriptionsResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.listSubscriptions(user.torrolixToken!!)
                    .flatMap { subscriptionsResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    override fun getTermsOfUse(networkId: String): Single<TermsOfUseResponse> {
        synchronized(lock) {
            return ticketService.getTermsOfUse(networkId, currentLocale())
                .subscribeOn(Schedulers.io())
                .flatMap { termsOfUseResult(it) }
                .mapSingleError()
        }
    }

    /**
     * Asks the service for an error reply in the given format and runs it through baseResult like
     * any other call.
     */
    override fun getTestError(format: String): Single<BaseResponse<ErrorBody>> {
        synchronized(lock) {
            return ticketService.getTestError(format)
                .flatMap { baseResult(it) }
                .mapSingleError()
        }
    }

    /**
     * The provider is identified by id or by slug, both optional, while mediaCode and mediaKey are
     * required. The session token is added last.
     */
    override fun getTicketAttestation(
        ticketId: String,
        providerId: Int?,
        providerSlug: String?,
        mediaType: String?,
        mediaCode: String,
        mediaKey: String
    ): Single<TicketAttestationResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.getTicketAttestation(
                        ticketId = ticketId,
                        providerId = providerId,
                        providerSlug = providerSlug,
                        mediaType = mediaType,
                        mediaCode = mediaCode,
                        mediaKey = mediaKey,
                        userToken = user.torrolixToken!!
                ).subscribeOn(Schedulers.io())
                    .flatMap { ticketAttestationResult(it) }
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * The list filters go as JSON strings. ticketsResult then sorts the returned tickets into the
     * local in-use and to-use tables through storeTickets before the response is emitted, so each
     * subscription also rewrites the stored tickets.
     */
    override fun getTickets(id: List<String>?, blueprintId: List<String>?, networkId: List<String>?): Single<TicketResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.getTickets(
                    userToken = user.torrolixToken!!,
                    profileId = user.profileId!!,
                    id = id?.toJsonString(),
                    blueprintId = blueprintId?.toJsonString(),
                    networkId = networkId?.toJsonString()
                ).subscribeOn(Schedulers.io())
                    .flatMap { ticketsResult(it) }
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * profileId must parse as an Int; otherwise toInt throws NumberFormatException at call time. A
     * null networkId falls back to config.networkId.
     */
    override fun getTransferHistory(networkId: String?): Single<TransferHistoryResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.getTransferHistory(
                    profileId = user.profileId!!.toInt(),
                    userToken = user.torrolixToken!!,
                    networkId = networkId ?: config.networkId
                ).subscribeOn(Schedulers.io())
                    .flatMap { transferHistoryResult(it) }
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Lists the documents stored for the session profile on one network.
     */
    override fun getUserDocuments(networkId: String): Single<GetUserDocumentsResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.getUserDocuments(
                    authenticationToken = user.torrolixToken!!,
                    profileId = user.profileId!!,
                    networkId = networkId
                ).subscribeOn(Schedulers.io())
                    .flatMap { userDocumentsResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * activeProductOnly is converted to 1 or 0 exactly as in getLastSubmissionByProducts.
     */
    override fun getUserDocumentSubmissions(networkId: String, activeProductOnly: Boolean): Single<GetUserDocumentSubmissionsResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.getUserDocumentSubmissions(
                    authenticationToken = user.torrolixToken!!,
                    profileId = user.profileId!!,
                    networkId = networkId,
                    activeProductOnly = activeProductOnly.compareTo(false)
                ).subscribeOn(Schedulers.io())
                    .flatMap { userDocumentSubmissionsResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Collects the tickets of profile userId from two sources: the wallet, keyed by userId as an
     * Int, and the ticket list. Both Singles are only built here, and nothing is stored locally.
     * No scheduler is set, and userId must parse as an Int or the call throws before any request.
     */
    override fun getUserTickets(userId: String): Single<List<Ticket>> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                val walletTicketsSingle = ticketService.getWallet(
                    userToken = user.torrolixToken!!,
                    locale = currentLocale(),
                    matchingKeyId = userId.toInt()
                )
                val ticketsSingle = ticketService.getTickets(
                    userToken = user.torrolixToken!!,
                    profileId = userId,
                    id = null,
                    blueprintId = null,
                    networkId = null
                )
                // The wallet request is subscribed only inside mergeTicketsResult, after the
                // ticket list has arrived. It runs alone when the list is empty, or zipped with a
                // blueprint request otherwise.
                ticketsSingle.flatMap {
                    mergeTicketsResult(walletTicketsSingle, userId, it)
                }.mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Refreshes the local wallet from the server. walletRefreshResult writes to-use and in-use
     * tickets and deletes the ids the server lists as deleted. The Completable carries no data.
     */
    override fun getWallet(): Completable {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.getWallet(user.torrolixToken!!, currentLocale())
                    .subscribeOn(Schedulers.io())
                    .flatMapCompletable { walletRefreshResult(it) }
                    .mapCompletableError()
            } ?: errorCompletable(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Reads only the local wallet of the session profile; networkId and ticketVersion are passed
     * through, null included.
     */
    override fun getWalletCache(networkId: String?, ticketVersion: TicketVersion?): Single<Wallet> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                WalletRepository.getWallet(
                    profileId = user.profileId!!,
                    networkId = networkId,
                    ticketVersion = ticketVersion
                )
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    override fun insertOfflineValidation(validation: OfflineValidation): Completable {
        synchronized(lock) {
            // The queued validation is tagged with the session profile id at call time, before it
            // is stored. validateTicketV2 later sends it under that id, even if another profile is
            // active by then.
            validation.userId = currentUser()?.profileId ?: ""
            return WalletRepository.insertOfflineValidation(validation)
        }
    }

    /**
     * storeSessionCode keeps the introspected token id on the stored user before the reply is
     * emitted.
     */
    override fun introspectToken(): Single<IntrospectTokenResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.introspectToken(user.torrolixToken!!)
                    .subscribeOn(Schedulers.io())
                    .flatMap { storeSessionCode(user, it) }
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    override fun login(jwtToken: String, authAsGuest: Boolean): Single<User> {
        synchronized(lock) {
            // Exchanges the external JWT for a session. authAsGuest goes as "1" or "0", and the
            // userAgent string describes the app and device. handleLoginResponse saves a user only
            // when the reply names one.
            return ticketService.login(jwtToken, config.networkId, currentLocale(), config.client, if (authAsGuest) "1" else "0", userAgent())
                .subscribeOn(Schedulers.io())
                .flatMap { handleLoginResponse(it) }
                .mapSingleError()
        }
    }

    /**
     * Order matters here. Queued offline validations are sent first, while the token that is about
     * to be dropped is still valid. If that Completable fails, the logout request is not made and
     * nothing is cleared. After the server answers, where an auth error counts as logged out (see
     * logoutResult), the external sign-in ends unless this is a profile switch. Then the local
     * session and the to-use tickets are cleared.
     */
    override fun logout(isProfileSwitch: Boolean): Single<Boolean> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                syncOfflineValidations().andThen(
                    ticketService.logout(user.profileId!!, user.torrolixToken!!, currentLocale())
                        .subscribeOn(Schedulers.io())
                        .flatMap { logoutResult(it) }
                        .flatMap { loggedOut ->
                            if (!isProfileSwitch) {
                                TorrolixPassAuthProvider.getTorrolixPassAuth().signOut()
                            }
                            // Clearing happens after the server reply. The emitted Boolean is the
                            // logout result, not the outcome of clearing.
                            clearLocalSession().toSingleDefault(loggedOut)
                        }
                        .mapSingleError()
                )
            } ?: Single.just(true).doOnSuccess {
                // no local session left (a failed profile switch already cleared it): the external
                // sign-in still ends
                if (!isProfileSwitch) TorrolixPassAuthProvider.getTorrolixPassAuth().signOut()
            }
        }
    }

    /**
     * Mutates the caller's body at call time, filling in the token, network id, device code and
     * locale. config.networkId must be set, or the unwrap throws before any request is made.
     */
    override fun orderCreate(body: OrderCreateRequest): Single<OrderCreateResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                body.userToken = user.torrolixToken!!
                body.networkId = config.networkId!!
                body.deviceCode = SessionStore.getDeviceCode(context)
                body.locale = currentLocale()
                ticketService.orderCreate(body)
                    .subscribeOn(Schedulers.io())
                    .flatMap { orderCreateResult(it) }
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * The request carries the articles and voucher codes with the session token, the configured
     * network and the device code; nothing is stored on success.
     */
    override fun orderVerify(articles: List<OrderArticleRequest>, vouchers: List<String>): Single<OrderVerifyResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.verifyOrder(
                    OrderVerifyRequest(
                        userToken = user.torrolixToken!!,
                        networkId = config.networkId!!,
                        articles = articles,
                        vouchers = vouchers,
                        deviceCode = SessionStore.getDeviceCode(context)
                    )
                ).subscribeOn(Schedulers.io())
                    .flatMap { orderVerifyResult(it) }
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    override fun placeOrder(
        order: Order
    ): Single<PlaceOrderResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                if (!order.isValid()) errorSingle<PlaceOrderResponse>("Order is not valid!!") else {
                    // Three states: null stays null, true gives "1" and false gives "0".
                    val rememberCard = order.rememberCard?.let { if (it) "1" else "0" }
                    // isOD picks both the endpoint and the body builder. OD orders carry only the
                    // card and the basket items; other orders send the full order fields,
                    // JSON-encoded where they are structured.
                    val singleObs = if (order.isOD) {
                        ticketService.placeOdOrder(
                            buildOdOrderBody(
                                user.profileId!!,
                                user.torrolixToken!!,
                                order.cardId,
                                order.basketItems,
                                currentLocale(),
                                SessionStore.getDeviceCode(context)
                            )
                        )
                    } else {
                        ticketService.placeOrder(
                            PlaceOrderPostBody(
                                user.profileId!!,
                                user.torrolixToken!!,
                                buildPlaceOrderBody(order),
                                order.orderFields?.toJsonString(),
                                order.shippingMode,
                                order.shippingAddress?.toJsonString(),
                                order.installments,
                                order.installmentBankInfo?.toJsonString(),
                                rememberCard,
                                order.cardId,
                                currentLocale(),
                                order.subscriptionTickets?.toJsonMap(),
                                order.paymentMethod,
                                SessionStore.getDeviceCode(context)
                            )
                        )
                    }
                    singleObs
                        .subscribeOn(Schedulers.io())
                        .flatMap { placeOrderResult(it) }
                        .mapSingleError()
                }
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Stored in-use tickets of the session profile, with no network call.
     */
    override fun getCachedTickets(): Single<List<Ticket>> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                WalletRepository.getInUseTicketsForProfile(user.profileId!!)
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Stored to-use tickets of the session profile, with no network call.
     */
    override fun getOfflineTickets(): Single<List<Ticket>> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                WalletRepository.getToUseTicketsForProfile(user.profileId!!)
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Fetches the order history for the session token and locale; historyResult converts failures.
     */
    override fun getHistory(): Single<HistoryResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.getOrderHistory(user.torrolixToken!!, currentLocale())
                    .subscribeOn(Schedulers.io())
                    .flatMap { historyResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * config.networkId is passed here as a nullable value, not unwrapped as in the order calls. No
     * scheduler is set.
     */
    override fun redeemVoucher(voucher: String): Single<VoucherResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.redeemVoucher(user.torrolixToken!!, voucher, config.networkId)
                    .flatMap { voucherResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * A null type sends a null method value. The configured network id must parse as an Int, or
     * the call throws at call time.
     */
    override fun registerCard(type: PaymentMethod?): Single<UpdateCardResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.registerCard(
                    RegisterCard(
                        user.torrolixToken!!,
                        config.networkId!!.toInt(),
                        type?.value
                    )
                ).flatMap { registerCardResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Mirrors acquireContracts, but nothing is stored locally on success.
     */
    override fun releaseContracts(contractIds: List<String>, deviceCode: String?): Single<ReleaseContractResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.releaseContract(user.torrolixToken!!, contractIds.toJsonString(), deviceCode)
                    .subscribeOn(Schedulers.io())
                    .flatMap { releaseContractResult(it) }
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    override fun removeFavoriteCard(cardId: Int): Single<RemoveFavoriteCardResponse> {
        // Unlike setFavoriteCard, this path sets no scheduler and returns the reply without a
        // success check. The profile id must parse as an Int.
        return currentUser()?.let { user ->
            ticketService.removeCardBookmark(
                cardId = cardId,
                userToken = user.torrolixToken!!,
                userId = user.profileId!!.toInt()
            )
        } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
    }

    /**
     * Needs no session; the email and network id go in one params object.
     */
    override fun resetPassword(email: String, networkId: String): Single<ResetPasswordResponse> {
        synchronized(lock) {
            return ticketService.resetPassword(
                ResetPasswordParams(email = email, networkId = networkId)
            ).subscribeOn(Schedulers.io())
                .flatMap { resetPasswordResult(it) }
        }
    }

    /**
     * Reactivates the account behind the session token; reactiveAccountResult converts failures.
     */
    override fun reactiveAccount(): Single<ReactiveAccountResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.reactivateAccount(user.torrolixToken!!)
                    .subscribeOn(Schedulers.io())
                    .flatMap { reactiveAccountResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * The search filters are optional and forwarded as given. A null networkId falls back to
     * config.networkId, and the profile id must parse as an Int.
     */
    override fun searchTargetCustomers(networkId: String?, searchCustomerId: String?, searchCustomerEmail: String?, searchLimit: Int?): Single<TargetCustomerResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
            ticketService.getTargetCustomers(
                userId = user.profileId!!.toInt(),
                userToken = user.torrolixToken!!,
                networkId = networkId ?: config.networkId,
                searchCustomerId = searchCustomerId,
                searchCustomerEmail = searchCustomerEmail,
                searchLimit = searchLimit,
            )
                .subscribeOn(Schedulers.io())
                .flatMap { targetCustomersResult(it) }

            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }

    }

    /**
     * The coordinates go as Doubles, with a free-form action string and the locale.
     */
    override fun sendCurrentLocation(latitude: Double, longitude: Double, action: String): Single<LocationResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.sendGeolocation(user.torrolixToken!!, latitude, longitude, action, currentLocale())
                    .subscribeOn(Schedulers.io())
                    .flatMap { locationResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Sends the configured network id and client so the server can pick what to send.
     */
    override fun sendVerificationEmail(): Single<VerificationResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.sendVerificationEmail(user.torrolixToken!!, config.networkId, config.client)
                    .subscribeOn(Schedulers.io())
                    .flatMap { verificationEmailResult(it) }
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    override fun setFavoriteCard(cardId: Int): Single<SetFavoriteCardResponse> {
        // Runs without the lock. The profile id must parse as an Int, or the call throws at call
        // time.
        return currentUser()?.let { user ->
            ticketService.setCardBookmark(cardId, user.torrolixToken!!, user.profileId!!.toInt())
                .subscribeOn(Schedulers.io())
                .flatMap { setFavoriteCardResult(it) }
        } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
    }

    /**
     * Public documents of a network, fetched by network id and locale.
     */
    override fun getDocuments(networkId: String): Single<NetworkDocumentsResponse> {
        synchronized(lock) {
            return ticketService.getNetworkDocuments(networkId, currentLocale())
                .subscribeOn(Schedulers.io())
                .flatMap { networkDocumentsResult(it) }
                .mapSingleError()
        }
    }

    /**
     * Switches locally only. When the stored user has a token and the target profile has an id,
     * SessionStore.updateUserInfo writes the profile at call time, before anyone subscribes, and
     * the returned Completable simply completes. No server call is made; switchProfileWithJwt is
     * the server path.
     */
    override fun switchProfile(profile: User): Completable {
        synchronized(lock) {
            return currentUser()?.let { connected ->
                if (!connected.torrolixToken.isNullOrEmpty() && !profile.profileId.isNullOrEmpty()) {
                    SessionStore.updateUserInfo(context, profile)
                    Completable.complete()
                } else {
                    errorCompletable("Switch Profile: torrolixToke OR profileId not found.")
                }
            } ?: errorCompletable(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Reads every queued offline validation and hands the list to sendOfflineValidations. Each
     * successful send removes its record in offlineValidationResult, so a failed one stays queued
     * for the next sync.
     */
    override fun syncOfflineValidations(): Completable {
        synchronized(lock) {
            return WalletRepository.getOfflineValidations()
                .flatMapCompletable(::sendOfflineValidations)
        }
    }

    /**
     * On success, transferContractResult deletes the local ticket matching the returned provider
     * contract code.
     */
    override fun transferContract(contractId: String, recipientCustomerId: String): Single<TransferContractResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.transferContract(user.torrolixToken!!, contractId, recipientCustomerId)
                    .subscribeOn(Schedulers.io())
                    .flatMap { transferContractResult(it) }
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Removes a saved payment card by id; unregisterCardResult converts failures.
     */
    override fun unregisterCard(cardId: String): Single<UnregisteredCardResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.unregisterCard(user.torrolixToken!!, cardId, currentLocale())
                    .subscribeOn(Schedulers.io())
                    .flatMap { unregisterCardResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * The configured network id must parse as an Int. No scheduler is set here.
     */
    override fun updateCard(cardId: Int): Single<UpdateCardResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.updateCard(
                    UpdateCard(
                        userToken = user.torrolixToken!!,
                        networkId = config.networkId!!.toInt(),
                        cardId = cardId
                    )
                ).flatMap { updateCardRequestResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Moves a subscription to another card. No scheduler is set here.
     */
    override fun updateCardSubscription(subscriptionId: String, cardId: Int): Single<UpdateCardResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.updateSubscriptionCard(user.torrolixToken!!, subscriptionId, cardId)
                    .flatMap { updateSubscriptionCardResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * On success, saveUserInfo writes newInfo, the values that were sent, into the stored session.
     * The user returned by the server is what the caller receives.
     */
    override fun updateUserInfo(newInfo: User): Single<User> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.updateAccount(UserInfoBody(user.torrolixToken!!, newInfo, currentLocale()))
                    .subscribeOn(Schedulers.io())
                    .flatMap { userInfoResult(it) }
                    .mapSingleError().doOnSuccess { updatedUser -> saveUserInfo(newInfo, updatedUser) }
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Acts at call time: the stored user gets the new token and is saved before the Single is
     * returned, so even a call whose Single is never subscribed changes the session.
     */
    override fun updateUserToken(token: String): Single<String> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                user.torrolixToken = token
                SessionStore.saveUser(context, user)
                Single.just(token)
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Logs out with isProfileSwitch true, which sends offline validations and clears the local
     * session but keeps the external sign-in. It then logs into profileId with the same JWT, and
     * profileLoginResult saves the returned user. If the logout step fails, no profile login is
     * attempted. The nested logout takes the same lock, which a JVM monitor allows on one thread.
     */
    override fun switchProfileWithJwt(jwtToken: String, profileId: String): Single<User> {
        synchronized(lock) {
            return logout(isProfileSwitch = true).flatMap { login ->
                ticketService.loginProfile(
                    profileId,
                    jwtToken,
                    config.networkId,
                    currentLocale(),
                    config.client,
                    userAgent()
                ).subscribeOn(Schedulers.io()).flatMap {
                    profileLoginResult(it)
                }.mapSingleError()
            }
        }
    }

    /**
     * Validation for the older ticket type; the location is optional and sent as strings.
     * validationResult stores the returned in-use and to-use tickets and the validation before
     * emitting it.
     */
    override fun validateTicket(ticket: Ticket, location: Location2D?, qrCode: String?): Single<Ticket> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                ticketService.validateTicket(
                    ValidationPostBody(
                        qrCode = qrCode,
                        ticketId = ticket.ticketId,
                        torrolixToken = user.torrolixToken!!,
                        userId = user.profileId!!,
                        lat = location?.latitude?.toString(),
                        lng = location?.longitude?.toString(),
                        lang = currentLocale()
                    )
                ).subscribeOn(Schedulers.io())
                    .flatMap { validationResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Serves live validations and, through sendOfflineValidation, the replay of queued ones;
     * offlineValidation is non-null only in the replay case.
     */
    override fun validateTicketV2(
        contractId: String,
        type: String,
        networkId: String?,
        occurredAt: String?,
        context: String?,
        offlineValidation: OfflineValidation?
    ): Single<ValidationV2Response> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                val userToken = user.torrolixToken!!
                // A replayed validation keeps the profile id it was recorded under in
                // insertOfflineValidation; a live one uses the session profile.
                val userId = offlineValidation?.userId ?: user.profileId!!
                val validationContext = context?.let {
                    try {
                        // The context arrives as a JSON string and is parsed into com.google.gson.JsonObject. If
                        // parsing fails, the error is logged and the validation is still sent with
                        // a null context, so a bad context never blocks the request.
                        Gson().fromJson(it, com.google.gson.JsonObject::class.java)
                    } catch (e: Exception) {
                        e.logStackTrace("ExamplecoApp")
                        null
                    }
                }
                // On success with an offlineValidation, that queued record is deleted; on failure
                // it stays queued.
                ticketService.validateTicketV2(
                    ValidateTicketV2Body(
                        userToken = userToken,
                        userId = userId,
                        contractId = contractId,
                        type = type,
                        networkId = networkId,
                        occurredAt = occurredAt,
                        context = validationContext
                    )
                )
                    .subscribeOn(Schedulers.io())
                    .flatMap { offlineValidationResult(offlineValidation, it) }
                    .mapSingleError()
            } ?: run {
                errorSingle(ERROR_USER_NOT_CONNECTED)
            }
        }
    }

    /**
     * Posts the file as the multipart part named media. Success and errors are logged before
     * pictureUploadResult checks the reply and emits its URL.
     */
    override fun uploadImage(imageFile: File): Single<String> {
        synchronized(lock) {
            Logger.debug("uploadImage...")
            return currentUser()?.let { user ->
                val body = imageFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                val filePart = MultipartBody.Part.createFormData("media", imageFile.name, body)

                ticketService.uploadMedia(filePart, user.torrolixToken!!, user.profileId!!)
                    .doOnSuccess(::uploadPictureResponseLog)
                    .doOnError { Logger.error(it) }
                    .subscribeOn(Schedulers.io())
                    .flatMap { pictureUploadResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Builds the same kind of multipart form as uploadImage, but under the part name document and
     * with the type and locale; the whole reply is emitted.
     */
    override fun uploadUserDocument(documentFile: File, documentType: String): Single<UploadUserDocumentResponse> {
        synchronized(lock) {
            return currentUser()?.let { user ->
                val body = documentFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                val filePart = MultipartBody.Part.createFormData("document", documentFile.name, body)

                ticketService.uploadUserDocument(
                    document = filePart,
                    authenticationToken = user.torrolixToken!!,
                    profileId = user.profileId!!,
                    type = documentType,
                    locale = currentLocale()
                )
                    .subscribeOn(Schedulers.io())
                    .flatMap { documentUploadResult(it) }
                    .mapSingleError()
            } ?: errorSingle(ERROR_USER_NOT_CONNECTED)
        }
    }

    /**
     * Delegates to uploadWithProgress, whose stream carries progress events followed by the
     * completion event.
     */
    override fun uploadUserDocumentWithProgress(documentFile: File, documentType: String): Observable<UploadEvent<UploadUserDocumentResponse>> {
        return uploadWithProgress(documentFile, documentType)
    }

    // ====================================
    //            Private Methods
    // ====================================

    private fun currentUser(): User? {
        // Each session-bound call resolves its user here. SessionStore is read on every call
        // rather than kept in a field, so saves made elsewhere show up on the next call.
        return SessionStore.getUser(context)
    }

    /**
     * Drops each validation reply so that sendOfflineValidations can end as a Completable.
     */
    private fun ignoreValidationResult(it: ValidationV2Response): Completable {
        return Completable.complete()
    }

    /**
     * Returns true only for an ErrorBody whose code is one of the three authentication codes. Any
     * other throwable, or an ErrorBody with a null code, gives false. logoutResult uses it to
     * treat a dead token as a completed logout.
     */
    private fun isAuthError(throwable: Throwable): Boolean {
        return (throwable as? ErrorBody)?.code?.let {
            when (it) {
                ErrorCode.AUTHENTICATION_TOKEN_INVALID,
                ErrorCode.AUTHENTICATION_ERROR,
                ErrorCode.AUTHENTICATION_TOKEN_EXPIRED -> true
                else -> false
            }
        } ?: false
    }

    /**
     * Merges two sources: progress values pushed into the subject while the request body is
     * written, mapped to UploadProgress, and the final reply, mapped to UploadComplete. A
     * PublishSubject drops values sent before it has a subscriber. mergeWith subscribes the
     * subject first, so it is listening before the upload Single is subscribed and starts sending.
     */
    private fun uploadWithProgress(documentFile: File, documentType: String): Observable<UploadEvent<UploadUserDocumentResponse>> {
        val progressSubject = PublishSubject.create<Double>()

        val responseObservable = uploadDocumentWithAuth(
            documentType,
            documentFile,
            progressSubject
        ).map { it.toUploadEvent() }.toObservable()

        return progressSubject
            .map { it.toProgressEvent() }
            .mergeWith(responseObservable)
    }

    /**
     * An empty list completes at once with a debug log. Otherwise each validation is sent through
     * flatMap, so sends may overlap and finish in any order, and the first failure ends the
     * Completable with that error.
     */
    private fun sendOfflineValidations(offlineValidations: List<OfflineValidation>): Completable {
        return if (offlineValidations.isNotEmpty()) {
            Observable.fromIterable(offlineValidations)
                .flatMap { sendOfflineValidation(it) }
                .flatMapCompletable { ignoreValidationResult(it) }
        } else {
            Logger.debug("No offline validations to send")
            Completable.complete()
        }
    }

    private fun sendOfflineValidation(offlineValidation: OfflineValidation): Observable<ValidationV2Response> {
        // A queued record with no type is sent as PUNCH. Each send is subscribed on the
        // computation scheduler, while the HTTP call itself runs on IO from validateTicketV2.
        return validateTicketV2(
            offlineValidation.contractId,
            offlineValidation.type ?: ITorrolixTicketWalletAlgorithmContractEventType.PUNCH.name,
            offlineValidation.networkId,
            offlineValidation.occurredAt,
            offlineValidation.context,
            offlineValidation
        ).toObservable()
            .subscribeOn(Schedulers.computation())
    }

    // Sorts service tickets into in-use / to-use lists using locally stored blueprints, then persists both lists.
    private fun storeTickets(ticketResponse: TicketResponse): Single<TicketResponse> {
        val inUseTickets = mutableListOf<Ticket>()
        val toUseTickets = mutableListOf<Ticket>()
        // Blueprints and orbs come from the local store only; getOrbs(true) makes no network call
        // here, so tickets sorted before any orb fetch get no colours.
        return WalletRepository.getBlueprints().flatMap { blueprints ->
            getOrbs(true).flatMap {
                sortTickets(ticketResponse, inUseTickets, toUseTickets, blueprints, it)
            }
        }
    }

    /**
     * For each service ticket, finds its blueprint by contractBlueprintId. A ticket with no
     * matching blueprint, or with two blueprints of that id (singleOrNull), goes into neither
     * list. The blueprint's algorithm picks the sorter. Both lists are then written, in-use first,
     * and the original response is emitted.
     */
    private fun sortTickets(
        ticketResponse: TicketResponse,
        inUseTickets: MutableList<Ticket>,
        toUseTickets: MutableList<Ticket>,
        blueprints: List<Blueprint>,
        orbsResponse: OrbsResponse
    ): Single<TicketResponse> {
        // Today's orb colours, or null, are applied to every ticket in this batch.
        val colors = orbColors(orbsResponse)
        ticketResponse.data?.tickets?.forEach { ticket ->
            val blueprint = blueprints.singleOrNull { it.id == ticket.contractBlueprintId }
            if (blueprint != null) {
                when (blueprint.algorithm) {
                    Algorithm.PROTOv1 -> sortProtoV1Ticket(blueprint, ticket, inUseTickets, toUseTickets, colors)
                    Algorithm.PROTOv2 -> sortProtoV2Ticket(blueprint, ticket, inUseTickets, toUseTickets, colors)
                    Algorithm.PROTOv3 -> sortProtoV3Ticket(blueprint, ticket, inUseTickets, toUseTickets, colors)
                    else -> Logger.warn("TicketV2 ${ticket.contractId} - Algorithm ${ticket.contractBlueprintAlgorithm} not supported")
                }
            }
        }
        return WalletRepository.insertInUseTickets(inUseTickets)
            .andThen(WalletRepository.insertToUseTickets(toUseTickets))
            .andThen(Single.just(ticketResponse))
    }

    // Merges wallet tickets with service tickets, resolving each service ticket's blueprint.
    private fun mergeTicketsResult(
        ticketsV1: Single<WalletResponse>,
        userId: String,
        ticketResponse: TicketResponse
    ): Single<List<Ticket>> {
        // A failed ticket list fails the whole call with its ErrorBody, and the wallet request is
        // never made.
        return if (ticketResponse.isSuccessful) {
            // An empty ticket list returns only the wallet tickets. A non-empty one needs those
            // tickets' blueprints, fetched by id in one request, before they can be sorted.
            if (ticketResponse.data?.tickets?.isEmpty() == true) {
                ticketsV1.flatMap { walletTicketsResult(it) }
            } else {
                val blueprintIds = ticketResponse.data?.tickets?.map { it.contractBlueprintId }
                val blueprintsSingle = ticketService.getBlueprints(blueprintIds.toJsonString(), null)
                // zip subscribes the wallet and blueprint requests together and waits for both; an
                // error in either one fails the result.
                Singles.zip(ticketsV1, blueprintsSingle)
                    .flatMap { attachBlueprints(ticketResponse, userId, it) }
                    .mapSingleError()
            }
        } else {
            (ticketResponse.data as ErrorBody).toSingleError()
        }
    }

    /**
     * An unsuccessful wallet reply yields an empty list rather than an error. The result lists
     * to-use tickets before in-use ones.
     */
    private fun walletTicketsResult(walletResponse: WalletResponse): Single<List<Ticket>> {
        val inUseTickets = mutableListOf<Ticket>()
        val toUseTickets = mutableListOf<Ticket>()
        if (walletResponse.isSuccessful) {
            inUseTickets.addAll(walletResponse.data?.inUseTicket ?: emptyList())
            toUseTickets.addAll(walletResponse.data?.toUseTicket ?: emptyList())
        }
        return Single.just(toUseTickets + inUseTickets)
    }

    /**
     * Starts from the wallet tickets when that reply succeeded, and adds the service tickets
     * sorted with the fetched blueprints. Only PROTOv1 and PROTOv2 blueprints are handled here,
     * and no orb colours are passed. A failed blueprint reply leaves just the wallet tickets.
     */
    private fun attachBlueprints(
        ticketResponse: TicketResponse,
        userId: String,
        responses: Pair<WalletResponse, BlueprintResponse>
    ): Single<List<Ticket>> {
        val inUseTickets = mutableListOf<Ticket>()
        val toUseTickets = mutableListOf<Ticket>()
        if (responses.first.isSuccessful) {
            inUseTickets.addAll(responses.first.data?.inUseTicket ?: emptyList())
            toUseTickets.addAll(responses.first.data?.toUseTicket ?: emptyList())
        }
        if (responses.second.isSuccessful) {
            ticketResponse.data?.tickets?.forEach { ticket ->
                ticket.userId = userId
                val blueprint = responses.second.data?.blueprints?.singleOrNull { it.id == ticket.contractBlueprintId }
                if (blueprint != null) {
                    when (blueprint.algorithm) {
                        Algorithm.PROTOv1 -> sortProtoV1Ticket(blueprint, ticket, inUseTickets, toUseTickets, null)
                        Algorithm.PROTOv2 -> sortProtoV2Ticket(blueprint, ticket, inUseTickets, toUseTickets, null)
                        else -> {}
                    }
                }
            }
        }
        // To-use tickets first, then in-use, as in walletTicketsResult.
        return Single.just(toUseTickets + inUseTickets)
    }

    /**
     * Puts a PROTOv1 ticket into one list, using its payload punch count and the contract end date
     * that ProtoV1Algorithm.lookup computes. The rules apply in order: a punch count above 0 means
     * in use; no end date means to use; an end date now or later means to use; a past end date
     * means in use. For example, punchCount 0 with an end date tomorrow gives to use, and
     * punchCount 2 gives in use whatever the date.
     */
    private fun sortProtoV1Ticket(
        blueprint: Blueprint,
        ticket: TicketV2,
        inUseTickets: MutableList<Ticket>,
        toUseTickets: MutableList<Ticket>,
        colors: List<String>?
    ) {
        val algorithmConfig = (blueprint.config as? Config.ConfigV1)?.config
        val payload = (ticket.payload as? Payload.PayloadV1)?.payload
        // Both casts yield null for a config or payload of another kind. The !! then throws, and
        // because this runs inside a flatMap lambda, the surrounding Single ends with that error.
        val state: ITorrolixWalletAlgorithmState = ProtoV1Algorithm().lookup(algorithmConfig!!, payload!!)
        val punchCount = payload.punchCount
        if (punchCount != null && punchCount > 0) {
            inUseTickets.add(TicketMapper.toTicket(ticket, blueprint, state, colors))
            return
        }
        val contractEndDate = state.contractEndDate
        if (contractEndDate == null) {
            toUseTickets.add(TicketMapper.toTicket(ticket, blueprint, state, colors))
            return
        }
        // compareTo >= 0 also counts an end date equal to now as still valid.
        if (contractEndDate.compareTo(DateTime()) >= 0) {
            toUseTickets.add(TicketMapper.toTicket(ticket, blueprint, state, colors))
            return
        }
        inUseTickets.add(TicketMapper.toTicket(ticket, blueprint, state, colors))
    }

    /**
     * Applies the same rules, in the same order, as sortProtoV1Ticket. The V2 payload's
     * punchAccountedValue takes the place of punchCount, and ProtoV2Algorithm computes the state.
     */
    private fun sortProtoV2Ticket(
        blueprint: Blueprint,
        ticket: TicketV2,
        inUseTickets: MutableList<Ticket>,
        toUseTickets: MutableList<Ticket>,
        colors: List<String>?
    ) {
        val algorithmConfig = (blueprint.config as? Config.ConfigV2)?.config
        val payload = (ticket.payload as? Payload.PayloadV2)?.payload
        val state: ITorrolixWalletAlgorithmState = ProtoV2Algorithm().lookup(algorithmConfig!!, payload!!)
        val punchAccountedValue = payload.punchAccountedValue
        if (punchAccountedValue != null && punchAccountedValue > 0) {
            inUseTickets.add(TicketMapper.toTicket(ticket, blueprint, state, colors))
            return
        }
        val contractEndDate = state.contractEndDate
        if (contractEndDate == null) {
            toUseTickets.add(TicketMapper.toTicket(ticket, blueprint, state, colors))
            return
        }
        if (contractEndDate.compareTo(DateTime()) >= 0) {
            toUseTickets.add(TicketMapper.toTicket(ticket, blueprint, state, colors))
            return
        }
        inUseTickets.add(TicketMapper.toTicket(ticket, blueprint, state, colors))
    }

    /**
     * The V3 payload is JSON text. It is parsed into an ITorrolixWalletAlgorithmProtoV3Ticket only
     * to read punchAccountedValue, while the algorithm receives the raw text. A parse failure is
     * logged and leaves the punch value null, so the ticket is then placed by its end date alone.
     * After that, the rules match sortProtoV1Ticket.
     */
    private fun sortProtoV3Ticket(
        blueprint: Blueprint,
        ticket: TicketV2,
        inUseTickets: MutableList<Ticket>,
        toUseTickets: MutableList<Ticket>,
        colors: List<String>?
    ) {
        val algorithmConfig = (blueprint.config as? Config.ConfigV3)?.config
        val payload = (ticket.payload as? Payload.PayloadV3)?.payload
        val protoV3Ticket = if (payload != null) {
            try {
                Gson().fromJson(payload, ITorrolixWalletAlgorithmProtoV3Ticket::class.java)
            } catch (e: Exception) {
                e.logStackTrace("ExamplecoApp")
                null
            }
        } else {
            null
        }
        val state: ITorrolixWalletAlgorithmState = ProtoV3Algorithm().lookup(algorithmConfig!!, payload!!)
        val punchAccountedValue = protoV3Ticket?.punchAccountedValue
        if (punchAccountedValue != null && punchAccountedValue > 0) {
            inUseTickets.add(TicketMapper.toTicket(ticket, blueprint, state, colors))
            return
        }
        val contractEndDate = state.contractEndDate
        if (contractEndDate == null) {
            toUseTickets.add(TicketMapper.toTicket(ticket, blueprint, state, colors))
            return
        }
        if (contractEndDate.compareTo(DateTime()) >= 0) {
            toUseTickets.add(TicketMapper.toTicket(ticket, blueprint, state, colors))
            return
        }
        inUseTickets.add(TicketMapper.toTicket(ticket, blueprint, state, colors))
    }

    // Colors of the single orb available today, if any.
    private fun orbColors(orbsResponse: OrbsResponse): List<String>? {
        // singleOrNull means no colours when zero or several orbs become available today.
        // availableAt is parsed as a Joda DateTime and checked against today.
        val orbs = orbsResponse.data?.circles?.singleOrNull { circle ->
            DateTime.parse(circle.availableAt).isToday
        }
        // The pair is ordered primary colour, then secondary colour.
        return orbs?.let { listOf(it.primaryColor, it.secondaryColor) }
    }

    // Fills missing blueprint images from their network, preloads them and stores the blueprints.
    private fun applyNetworkImages(networks: NetworkResponse, blueprintResponse: BlueprintResponse): Single<BlueprintResponse>? {
        return if (blueprintResponse.isSuccessful) {
            blueprintResponse.data?.blueprints?.let { blueprints ->
                for (blueprint in blueprints) {
                    // The network is matched by networkId. Only blank images, null or empty, are
                    // filled; existing ones stay.
                    val item = networks.data?.networks?.firstOrNull { it.networkId == blueprint.networkId }
                    if (blueprint.backgroundImage.isNullOrEmpty() && item != null) {
                        blueprint.backgroundImage = item.networkbackgroundImage
                    }
                    if (blueprint.ticketImage.isNullOrEmpty() && item != null) {
                        blueprint.ticketImage = item.networkTicketImage
                    }
                    // Preloading starts for each image, whether filled or original. It runs inside
                    // Glide and is not awaited before the blueprints are stored.
                    blueprint.backgroundImage?.let { preloadImage(it) }
                    blueprint.ticketImage?.let { preloadImage(it) }
                }
                // The blueprints are stored with the filled images, and then the same response
                // object, now changed in place, is emitted.
                WalletRepository.insertBlueprints(blueprints).andThen(Single.just(blueprintResponse))
            }
        } else {
            (blueprintResponse.data as ErrorBody).toSingleError()
        }
    }

    /**
     * Warms Glide's cache for url using the stored context, and failures are only logged. Both
     * callbacks return false, so Glide goes on with its normal handling of the result.
     */
    private fun preloadImage(url: String) {
        Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                Logger.warn("Image preload failed: $url")
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }
        }).preload()
    }

    // ====================================
    //            Helpers
    // ====================================

    private fun createProgressBody(file: File, progressEmitter: PublishSubject<Double>): RequestBody {
        // Wraps the file body in ProgressRequestBody, with a ProgressListener bound to
        // progressEmitter. Nothing else in this class pushes into that subject, so this is where
        // the Double values seen by uploadWithProgress come from.
        val fileRequestBody = file.asRequestBody("multipart/form-data".toMediaType())

        return ProgressRequestBody(fileRequestBody, ProgressListener(progressEmitter))
    }

    private fun Double.toProgressEvent(): UploadEvent<UploadUserDocumentResponse> {
        return UploadEvent.UploadProgress(this)
    }

    private fun UploadUserDocumentResponse.toUploadEvent(): UploadEvent<UploadUserDocumentResponse> {
        return UploadEvent.UploadComplete(this)
    }

    /**
     * Builds the same request as uploadUserDocument, but with the progress-reporting body. The
     * reply is emitted as it comes, without documentUploadResult and without a scheduler, and the
     * session user is read at call time.
     */
    private fun uploadDocumentWithAuth(documentType: String, file: File, progressEmitter: PublishSubject<Double>): Single<UploadUserDocumentResponse> {

        synchronized(lock) {
            return currentUser()?.let { user ->
                val body = createProgressBody(file, progressEmitter)

                val filePart = MultipartBody.Part.createFormData("document", file.name, body)

                ticketService.uploadUserDocument(
                    document = filePart,
                    authenticationToken = user.torrolixToken!!,
                    profileId = user.profileId!!,
                    type = documentType,
                    locale = currentLocale()
                )
            } ?: Single.error(Throwable(ERROR_USER_NOT_CONNECTED))
        }
    }

    /**
     * Sends the default locale as language_COUNTRY. Any value that is not 5 characters long is
     * logged with a stack trace and replaced: "en" or "en_GB_x" becomes "en_US", and "de" becomes
     * "fr_FR". A 5-character value such as "fr_FR" passes through unchanged.
     */
    private fun currentLocale(): String {
        var lang = Locale.getDefault().toString()
        if (lang.length != 5) {
            Logger.warn(Log.getStackTraceString(Throwable("Bad format locale: $lang | language = ${Locale.getDefault().language} | country = ${Locale.getDefault().country}")))
            val backupLang = if (lang.startsWith("en")) "en_US" else "fr_FR"
            Logger.warn("Backup value will be used lang=$backupLang! Bad format locale = $lang")
            lang = backupLang
        }
        return lang
    }

    private fun userAgent(): String {
        // The format is appName/appVersion (device model; Android release), sent on both login
        // paths.
        return "${AppInfo.appName()}/${AppInfo.appVersion()} (${Build.MODEL}; Android ${Build.VERSION.RELEASE})"
    }

    /**
     * The session is cleared as soon as this runs, not on subscription; only the removal of to-use
     * tickets waits for the returned Completable.
     */
    private fun clearLocalSession(): Completable {
        SessionStore.clearSession(context)
        return WalletRepository.clearToUseTickets()
    }

    /**
     * Writes newInfo into the stored session through SessionStore.updateUserInfo.
     */
    private fun saveUserInfo(newInfo: User, user: User) {
        SessionStore.updateUserInfo(context, newInfo)
    }

    /**
     * Wraps cached orbs so that getOrbs returns the same type from both paths; only data is set.
     */
    private fun orbsResponse(orbs: List<Orbs>): Single<OrbsResponse> {
        val response = OrbsResponse()
        response.data = OrbsBody(orbs)
        return Single.just(response)
    }

    /**
     * A successful reply has three outcomes. Neither a user nor profiles is an error. A user is
     * saved with the profile list attached and then emitted. Profiles alone yield a new blank User
     * holding them, and SessionStore is left as it was.
     */
    private fun handleLoginResponse(response: LoginResponse): Single<User> {
        return if (response.isSuccessful) {
            when {
                response.data?.user == null && response.data?.profiles == null -> Single.error(Throwable("F91: fatal error: user/profiles not found in http response!!"))

                else -> {
                    Logger.info("exampleco login successfully")
                    response.data?.user?.let { user ->
                        user.profiles = response.data?.profiles
                        SessionStore.saveUser(context, user)
                        Single.just(user)
                    }
                        ?: run {
                            Logger.info("exampleco multi profiles detected")
                            Single.just(User().apply { profiles = response.data?.profiles })
                        }
                }
            }
        } else {
            (response.data as ErrorBody).toSingleError()
        }
    }

    /**
     * Like handleLoginResponse, but without the error for a reply that has neither user nor
     * profiles: such a reply yields a blank User whose profiles may be null.
     */
    private fun profileLoginResult(loginResponse: LoginResponse): Single<User> {
        return if (loginResponse.isSuccessful) {
            loginResponse.data?.user?.let { user ->
                SessionStore.saveUser(context, user)
                Single.just(user)
            } ?: Single.just(User().apply { profiles = loginResponse.data?.profiles })
        } else {
            (loginResponse.data as ErrorBody).toSingleError()
        }
    }

    private fun userFetchResult(loginResponse: LoginResponse): Single<User> {
        return if (loginResponse.isSuccessful) {
            loginResponse.data?.user?.let { user ->
                user.profiles = loginResponse.data?.profiles
                Single.just(user)
            } ?: Single.error(Throwable("user not found!!"))
        } else {
            (loginResponse.data as ErrorBody).toSingleError()
        }
    }

    /**
     * A successful reply must carry a user; otherwise the !! throws inside flatMap and the Single
     * errors.
     */
    private fun userInfoResult(response: LoginResponse): Single<User> {
        return if (response.isSuccessful) {
            Single.just(response.data?.user!!)
        } else {
            (response.data as ErrorBody).toSingleError()
        }
    }

    /**
     * A reply with success true gives true. Otherwise its data is taken as an ErrorBody. An
     * authentication error, such as an invalid or expired token, also gives true, so the local
     * session is still cleared; any other error fails the logout.
     */
    private fun logoutResult(response: LogoutResponse): Single<Boolean> {
        return if (response.data?.success == true) {
            Single.just(true)
        } else {
            val body = (response.data as ErrorBody).toErrorBody()
            if (isAuthError(body)) Single.just(true) else Single.error(body)
        }
    }

    private fun storeSessionCode(user: User, response: IntrospectTokenResponse): Single<IntrospectTokenResponse> {
        return if (response.isSuccessful) {
            // The token id from introspection is kept as the session code of the user stored now, if
            // that is still the session asked about (the answer may come after a logout or a save).
            currentUser()?.takeIf { it.torrolixToken == user.torrolixToken }?.let {
                it.sessionCode = response.data?.tokenId
                SessionStore.saveUser(context, it)
            }
            // On success, the introspection reply is emitted whether or not a stored user was
            // updated.
            Single.just(response)
        } else {
            (response.data as ErrorBody).toSingleError()
        }
    }

    /**
     * On failure, the reply object itself becomes the error, not an ErrorBody taken from its data.
     */
    private fun newProfileResult(response: NewProfileResponse): Single<User> {
        return if (response.isSuccessful) {
            Single.just(response.response)
        } else {
            Single.error(response)
        }
    }

    /**
     * Every acquired contract id is stored with the session code of the first entry. For example,
     * contracts A and B returned with codes X and Y are both stored with X.
     */
    private fun acquireContractResult(response: AcquireContractResponse): Single<AcquireContractResponse> {
        return if (response.isSuccessful) {
            val contractIds = response.data?.acquireContract?.map { it.id }
            val sessionCode = response.data?.acquireContract?.get(0)?.sessionCode
            WalletRepository.updateSessionCode(contractIds!!, sessionCode!!).andThen(Single.just(response))
        } else {
            (response.data as ErrorBody).toSingleError()
        }
    }

    /**
     * A successful reply without a validation fails with its data taken as an ErrorBody. Otherwise
     * the returned in-use tickets, the to-use tickets and the validation are written in that order
     * before the validation is emitted.
     */
    private fun validationResult(validationRep: ValidationResponse): Single<Ticket> {
        return if (validationRep.isSuccessful) {
            validationRep.data?.validation?.let { validation ->
                val inUseTicket = validationRep.data?.inUseTicket ?: emptyList()
                val toUseTicket = validationRep.data?.toUseTicket ?: emptyList()
                WalletRepository.insertInUseTickets(inUseTicket)
                    .andThen(WalletRepository.insertToUseTickets(toUseTicket))
                    .andThen(WalletRepository.insertValidationTicket(validation))
                    .andThen(Single.just(validation))
            } ?: Single.error(validationRep.data as ErrorBody)
        } else {
            (validationRep.data as ErrorBody).toSingleError()
        }
    }

    /**
     * Only a confirmed send removes the queued record; an error reply leaves it stored for the
     * next syncOfflineValidations.
     */
    private fun offlineValidationResult(validation: OfflineValidation?, response: ValidationV2Response): Single<ValidationV2Response> {
        return if (response.isSuccessful) {
            if (validation != null) {
                WalletRepository.deleteOfflineValidation(validation).andThen(Single.just(response))
            } else {
                Single.just(response)
            }
        } else {
            (response.data as ErrorBody).toSingleError()
        }
    }

    /**
     * A successful ticket list goes through storeTickets, so the local tables are rewritten before
     * the response reaches the caller.
     */
    private fun ticketsResult(response: TicketResponse): Single<TicketResponse> {
        return if (response.isSuccessful) {
            storeTickets(response)
        } else {
            (response.data as ErrorBody).toSingleError()
        }
    }

    /**
     * Missing lists count as empty. The writes run in order: to-use, then in-use, then deletion of
     * the listed ids, each one after the previous completes.
     */
    private fun walletRefreshResult(response: WalletResponse): Completable {
        return if (!response.isSuccessful) {
            (response.data as ErrorBody).toCompletableError()
        } else {
            Logger.debug("refreshWallet: up-to-date tickets from service received")
            val toUseTicket = response.data?.toUseTicket ?: emptyList()
            val inUseTicket = response.data?.inUseTicket ?: emptyList()
            val deletedTickets = response.data?.deletedTickets ?: emptyList()
            Logger.debug("inUse = ${inUseTicket.size}")
            Logger.debug("toUse = ${toUseTicket.size}")
            Logger.debug("deleted = ${deletedTickets.size}")
            WalletRepository.insertToUseTickets(toUseTicket)
                .andThen(WalletRepository.insertInUseTickets(inUseTicket))
                .andThen(WalletRepository.deleteTicketsByIds(deletedTickets))
        }
    }

    /**
     * Stores the fetched circles so that getOrbs(true), and through it sortTickets, can read them
     * later.
     */
    private fun circlesResult(response: OrbsResponse): Single<OrbsResponse>? {
        return if (response.isSuccessful) {
            response.data?.circles?.let { circles ->
                WalletRepository.insertOrbs(circles).andThen(Single.just(response))
            }
        } else {
            (response.data as ErrorBody).toSingleError()
        }
    }

    /**
     * The local ticket is found by provider contract code; a null code is turned into the text
     * "null" by toString.
     */
    private fun transferContractResult(response: TransferContractResponse): Single<TransferContractResponse> {
        return if (response.isSuccessful) {
            val providerContractCode = response.data?.transfer?.providerContractCode
            WalletRepository.deleteTransferredTicket(providerContractCode.toString()).andThen(Single.just(response))
        } else {
            (response.data as ErrorBody).toSingleError()
        }
    }

    /**
     * singleOrNull turns both no match and a duplicate id into the same "Blueprint not found"
     * error.
     */
    private fun findBlueprintById(blueprintId: String, blueprints: List<Blueprint>): Single<Blueprint> {
        val blueprint = blueprints.singleOrNull { it.id == blueprintId }
        return if (blueprint != null) Single.just(blueprint) else Single.error(Throwable("Blueprint not found"))
    }

    /**
     * A successful reply without products gives an empty list, not an error; cardsResult does the
     * same for cards.
     */
    private fun productsResult(response: ProductResponse): Single<List<ProductType>> {
        return if (response.isSuccessful) {
            Single.just(response.data?.products ?: emptyList())
        } else {
            (response.data as ErrorBody).toSingleError()
        }
    }

    private fun cardsResult(response: CardResponse): Single<List<Card>> {
        return if (response.isSuccessful) {
            Single.just(response.data?.cards ?: emptyList())
        } else {
            (response.data as ErrorBody).toSingleError()
        }
    }

    private fun pictureUploadResult(response: UploadPictureResponse): Single<String> {
        return if (response.isSuccessful) {
            // A successful reply must carry a URL; otherwise the unwrap throws and the Single
            // errors.
            Single.just(response.data?.url!!)
        } else {
            (response.data as ErrorBody).toSingleError()
        }
    }

    private fun printOrderResult(response: ResponseBody): Single<InputStream> {
        return Single.just(response.byteStream())
    }

    private fun privacyPolicyResult(response: PrivacyPolicyResponse): Single<PrivacyPolicyResponse> {
        // This helper and the ones down to networkConfigResult follow one rule: a successful reply
        // is emitted unchanged; otherwise its data is taken as an ErrorBody and turned into the
        // Single's error by toSingleError.
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun subscriptionsResult(response: SubscriptionsResponse): Single<SubscriptionsResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun documentUploadResult(response: UploadUserDocumentResponse): Single<UploadUserDocumentResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun termsOfUseResult(response: TermsOfUseResponse): Single<TermsOfUseResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun baseResult(response: BaseResponse<ErrorBody>): Single<BaseResponse<ErrorBody>> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun ticketAttestationResult(response: TicketAttestationResponse): Single<TicketAttestationResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun transferHistoryResult(response: TransferHistoryResponse): Single<TransferHistoryResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun userDocumentSubmissionsResult(response: GetUserDocumentSubmissionsResponse): Single<GetUserDocumentSubmissionsResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun userDocumentsResult(response: GetUserDocumentsResponse): Single<GetUserDocumentsResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun submissionResult(response: SubmissionResponse): Single<SubmissionResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun orderCreateResult(response: OrderCreateResponse): Single<OrderCreateResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun orderVerifyResult(response: OrderVerifyResponse): Single<OrderVerifyResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun verificationResult(response: VerificationResponse): Single<VerificationResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun placeOrderResult(response: PlaceOrderResponse): Single<PlaceOrderResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun reactiveAccountResult(response: ReactiveAccountResponse): Single<ReactiveAccountResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun voucherResult(response: VoucherResponse): Single<VoucherResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun alertsResult(alertResponse: AlertResponse): Single<AlertResponse> {
        return if (alertResponse.isSuccessful) Single.just(alertResponse) else (alertResponse.data as ErrorBody).toSingleError()
    }

    private fun registerCardResult(response: UpdateCardResponse): Single<UpdateCardResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun stationsResult(response: StationsResponse): Single<StationsResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun releaseContractResult(response: ReleaseContractResponse): Single<ReleaseContractResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun resetPasswordResult(response: ResetPasswordResponse): Single<ResetPasswordResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun targetCustomersResult(response: TargetCustomerResponse): Single<TargetCustomerResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun contactResult(response: ContactResponse): Single<ContactResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun locationResult(response: LocationResponse): Single<LocationResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun documentDownloadUrlResult(response: GetDocumentDownloadUrlResponse): Single<GetDocumentDownloadUrlResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun verificationEmailResult(response: VerificationResponse): Single<VerificationResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun networkDocumentsResult(response: NetworkDocumentsResponse): Single<NetworkDocumentsResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun setFavoriteCardResult(result: SetFavoriteCardResponse): Single<SetFavoriteCardResponse> {
        return if (result.isSuccessful) Single.just(result) else (result.data as ErrorBody).toSingleError()
    }

    private fun historyResult(response: HistoryResponse): Single<HistoryResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun lastSubmissionResult(response: GetLastSubmissionByProductsResponse): Single<GetLastSubmissionByProductsResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun unregisterCardResult(response: UnregisteredCardResponse): Single<UnregisteredCardResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun updateCardRequestResult(response: UpdateCardResponse): Single<UpdateCardResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun updateSubscriptionCardResult(response: UpdateCardResponse): Single<UpdateCardResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    private fun networkConfigResult(response: NetworkConfigResponse): Single<NetworkConfigResponse> {
        return if (response.isSuccessful) Single.just(response) else (response.data as ErrorBody).toSingleError()
    }

    /**
     * Each no-session failure in this class is a plain Throwable carrying the message, not an
     * ErrorBody, so isAuthError returns false for it.
     */
    private fun <T : Any> errorSingle(message: String): Single<T> =
        Single.error(Throwable(message))

    private fun errorCompletable(message: String): Completable =
        Completable.error(Throwable(message))

    private fun arrivalStationsResult(it: ODStationResponse): List<ODStation> {
        // Throws rather than returning a Single. It runs inside map, where RxJava turns the
        // exception into the stream's error.
        return it.data?.stations ?: throw it.getException("stations not found!")
    }

    private fun departureStationsResult(it: ODStationResponse): List<ODStation> {
        return it.data?.stations ?: throw it.getException("stations not found!")
    }

    private fun anonymizationUrlResult(it: GetAnonymizationModalUrlResponse): Single<GetAnonymizationModalUrlResponse> {
        // Follows the same success-or-ErrorBody rule as the result helpers above, written as a
        // when.
        return when (it.isSuccessful) {
            true -> Single.just(it)

            else -> (it.data as ErrorBody).toSingleError()
        }
    }

    private fun uploadPictureResponseLog(response: UploadPictureResponse) {
        Logger.debug("ok: photo uploaded")
    }
}

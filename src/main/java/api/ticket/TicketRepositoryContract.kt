/*
 * Declares every request the app can make of the ticketing back end as one interface: account and
 * profile, wallet and ticket validation, network data, shop and payment, documents and uploads.
 * Nearly every call returns an RxJava Single, Completable or Observable, so its value or its error
 * reaches the caller through the subscription. Many filters and ids are nullable, and the
 * interface leaves the meaning of a null to its implementation. The typealias at the end gives the
 * same type a second name.
 */
package api.ticket

import android.content.Context
import fr.torrolix.ticket.common.http.model.BaseResponse
import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.BaseUser
import fr.torrolix.ticket.common.model.Blueprint
import fr.torrolix.ticket.common.model.Location2D
import fr.torrolix.ticket.common.model.OfflineValidation
import fr.torrolix.ticket.common.model.Ticket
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
import fr.torrolix.ticket.service.model.ContactResponse
import fr.torrolix.ticket.service.model.GetAnonymizationModalUrlResponse
import fr.torrolix.ticket.service.model.GetDocumentDownloadUrlResponse
import fr.torrolix.ticket.service.model.GetLastSubmissionByProductsResponse
import fr.torrolix.ticket.service.model.GetUserDocumentSubmissionsResponse
import fr.torrolix.ticket.service.model.GetUserDocumentsResponse
import fr.torrolix.ticket.service.model.HistoryResponse
import fr.torrolix.ticket.service.model.IntrospectTokenResponse
import fr.torrolix.ticket.service.model.LocationResponse
import fr.torrolix.ticket.service.model.NetworkConfigResponse
import fr.torrolix.ticket.service.model.NetworkDocumentsResponse
import fr.torrolix.ticket.service.model.NetworkResponse
import fr.torrolix.ticket.service.model.OrbsResponse
import fr.torrolix.ticket.service.model.OrderArticleRequest
import fr.torrolix.ticket.service.model.OrderCreateRequest
import fr.torrolix.ticket.service.model.OrderCreateResponse
import fr.torrolix.ticket.service.model.OrderVerifyResponse
import fr.torrolix.ticket.service.model.PlaceOrderResponse
import fr.torrolix.ticket.service.model.PrivacyPolicyResponse
import fr.torrolix.ticket.service.model.ReactiveAccountResponse
import fr.torrolix.ticket.service.model.ReleaseContractResponse
import fr.torrolix.ticket.service.model.RemoveFavoriteCardResponse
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
import fr.torrolix.ticket.service.model.UpdateCardResponse
import fr.torrolix.ticket.service.model.UploadUserDocumentResponse
import fr.torrolix.ticket.service.model.ValidationV2Response
import fr.torrolix.ticket.service.model.VerificationResponse
import fr.torrolix.ticket.service.model.VoucherResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import java.io.InputStream
import upload.UploadEvent

/**
 * What the app asks of the ticketing service: every call TicketRepository answers. SdkService is
 * the name CoreApi, AccountApi and ShopApi hold it by; SdkServiceFactory makes it.
 */
interface TicketRepositoryContract {
    /**
     * Answers directly on the calling thread. The nullable type means callers must handle having
     * no user. This call and getLastLoginTimestamp are the only two here not wrapped in a reactive
     * type.
     */
    fun getCurrentUser(): User?
    fun acquireContracts(contractIds: List<String>, deviceCode: String?): Single<AcquireContractResponse>
    fun createProfile(profile: BaseUser): Single<User>
    fun createSubmission(documentIds: String, itemId: String): Single<SubmissionResponse>
    /**
     * As a Completable it signals only completion or an error and carries no value.
     */
    fun deleteTickets(listInUseTicket: List<Ticket>): Completable
    fun disableProfile(userId: String): Single<VerificationResponse>
    fun fetchUser(): Single<User>
    fun getAlerts(displayed: Boolean, channel: List<String>?): Single<AlertResponse>
    fun getAnonymizationModalUrl(networkId: String?): Single<GetAnonymizationModalUrlResponse>
    /**
     * Both filters are nullable lists, and getTickets below takes filters of the same kind plus
     * blueprint ids.
     */
    fun getBlueprints(id: List<String>?, networkId: List<String>?): Single<BlueprintResponse>
    fun getContact(networkId: String): Single<ContactResponse>
    fun getDepartureStations(networkId: String): Single<List<ODStation>>
    fun getAllStations(): Single<StationsResponse>
    fun getCards(networkId: String?, methods: List<String>?): Single<List<Card>>
    fun getArrivalStations(networkId: String, departureId: String): Single<List<ODStation>>
    fun getDocumentDownloadUrl(documentId: String): Single<GetDocumentDownloadUrlResponse>
    /**
     * The only call that takes a Context, and it returns a bare Long rather than a reactive type.
     */
    fun getLastLoginTimestamp(context: Context): Long
    fun getLastSubmissionByProducts(networkId: String, productId: Int?, activeProductOnly: Boolean): Single<GetLastSubmissionByProductsResponse>
    fun getLocalBlueprint(blueprintId: String): Single<Blueprint>
    /**
     * Here and in getNetworkStops the network id is an Int, while most other calls take it as a
     * String, so callers holding a String id must convert it.
     */
    fun getNetworkConfig(id: Int): Single<NetworkConfigResponse>
    fun getNetworkStops(networkId: Int): Single<StopsResponse>
    fun getNetworks(allNetworks: Boolean): Single<NetworkResponse>
    fun getOrbs(fromCache: Boolean): Single<OrbsResponse>
    /**
     * Delivers a raw InputStream rather than a parsed model, so the subscriber reads the bytes
     * itself.
     */
    fun getPrintOrder(orderId: String): Single<InputStream>
    fun getPrivacyPolicy(networkId: String): Single<PrivacyPolicyResponse>
    fun getProducts(networkId: String, departureId: String?, arrivalId: String?): Single<List<ProductType>>
    fun getSubscriptions(): Single<SubscriptionsResponse>
    fun getTermsOfUse(networkId: String): Single<TermsOfUseResponse>
    /**
     * Returns the whole BaseResponse wrapper, and the isSuccessful accessors in ResponseAccessors
     * read its outcome.
     */
    fun getTestError(format: String): Single<BaseResponse<ErrorBody>>
    /**
     * Only mediaCode and mediaKey are required. The provider id, slug and media type may each be
     * null.
     */
    fun getTicketAttestation(ticketId: String, providerId: Int?, providerSlug: String?, mediaType: String?, mediaCode: String, mediaKey: String): Single<TicketAttestationResponse>
    fun getTickets(id: List<String>?, blueprintId: List<String>?, networkId: List<String>?): Single<TicketResponse>
    fun getTransferHistory(networkId: String?): Single<TransferHistoryResponse>
    fun getUserDocuments(networkId: String): Single<GetUserDocumentsResponse>
    fun getUserDocumentSubmissions(networkId: String, activeProductOnly: Boolean): Single<GetUserDocumentSubmissionsResponse>
    fun getUserTickets(userId: String): Single<List<Ticket>>
    /**
     * Completes without a value. getWalletCache is the call here that returns a Wallet, filtered
     * by an optional network id and ticket version.
     */
    fun getWallet(): Completable
    fun getWalletCache(networkId: String?, ticketVersion: TicketVersion?): Single<Wallet>
    /**
     * Like syncOfflineValidations, this is a Completable. validateTicketV2 also accepts an
     * optional OfflineValidation.
     */
    fun insertOfflineValidation(validation: OfflineValidation): Completable
    fun introspectToken(): Single<IntrospectTokenResponse>
    fun login(jwtToken: String, authAsGuest: Boolean): Single<User>
    fun logout(isProfileSwitch: Boolean = false): Single<Boolean>
    fun orderCreate(body: OrderCreateRequest): Single<OrderCreateResponse>
    fun orderVerify(articles: List<OrderArticleRequest>, vouchers: List<String>): Single<OrderVerifyResponse>
    fun placeOrder(order: Order): Single<PlaceOrderResponse>
    fun getCachedTickets(): Single<List<Ticket>>
    fun getOfflineTickets(): Single<List<Ticket>>
    fun getHistory(): Single<HistoryResponse>
    fun redeemVoucher(voucher: String): Single<VoucherResponse>
    fun registerCard(type: PaymentMethod?): Single<UpdateCardResponse>
    fun releaseContracts(contractIds: List<String>, deviceCode: String?): Single<ReleaseContractResponse>
    fun removeFavoriteCard(cardId: Int): Single<RemoveFavoriteCardResponse>
    fun resetPassword(email: String, networkId: String): Single<ResetPasswordResponse>
    fun reactiveAccount(): Single<ReactiveAccountResponse>
    /**
     * Every search argument is nullable, including the result limit.
     */
    fun searchTargetCustomers(networkId: String?, searchCustomerId: String?, searchCustomerEmail: String?, searchLimit: Int?): Single<TargetCustomerResponse>
    fun sendCurrentLocation(latitude: Double, longitude: Double, action: String): Single<LocationResponse>
    fun sendVerificationEmail(): Single<VerificationResponse>
    fun setFavoriteCard(cardId: Int): Single<SetFavoriteCardResponse>
    fun getDocuments(networkId: String): Single<NetworkDocumentsResponse>
    /**
     * switchProfile only completes, while switchProfileWithJwt below also takes a token and
     * resolves to the resulting User.
     */
    fun switchProfile(profile: User): Completable
    fun syncOfflineValidations(): Completable
    fun transferContract(contractId: String, recipientCustomerId: String): Single<TransferContractResponse>
    fun unregisterCard(cardId: String): Single<UnregisteredCardResponse>
    fun updateCard(cardId: Int): Single<UpdateCardResponse>
    fun updateCardSubscription(subscriptionId: String, cardId: Int): Single<UpdateCardResponse>
    fun updateUserInfo(newInfo: User): Single<User>
    fun updateUserToken(token: String): Single<String>
    fun switchProfileWithJwt(jwtToken: String, profileId: String): Single<User>
    /**
     * Two validation calls coexist. This one takes the Ticket with an optional location and QR
     * code and returns a Ticket. validateTicketV2 takes a contract id and a type string and
     * returns a ValidationV2Response.
     */
    fun validateTicket(ticket: Ticket, location: Location2D?, qrCode: String?): Single<Ticket>
    fun validateTicketV2(contractId: String, type: String, networkId: String?, occurredAt: String?, context: String?, offlineValidation: OfflineValidation?): Single<ValidationV2Response>
    /**
     * Resolves to a single String for the uploaded image.
     */
    fun uploadImage(imageFile: File): Single<String>
    fun uploadUserDocument(documentFile: File, documentType: String): Single<UploadUserDocumentResponse>
    /**
     * The only Observable here, so one upload can emit several UploadEvents, whereas
     * uploadUserDocument above emits its response once.
     */
    fun uploadUserDocumentWithProgress(documentFile: File, documentType: String): Observable<UploadEvent<UploadUserDocumentResponse>>
}

/**
 * A pure alias: SdkService and TicketRepositoryContract are one type, so a value declared with
 * either name passes where the other is expected with no conversion.
 */
typealias SdkService = TicketRepositoryContract

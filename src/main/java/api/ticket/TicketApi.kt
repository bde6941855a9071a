/*
 * Declares the HTTP endpoints of the ticketing backend as a Retrofit service interface, so
 * Retrofit generates the implementation and no request code lives here. Each method maps its
 * arguments onto the query string, a form-encoded body, a multipart body or a serialized object
 * body. Each method returns an RxJava Single that emits one parsed response or an error. Many
 * calls carry a userToken string as a query or form field. Paths with and without a leading slash
 * resolve differently against the base URL.
 */
package api.ticket

import fr.torrolix.ticket.common.http.model.BaseResponse
import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.service.model.AcquireContractResponse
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
import fr.torrolix.ticket.service.model.OrbsResponse
import fr.torrolix.ticket.service.model.OrderCreateRequest
import fr.torrolix.ticket.service.model.OrderCreateResponse
import fr.torrolix.ticket.service.model.OrderVerifyRequest
import fr.torrolix.ticket.service.model.OrderVerifyResponse
import fr.torrolix.ticket.service.model.PlaceOrderOdBody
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

import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The interface holds no state, so every call stands alone. No request is sent until the returned
 * Single is subscribed, so building a call without subscribing does nothing.
 */
interface TicketApi {

    /**
     * format goes into the query string. The reply is parsed into the generic BaseResponse wrapper
     * around ErrorBody rather than into a dedicated response type.
     */
    @GET("feed/tests/error.json")
    fun getTestError(
        @Query("format") format: String
    ): Single<BaseResponse<ErrorBody>>

    /**
     * Shares its path with login, but sends user_id and no authAsGuest field. Retrofit leaves a
     * form field out when its value is null, so a null networkId or client is absent from the body
     * rather than sent as text. originType defaults to APP, and Kotlin fills that default in
     * before the call reaches the Retrofit proxy.
     */
    @FormUrlEncoded
    @POST("feed/Account/login.json")
    fun loginProfile(
        @Field("user_id") userId: String,
        @Field("firebase_token") token: String,
        @Field("network_id") networkId: String?,
        @Field("lang") language: String,
        @Field("client") client: String?,
        @Field("originAgent") originAgent: String,
        @Field("originType") originType: String = "APP"
    ): Single<LoginResponse>

    /**
     * Differs from loginProfile only in its fields: authAsGuest takes the place of user_id. Which
     * of the two the server receives depends on the method the caller picks.
     */
    @FormUrlEncoded
    @POST("feed/Account/login.json")
    fun login(
        @Field("firebase_token") token: String,
        @Field("network_id") networkId: String?,
        @Field("lang") language: String,
        @Field("client") client: String?,
        @Field("authAsGuest") authAsGuest: String,
        @Field("originAgent") originAgent: String,
        @Field("originType") originType: String = "APP"
    ): Single<LoginResponse>

    /**
     * The leading slash anchors this path at the host root and drops any path segment of the base
     * URL. With a base path of api/, feed/x resolves to api/feed/x, but /feed/x resolves to
     * feed/x. Methods without the slash stay under the base path.
     */
    @FormUrlEncoded
    @POST("/feed/Account/introspectToken.json")
    fun introspectToken(
        @Field("userToken") userToken: String
    ): Single<IntrospectTokenResponse>

    /**
     * Both the user id and the token travel as form fields; the second parameter fills the
     * userToken field.
     */
    @FormUrlEncoded
    @POST("feed/Account/logout.json")
    fun logout(
        @Field("user_id") userId: String,
        @Field("userToken") torrolixToken: String,
        @Field("lang") language: String
    ): Single<LogoutResponse>

    @FormUrlEncoded
    @POST("feed/Account/sendVerificationEmail.json")
    fun sendVerificationEmail(
        @Field("userToken") userToken: String,
        @Field("networkId") networkId: String?,
        @Field("client") client: String?
    ): Single<VerificationResponse>

    /**
     * userId defaults to null, and a null field is omitted, so a call without it sends only
     * userToken and lang. The parameter named matchingKeyId is what fills userId.
     */
    @FormUrlEncoded
    @POST("feed/Account/getWallet.json")
    fun getWallet(
        @Field("userToken") userToken: String,
        @Field("lang") locale: String,
        @Field("userId") matchingKeyId: Int? = null
    ): Single<WalletResponse>

    /**
     * encoded = true inserts id and networkId into the URL exactly as given, without
     * percent-encoding, so a value containing reserved characters must arrive already encoded. A
     * null value leaves its parameter out.
     */
    @GET("/feed/Wallet/blueprints.json")
    fun getBlueprints(
        @Query("id", encoded = true) id: String?,
        @Query("networkId", encoded = true) networkId: String?
    ): Single<BlueprintResponse>

    /**
     * The Cache-Control: no-cache header asks any HTTP cache on the path to revalidate rather than
     * serve a stored ticket list. profileId fills the userId query parameter, while id,
     * blueprintId and networkId drop out when null.
     */
    @GET("/feed/Wallet/tickets.json")
    @Headers("Cache-Control: no-cache")
    fun getTickets(
        @Query("userToken") userToken: String,
        @Query("userId") profileId: String,
        @Query("id") id: String?,
        @Query("blueprintId") blueprintId: String?,
        @Query("networkId") networkId: String?
    ): Single<TicketResponse>

    /**
     * mediaCode, mediaKey, ticketId and userToken are always present in the URL. The three
     * nullable provider and media-type values disappear from it when null.
     */
    @GET("feed/Account/getTicketAttestation.json")
    fun getTicketAttestation( // a GET carries no body: the fields go in the query
        @Query("ticketId") ticketId: String, @Query("providerId") providerId: Int?, @Query("providerSlug") providerSlug: String?,
        @Query("mediaType") mediaType: String?, @Query("mediaCode") mediaCode: String, @Query("mediaKey") mediaKey: String,
        @Query("userToken") userToken: String
    ): Single<TicketAttestationResponse>

    /**
     * These terms calls take the same networkId and lang pair and no user token; only the path and
     * the parsed response type differ among the three.
     */
    @GET("feed/Terms/getPrivacyPolicy.json")
    fun getPrivacyPolicy(
        @Query("networkId") networkId: String,
        @Query("lang") language: String
    ): Single<PrivacyPolicyResponse>

    @GET("feed/Terms/getTermsOfUse.json")
    fun getTermsOfUse(
        @Query("networkId") networkId: String,
        @Query("lang") language: String
    ): Single<TermsOfUseResponse>

    @GET("feed/Terms/getContact.json")
    fun getContact(
        @Query("networkId") networkId: String,
        @Query("lang") language: String
    ): Single<ContactResponse>

    /**
     * The body object is serialized by the converter the Retrofit instance is built with. This
     * path lies under Ticket, while validateTicketV2 posts to a root-anchored Wallet path.
     */
    @POST("feed/Ticket/punchTicket.json")
    fun validateTicket(@Body body: ValidationPostBody): Single<ValidationResponse>

    /**
     * The leading slash resolves this path from the host root, so the two validation calls can end
     * up under different prefixes when the base URL has a path.
     */
    @POST("/feed/Wallet/validation.json")
    fun validateTicketV2(@Body validateTicketV2: ValidateTicketV2Body): Single<ValidationV2Response>

    @GET("feed/Order/history.json")
    fun getOrderHistory(
        @Query("userToken") mUserToken: String,
        @Query("lang") language: String
    ): Single<HistoryResponse>

    @Streaming
    @FormUrlEncoded
    @POST("feed/Order/printOrder.json")
    fun printOrder(
        @Field("userToken") mUserToken: String,
        @Field("orderId") orderId: String
    ): Single<ResponseBody>

    /**
     * A null od_origin_stop or od_destination_stop is dropped, so with both null the URL carries
     * no stop filter at all. type is an Int sent as its decimal text, for example 1 becomes
     * type=1. The config argument fills the client parameter.
     */
    @GET("feed/Products/getProducts.json")
    fun getProducts(
        @Query("network_id") networkId: String,
        @Query("userToken") userToken: String?,
        @Query("od_origin_stop") journeyStart: String?,
        @Query("od_destination_stop") journeyEnd: String?,
        @Query("od") catalogCategoryTypes: String?,
        @Query("type") catalogCategoryVisibility: Int,
        @Query("lang") locale: String,
        @Query("client") config: String?
    ): Single<ProductResponse>

    /**
     * Reads networks with a POST and a form body. universal is an Int? and vanishes from the form
     * when null.
     */
    @FormUrlEncoded
    @POST("feed/Networks/getNetworks.json")
    fun getNetworks(
        @Field("universal") config: Int?,
        @Field("client") client: String?,
        @Field("lang") locale: String
    ): Single<NetworkResponse>

    /**
     * network_id is an Int here, while getProducts sends the same name as a String; both reach the
     * wire as text.
     */
    @GET("feed/Networks/getNetworkStops.json")
    fun getNetworkStops(
        @Query("network_id") networkId: Int,
        @Query("lang") language: String
    ): Single<StopsResponse>

    @GET
    fun getAllStations(
        @Url clientUrl: String,
        @Query("lang") language: String
    ): Single<StationsResponse>

    @GET("feed/Document/getUserDocuments.json")
    fun getUserDocuments(
        @Query("userToken") authenticationToken: String,
        @Query("userId") profileId: String,
        @Query("networkId") networkId: String
    ): Single<GetUserDocumentsResponse>

    @Multipart
    @POST("feed/Media/uploadDocument.json")
    fun uploadUserDocument(
        @Part document: MultipartBody.Part,
        @Query("userToken") authenticationToken: String,
        @Query("user_id") profileId: String,
        @Query("document_type") type: String,
        @Query("lang") locale: String
    ): Single<UploadUserDocumentResponse>

    /**
     * Uses the same multipart layout as uploadUserDocument, without a document type or language.
     */
    @Multipart
    @POST("feed/Media/uploadMedia.json")
    fun uploadMedia(
        @Part media: MultipartBody.Part,
        @Query("userToken") userToken: String,
        @Query("user_id") uid: String
    ): Single<UploadPictureResponse>

    /**
     * document_ids is one String, so any set of ids travels as a single form value, formed before
     * the call.
     */
    @FormUrlEncoded
    @POST("feed/Document/createDocumentsSubmission.json")
    fun createDocumentsSubmission(
        @Field("userToken") userToken: String,
        @Field("document_ids") documentIds: String,
        @Field("item_id") itemId: String,
        @Field("lang") language: String
    ): Single<SubmissionResponse>

    @FormUrlEncoded
    @POST("feed/Account/unregisterCard.json")
    fun unregisterCard(
        @Field("userToken") mUserToken: String,
        @Field("cardId") cardId: String,
        @Field("lang") language: String
    ): Single<UnregisteredCardResponse>

    /**
     * activeProductOnly is a non-null Int and is always sent, for example as activeProductOnly=1.
     */
    @GET("feed/Document/getUserDocumentSubmissions.json")
    fun getUserDocumentSubmissions(
        @Query("userToken") authenticationToken: String,
        @Query("userId") profileId: String,
        @Query("networkId") networkId: String,
        @Query("activeProductOnly") activeProductOnly: Int
    ): Single<GetUserDocumentSubmissionsResponse>

    /**
     * Returns LoginResponse, the same type as the login calls and getUser, so one parsing path
     * serves all of them.
     */
    @POST("feed/Account/update.json")
    fun updateAccount(@Body userInfoBody: UserInfoBody): Single<LoginResponse>

    /**
     * clientId and productId are omitted when null, while activeProductOnly is always present.
     */
    @GET("feed/Paperwork/lastSubmissionByProducts.json")
    fun getLastSubmissionByProducts(
        @Query("userToken") authenticationToken: String,
        @Query("userId") profileId: String,
        @Query("networkId") networkId: String,
        @Query("client") clientId: String?,
        @Query("productId") productId: Int?,
        @Query("activeProductOnly") activeProductOnly: Int
    ): Single<GetLastSubmissionByProductsResponse>

    @GET("feed/Document/fileDownloadUrl.json")
    fun getDocumentDownloadUrl(
        @Query("userToken") userToken: String,
        @Query("documentId") documentId: String
    ): Single<GetDocumentDownloadUrlResponse>

    @GET("feed/Document/getDocuments.json")
    fun getNetworkDocuments(
        @Query("networkId") networkId: String,
        @Query("lang") language: String
    ): Single<NetworkDocumentsResponse>

    /**
     * When profileId is null, userId is left out and the request carries only userToken and lang.
     */
    @GET("feed/Account/getUser.json")
    fun getUser(
        @Query("userToken") userToken: String,
        @Query("userId") profileId: String?,
        @Query("lang") locale: String
    ): Single<LoginResponse>

    /**
     * Each Double is sent as its Kotlin string form, so 48.85 becomes lat=48.85 with no rounding
     * applied here.
     */
    @FormUrlEncoded
    @POST("feed/Intelligence/sendGeolocation.json")
    fun sendGeolocation(
        @Field("userToken") userToken: String,
        @Field("lat") latitude: Double,
        @Field("lng") longitude: Double,
        @Field("action") action: String,
        @Field("lang") language: String
    ): Single<LocationResponse>

    @GET("feed/Account/requestAnonymizationModalUrl.json")
    fun requestAnonymizationModalUrl(
        @Query("userToken") userToken: String,
        @Query("networkId") networkId: String?
    ): Single<GetAnonymizationModalUrlResponse>

    @FormUrlEncoded
    @POST("feed/Account/reactivate.json")
    fun reactivateAccount(
        @Field("userToken") userToken: String
    ): Single<ReactiveAccountResponse>

    @POST("/feed/Account/resetPassword.json")
    fun resetPassword(@Body resetPasswordParams: ResetPasswordParams): Single<ResetPasswordResponse>

    /**
     * A form-encoded body is allowed on PUT as well as POST. The reply shares VerificationResponse
     * with sendVerificationEmail.
     */
    @FormUrlEncoded
    @PUT("feed/Account/disableProfile.json")
    fun disableProfile(
        @Field("userToken") userToken: String,
        @Field("userId") userId: String
    ): Single<VerificationResponse>

    /**
     * userId is an Int here, although several other calls send userId as a String. Each search
     * field is optional and is dropped from the URL when null.
     */
    @GET("feed/networks/searchTargetCustomers.json")
    fun getTargetCustomers(
        @Query("userId") userId: Int,
        @Query("userToken") userToken: String,
        @Query("networkId") networkId: String?,
        @Query("searchCustomerId") searchCustomerId: String?,
        @Query("searchCustomerEmail") searchCustomerEmail: String?,
        @Query("searchLimit") searchLimit: Int?
    ): Single<TargetCustomerResponse>

    @GET("feed/account/getTransferHistory.json")
    fun getTransferHistory(
        @Query("userId") profileId: Int,
        @Query("userToken") userToken: String,
        @Query("networkId") networkId: String?
    ): Single<TransferHistoryResponse>

    /**
     * The path is root-anchored. The contract and the recipient are both identified by string ids
     * in the form body.
     */
    @FormUrlEncoded
    @POST("/feed/wallet/transferContract.json")
    fun transferContract(
        @Field("userToken") userToken: String,
        @Field("contractId") contractId: String,
        @Field("recipientCustomerId") recipientCustomerId: String
    ): Single<TransferContractResponse>

    /**
     * updateCard and registerCard post different body types but parse the same UpdateCardResponse,
     * which updateSubscriptionCard also returns.
     */
    @POST("feed/Account/updateCard.json")
    fun updateCard(@Body updateCard: UpdateCard): Single<UpdateCardResponse>

    @POST("feed/Account/registerCard.json")
    fun registerCard(@Body registerCard: RegisterCard): Single<UpdateCardResponse>

    /**
     * paymentMethods fills the methods parameter; it and network_id are left out when null.
     */
    @GET("feed/Account/getCards.json")
    fun getCards(
        @Query("userToken") userToken: String,
        @Query("network_id") networkId: String?,
        @Query("methods") paymentMethods: String?,
        @Query("lang") locale: String
    ): Single<CardResponse>

    /**
     * setCardBookmark and removeCardBookmark send the same three form fields with PUT and differ
     * only by path and response type. cardId and userId are Ints here.
     */
    @FormUrlEncoded
    @PUT("/feed/account/setCardBookmark.json")
    fun setCardBookmark(
        @Field("cardId") cardId: Int,
        @Field("userToken") userToken: String,
        @Field("userId") userId: Int
    ): Single<SetFavoriteCardResponse>

    @FormUrlEncoded
    @PUT("/feed/account/removeCardBookmark.json")
    fun removeCardBookmark(
        @Field("cardId") cardId: Int,
        @Field("userToken") userToken: String,
        @Field("userId") userId: Int
    ): Single<RemoveFavoriteCardResponse>

    /**
     * orderCreate and verifyOrder post serialized request objects to root-anchored paths.
     */
    @POST("/feed/order/create.json")
    fun orderCreate(@Body orderCreateRequest: OrderCreateRequest): Single<OrderCreateResponse>

    @POST("/feed/order/verify.json")
    fun verifyOrder(@Body orderVerifyRequest: OrderVerifyRequest): Single<OrderVerifyResponse>

    /**
     * A null networkId is dropped from the form, so the voucher is then redeemed with only the
     * token and code.
     */
    @FormUrlEncoded
    @POST("feed/Order/redeemVoucher.json")
    fun redeemVoucher(
        @Field("userToken") userToken: String,
        @Field("voucher") voucher: String,
        @Field("networkId") networkId: String?
    ): Single<VoucherResponse>

    @GET("feed/Networks/getNetworkConfiguration.json")
    fun getNetworkConfiguration(
        @Query("id") id: Int
    ): Single<NetworkConfigResponse>

    @GET("/feed/Networks/orbs.json")
    fun getOrbs(
        @Query("userToken") userToken: String
    ): Single<OrbsResponse>

    /**
     * Both station calls hit the same getODStops path, and the arrival variant only adds
     * origin_stop. With a null departureId that parameter is dropped, and the arrival request
     * becomes identical to the departure one. lang is nullable on these two calls.
     */
    @GET("feed/Transit/getODStops.json")
    fun getDepartureStations(
        @Query("network_id") networkId: String?,
        @Query("lang") language: String?
    ): Single<ODStationResponse>

    @GET("feed/Transit/getODStops.json")
    fun getArrivalStations(
        @Query("network_id") networkId: String?,
        @Query("origin_stop") departureId: String?,
        @Query("lang") language: String?
    ): Single<ODStationResponse>

    @GET("feed/Subscriptions/list.json")
    fun listSubscriptions(@Query("userToken") userToken: String): Single<SubscriptionsResponse>

    /**
     * placeOdOrder and placeOrder post to the same path with different body classes. The converter
     * serializes whichever object is passed, so the body content alone tells the two apart.
     */
    @POST("feed/Order/placeOrder.json")
    fun placeOdOrder(@Body placeOrderOdBody: PlaceOrderOdBody): Single<PlaceOrderResponse>

    @POST("feed/Order/placeOrder.json")
    fun placeOrder(@Body placeOrderBody: PlaceOrderPostBody): Single<PlaceOrderResponse>

    /**
     * subscriptionId is a String while cardId is an Int; both reach the form as text.
     */
    @FormUrlEncoded
    @POST("feed/Subscriptions/updateCard.json")
    fun updateSubscriptionCard(
        @Field("userToken") userToken: String,
        @Field("subscriptionId") subscriptionId: String,
        @Field("cardId") cardId: Int
    ): Single<UpdateCardResponse>

    /**
     * acquireContract and releaseContract send the same three fields to root-anchored Wallet
     * paths. contractIds is one string value, and deviceCode is omitted when null.
     */
    @FormUrlEncoded
    @POST("/feed/Wallet/acquireContract.json")
    fun acquireContract(
        @Field("userToken") userToken: String,
        @Field("contractIds") contractIds: String,
        @Field("deviceCode") deviceCode: String?
    ): Single<AcquireContractResponse>

    @FormUrlEncoded
    @POST("/feed/Wallet/releaseContract.json")
    fun releaseContract(
        @Field("userToken") userToken: String,
        @Field("contractIds") contractIds: String,
        @Field("deviceCode") deviceCode: String?
    ): Single<ReleaseContractResponse>

    /**
     * The profile data travels as a serialized body object rather than as form fields.
     */
    @POST("feed/Account/createProfile.json")
    fun createProfile(@Body newProfileBody: NewProfileBody): Single<NewProfileResponse>

}

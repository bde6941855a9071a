/*
 * Gives the app one singleton entry point for account work: profiles, login and logout, tokens,
 * user documents, submissions and transfer history. Each method fetches CoreApi.sdkService through
 * getService and forwards its arguments to the matching service call, returning the RxJava Single,
 * Observable or Completable it gets back. Nothing is stored here, so CoreApi.loadConfiguration
 * must run before any call. Unlike CoreApi, there is no isInitialized guard, so an early call
 * fails with Kotlin's UninitializedPropertyAccessException. Login state is worked out from the
 * service's current user, not kept as a flag.
 */
package torrolix.auth

import android.content.Context
import api.ticket.SdkService
import upload.UploadEvent
import fr.torrolix.ticket.common.model.User
import fr.torrolix.ticket.service.apiclient.TorrolixPassAccountInterface
import fr.torrolix.ticket.service.model.GetAnonymizationModalUrlResponse
import fr.torrolix.ticket.service.model.GetDocumentDownloadUrlResponse
import fr.torrolix.ticket.service.model.GetLastSubmissionByProductsResponse
import fr.torrolix.ticket.service.model.GetUserDocumentSubmissionsResponse
import fr.torrolix.ticket.service.model.GetUserDocumentsResponse
import fr.torrolix.ticket.service.model.IntrospectTokenResponse
import fr.torrolix.ticket.service.model.NetworkDocumentsResponse
import fr.torrolix.ticket.service.model.ReactiveAccountResponse
import fr.torrolix.ticket.service.model.ResetPasswordResponse
import fr.torrolix.ticket.service.model.SubmissionResponse
import fr.torrolix.ticket.service.model.TransferHistoryResponse
import fr.torrolix.ticket.service.model.UploadUserDocumentResponse
import fr.torrolix.ticket.service.model.VerificationResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File

object AccountApi : TorrolixPassAccountInterface {
    /**
     * The object itself, for callers that reach the account API through an instance.
     */
    @JvmStatic
    val instance: AccountApi
        get() = this

    /**
     * Property form of getCurrentUser(): the user the service holds now, or null.
     */
    val currentUser: User?
        @JvmName("currentUser") get() = getCurrentUser()

    /**
     * Property form of isLogged().
     */
    val isLogged: Boolean
        /**
         * The JVM name is changed because a Boolean property called isLogged would otherwise get a
         * getter named isLogged(), which clashes with the isLogged() function below.
         */
        @JvmName("isLoggedIn") get() = isLogged()

    /**
     * The service is read again on every call instead of being cached. A later loadConfiguration
     * that replaces sdkService therefore takes effect here at once.
     */
    private fun getService(): SdkService = CoreApi.sdkService
    override fun createProfile(user: User): Single<User> = getService().createProfile(user)
    override fun createSubmission(documentIds: String, itemId: String): Single<SubmissionResponse> =
        getService().createSubmission(documentIds, itemId)

    override fun disableProfile(userId: String): Single<VerificationResponse> =
        getService().disableProfile(userId)

    override fun fetchUser(): Single<User> = getService().fetchUser()
    override fun getAnonymizationModalUrl(networkId: String?): Single<GetAnonymizationModalUrlResponse> =
        getService().getAnonymizationModalUrl(networkId)

    override fun getCurrentUser(): User? = getService().getCurrentUser()
    override fun getDocumentDownloadUrl(documentId: String): Single<GetDocumentDownloadUrlResponse> =
        getService().getDocumentDownloadUrl(documentId)

    override fun getDocuments(networkId: String): Single<NetworkDocumentsResponse> =
        getService().getDocuments(networkId)

    override fun getLastLoginTimestamp(context: Context): Long =
        getService().getLastLoginTimestamp(context)

    override fun getLastSubmissionByProducts(
        networkId: String,
        productId: Int?,
        activeProductOnly: Boolean
    ): Single<GetLastSubmissionByProductsResponse> =
        getService().getLastSubmissionByProducts(networkId, productId, activeProductOnly)

    /**
     * Returns null when there is no current user or that user has no sessionCode. Otherwise it
     * returns the code turned into text, so the inferred return type is String?.
     */
    override fun getSessionCode() = getService().getCurrentUser()?.sessionCode?.toString()

    override fun getTransferHistory(networkId: String?): Single<TransferHistoryResponse> =
        getService().getTransferHistory(networkId)

    override fun getUserDocumentSubmissions(
        networkId: String,
        activeProductOnly: Boolean
    ): Single<GetUserDocumentSubmissionsResponse> =
        getService().getUserDocumentSubmissions(networkId, activeProductOnly)

    override fun getUserDocuments(networkId: String): Single<GetUserDocumentsResponse> =
        getService().getUserDocuments(networkId)

    override fun introspectToken(): Single<IntrospectTokenResponse> =
        getService().introspectToken()

    /**
     * True exactly when the service reports a current user. Both the isLogged property and
     * getSessionCode depend on the same getCurrentUser result.
     */
    override fun isLogged(): Boolean = getService().getCurrentUser() != null
    override fun login(
        token: String,
        authAsGuest: Boolean
    ): Single<User> =
        getService().login(token, authAsGuest)

    override fun logout(): Single<Boolean> = getService().logout()
    override fun reactiveAccount(): Single<ReactiveAccountResponse> =
        getService().reactiveAccount()

    override fun resetPassword(
        email: String,
        networkId: String
    ): Single<ResetPasswordResponse> = getService().resetPassword(email, networkId)

    /**
     * This forwards to switchProfileWithJwt with the token and profile id. It differs from
     * switchProfile below, which takes a whole User and completes without a value.
     */
    override fun selectProfile(
        token: String,
        profileId: String
    ): Single<User> =
        getService().switchProfileWithJwt(token, profileId)

    override fun sendVerificationEmail(): Single<VerificationResponse> =
        getService().sendVerificationEmail()

    override fun switchProfile(user: User): Completable =
        getService().switchProfile(user)

    /**
     * This sends the same file and docType as uploadUserDocumentWithProgress, but the service's
     * uploadUserDocument gives only the final response and no progress events.
     */
    override fun updateUserDocument(
        document: File,
        docType: String
    ): Single<UploadUserDocumentResponse> =
        getService().uploadUserDocument(document, docType)

    override fun updateUserInfo(newInfo: User): Single<User> =
        getService().updateUserInfo(newInfo)

    override fun updateUserToken(token: String): Single<String> =
        getService().updateUserToken(token)

    /**
     * This returns an Observable because the service can emit several UploadEvent values for one
     * upload, not a single result.
     */
    override fun uploadUserDocumentWithProgress(
        document: File,
        docType: String
    ): Observable<UploadEvent<UploadUserDocumentResponse>> =
        getService().uploadUserDocumentWithProgress(document, docType)

    /**
     * The photo goes to the service's uploadImage. The Single carries back a String result.
     */
    override fun uploadUserPhoto(photo: File): Single<String> =
        getService().uploadImage(photo)
}

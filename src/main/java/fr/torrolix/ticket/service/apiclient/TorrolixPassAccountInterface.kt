/*
 * Declares the account operations a client exposes: reading the current user and session, logging
 * in and out, managing profiles, and handling user documents, submissions, transfers and account
 * recovery. Most calls return an RxJava Single, while getCurrentUser, isLogged, getSessionCode and
 * getLastLoginTimestamp answer synchronously, and uploadUserDocumentWithProgress returns an
 * Observable.
 */
package fr.torrolix.ticket.service.apiclient

import android.content.Context
import androidx.annotation.Keep
import fr.torrolix.ticket.common.model.User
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
import java.io.File
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import upload.UploadEvent

/**
 * Keeps this interface and its members from being removed during code shrinking.
 */
@Keep
interface TorrolixPassAccountInterface {

    fun getCurrentUser(): User?

    fun isLogged(): Boolean

    fun getSessionCode(): String?

    fun logout(): Single<Boolean>

    /**
     * authAsGuest defaults to false. A default declared in an interface applies to every
     * implementation, and overrides cannot restate it.
     */
    fun login(token: String, authAsGuest: Boolean = false): Single<User>

    fun updateUserToken(token: String): Single<String>

    fun createProfile(user: User): Single<User>

    fun selectProfile(token: String, profileId: String): Single<User>

    fun getDocuments(networkId: String): Single<NetworkDocumentsResponse>

    fun createSubmission(documentIds: String, itemId: String): Single<SubmissionResponse>

    fun resetPassword(email: String, networkId: String): Single<ResetPasswordResponse>

    fun introspectToken(): Single<IntrospectTokenResponse>

    fun disableProfile(userId: String): Single<VerificationResponse>

    /**
     * Completable, so it signals only success or error, not a User.
     */
    fun switchProfile(user: User): Completable

    fun fetchUser(): Single<User>

    fun updateUserInfo(newInfo: User): Single<User>

    fun getUserDocuments(networkId: String): Single<GetUserDocumentsResponse>

    /**
     * Emits a stream of UploadEvent values wrapping UploadUserDocumentResponse, while
     * updateUserDocument with the same arguments returns a single response.
     */
    fun uploadUserDocumentWithProgress(
        document: File,
        docType: String
    ): Observable<UploadEvent<UploadUserDocumentResponse>>

    fun updateUserDocument(
        document: File,
        docType: String
    ): Single<UploadUserDocumentResponse>

    /**
     * activeProductOnly defaults to true here, whereas getLastSubmissionByProducts requires
     * callers to pass it.
     */
    fun getUserDocumentSubmissions(
        networkId: String,
        activeProductOnly: Boolean = true
    ): Single<GetUserDocumentSubmissionsResponse>

    fun getDocumentDownloadUrl(documentId: String): Single<GetDocumentDownloadUrlResponse>

    /**
     * networkId is nullable here, unlike most network-scoped calls in this interface.
     */
    fun getTransferHistory(networkId: String?): Single<TransferHistoryResponse>

    fun getLastSubmissionByProducts(
        networkId: String,
        productId: Int?,
        activeProductOnly: Boolean
    ): Single<GetLastSubmissionByProductsResponse>

    fun reactiveAccount(): Single<ReactiveAccountResponse>

    fun uploadUserPhoto(photo: File): Single<String>

    fun sendVerificationEmail(): Single<VerificationResponse>

    fun getAnonymizationModalUrl(networkId: String?): Single<GetAnonymizationModalUrlResponse>

    /**
     * This is the only member that takes a Context, and it returns its Long directly rather than
     * wrapped in Single.
     */
    fun getLastLoginTimestamp(context: Context): Long
}

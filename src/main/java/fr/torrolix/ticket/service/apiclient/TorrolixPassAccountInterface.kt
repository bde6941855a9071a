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
import lh.b_2
import lh.l_2
import lh.s_2
import progress.ProgressResult

@Keep
interface TorrolixPassAccountInterface {

    val currentUser: User

    val isLogged: Boolean

    val sessionCode: String

    fun logout(): s_2<Boolean>

    /**
     * authAsGuest defaults to false. Kotlin forbids default values on overriding functions, so
     * implementations inherit this default.
     */
    fun login(token: String, authAsGuest: Boolean = false): s_2<User>

    fun updateUserToken(token: String): s_2<String>

    fun createProfile(user: User): s_2<User>

    fun selectProfile(token: String, profileId: String): s_2<User>

    fun getDocuments(networkId: String): s_2<NetworkDocumentsResponse>

    fun createSubmission(documentIds: String, itemId: String): s_2<SubmissionResponse>

    fun resetPassword(email: String, networkId: String): s_2<ResetPasswordResponse>

    fun introspectToken(): s_2<IntrospectTokenResponse>

    fun disableProfile(userId: String): s_2<VerificationResponse>

    fun switchProfile(user: User): b_2

    fun fetchUser(): s_2<User>

    fun updateUserInfo(newInfo: User): s_2<User>

    fun getUserDocuments(networkId: String): s_2<GetUserDocumentsResponse>

    fun uploadUserDocumentWithProgress(
        document: File,
        docType: String
    ): l_2<ProgressResult<UploadUserDocumentResponse>>

    fun updateUserDocument(
        document: File,
        docType: String
    ): s_2<UploadUserDocumentResponse>

    /**
     * activeProductOnly defaults to true here, while getLastSubmissionByProducts requires callers
     * to pass it.
     */
    fun getUserDocumentSubmissions(
        networkId: String,
        activeProductOnly: Boolean = true
    ): s_2<GetUserDocumentSubmissionsResponse>

    fun getDocumentDownloadUrl(documentId: String): s_2<GetDocumentDownloadUrlResponse>

    fun getTransferHistory(networkId: String): s_2<TransferHistoryResponse>

    /**
     * productId may be null, while networkId is always required.
     */
    fun getLastSubmissionByProducts(
        networkId: String,
        productId: Int?,
        activeProductOnly: Boolean
    ): s_2<GetLastSubmissionByProductsResponse>

    fun reactiveAccount(): s_2<ReactiveAccountResponse>

    fun uploadUserPhoto(photo: File): s_2<String>

    fun sendVerificationEmail(): s_2<VerificationResponse>

    fun getAnonymizationModalUrl(networkId: String): s_2<GetAnonymizationModalUrlResponse>

    /**
     * This is the only member that takes a Context, and it returns its Long directly rather than
     * wrapped in s_2.
     */
    fun getLastLoginTimestamp(context: Context): Long
}

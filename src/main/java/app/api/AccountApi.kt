package app.api

import app.region.UserProvider
import fr.torrolix.ticket.common.model.User
import fr.torrolix.ticket.service.model.CustomersItem
import fr.torrolix.ticket.service.model.GetAnonymizationModalUrlResponse
import fr.torrolix.ticket.service.model.GetDocumentDownloadUrlResponse
import fr.torrolix.ticket.service.model.GetUserDocumentSubmissionsResponse
import fr.torrolix.ticket.service.model.GetUserDocumentsResponse
import fr.torrolix.ticket.service.model.ReactiveAccountResponse
import fr.torrolix.ticket.service.model.SubmissionResponse
import fr.torrolix.ticket.service.model.VerificationResponse
import java.io.File
import lh.l_2
import login.LoginWrapper

/**
 * Most wrappers here are nullable. registerAccount always returns a non-null wrapper, and
 * signInAnonymously yields a non-null User inside a nullable wrapper. getAnonymizationModalUrl
 * defaults networkId to null. Both login calls yield a UserProvider rather than a User.
 */
interface AccountApi {
    fun getDocumentSubmissions(networkId: String): l_2<GetUserDocumentSubmissionsResponse?>?

    fun updateProfilePicture(user: User, file: File): l_2<User?>?

    fun signIn(email: String, password: String): l_2<User?>?

    fun createProfile(user: User): l_2<User?>?

    fun createSubmission(documentIds: String, itemId: String?): l_2<SubmissionResponse?>?

    fun loginWithWrapper(loginWrapper: LoginWrapper, user: User): l_2<UserProvider?>?

    fun disableProfile(userId: String): l_2<Boolean?>?

    fun loginWithToken(token: String, isNewUser: Boolean, phoneNumber: String?): l_2<UserProvider?>?

    fun getReactiveAccount(): l_2<ReactiveAccountResponse?>?

    fun getUser(): l_2<User?>?

    fun getAnonymizationModalUrl(networkId: String? = null): l_2<GetAnonymizationModalUrlResponse?>?

    fun getDocumentDownloadUrl(documentId: String): l_2<GetDocumentDownloadUrlResponse?>?

    fun getUserDocuments(networkId: String): l_2<GetUserDocumentsResponse?>?

    fun updateEmail(user: User, password: String, newEmail: String): l_2<User?>?

    fun updatePassword(password: String, newPassword: String): l_2<Boolean?>?

    fun introspectToken(): l_2<Int?>?

    fun checkCredentials(email: String, password: String): l_2<Boolean?>?

    fun searchCustomer(searchCustomerId: String): l_2<CustomersItem?>?

    fun registerAccount(email: String, password: String, firstName: String, lastName: String, phone: String, profilePicture: File?, birthdayDate: String?): l_2<User?>

    /**
     * Yields a nullable Boolean, so callers must handle null separately from false.
     */
    fun logout(): l_2<Boolean?>?

    fun updateProfile(user: User): l_2<User?>?

    fun saveUser(user: User): l_2<User?>?

    fun resetPassword(email: String?, networkId: String?): l_2<Boolean?>?

    fun selectProfile(token: String?, profileId: String?): l_2<User?>?

    fun sendVerificationEmail(): l_2<VerificationResponse?>?

    fun signInAnonymously(): l_2<User>?

    fun updateUserToken(token: String): l_2<String?>?
}

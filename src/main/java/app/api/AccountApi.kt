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
import io.reactivex.Observable
import login.LoginWrapper

/**
 * Most wrappers here are nullable. registerAccount always returns a non-null wrapper, and
 * signInAnonymously yields a non-null User inside a nullable wrapper. getAnonymizationModalUrl
 * defaults networkId to null. Both login calls yield a UserProvider rather than a User.
 */
interface AccountApi {
    fun getDocumentSubmissions(networkId: String): Observable<GetUserDocumentSubmissionsResponse>

    fun updateProfilePicture(user: User, file: File?): Observable<User>

    fun signIn(email: String, password: String): Observable<User>

    fun createProfile(user: User): Observable<User>

    fun createSubmission(documentIds: String, itemId: String): Observable<SubmissionResponse>

    fun loginWithWrapper(loginWrapper: LoginWrapper, user: User): Observable<UserProvider?>

    fun disableProfile(userId: String): Observable<Boolean>

    fun loginWithToken(token: String, isNewUser: Boolean, phoneNumber: String): Observable<UserProvider?>

    fun getReactiveAccount(): Observable<ReactiveAccountResponse>

    fun getUser(): Observable<User>

    fun getAnonymizationModalUrl(networkId: String? = null): Observable<GetAnonymizationModalUrlResponse>

    fun getDocumentDownloadUrl(documentId: String): Observable<GetDocumentDownloadUrlResponse>

    fun getUserDocuments(networkId: String): Observable<GetUserDocumentsResponse>

    fun updateEmail(user: User, password: String?, newEmail: String): Observable<User>

    fun updatePassword(password: String, newPassword: String): Observable<Boolean>

    fun introspectToken(): Observable<Int>

    fun checkCredentials(userEmail: String, userPassword: String): Observable<Boolean>

    fun searchCustomer(searchCustomerId: String): Observable<CustomersItem>

    fun registerAccount(email: String, password: String, firstName: String, lastName: String, phone: String, profilePicture: File?, birthdayDate: String?): Observable<User?>

    /**
     * Yields a nullable Boolean, so callers must handle null separately from false.
     */
    fun logout(): Observable<Boolean>

    fun updateProfile(user: User): Observable<User>

    fun saveUser(user: User): Observable<User>

    fun resetPassword(email: String, networkId: String): Observable<Boolean>

    fun selectProfile(token: String, profileId: String): Observable<User>

    fun sendVerificationEmail(): Observable<VerificationResponse>

    fun signInAnonymously(): Observable<User>

    fun updateUserToken(token: String): Observable<String>

    /**
     * Sign-up under the name the sign-up screen calls: the account is registered (or an anonymous
     * session upgraded) and its profile saved.
     */
    fun signUp(email: String, password: String, firstName: String, lastName: String, phone: String, profilePicture: File?, birthdayDate: String?): Observable<User?> =
        registerAccount(email, password, firstName, lastName, phone, profilePicture, birthdayDate)

    /**
     * Uploads the new picture, if any, and stores its URL on the user; without one the user is
     * returned as it is.
     */
    fun uploadImage(user: User, newProfilePicture: File?): Observable<User> = updateProfilePicture(user, newProfilePicture)
}

/**
 * The account's reactivation state, under the name the login flow reads it by. An extension, as a
 * member property would clash on the JVM with getReactiveAccount().
 */
val AccountApi.reactiveAccount: Observable<ReactiveAccountResponse>
    get() = getReactiveAccount()

/*
 * Implements AccountApi by chaining calls on the passAuth provider, which yields tokens, with
 * PassAccount and CoreApi, which turn tokens into User accounts and save profile data. Each chain
 * ends by converting a Single into an Observable. Sign-in flows get a token first, exchange it
 * through PassAccount.login, and for new users write profile fields back with updateUserInfo
 * before wrapping the result in UserProvider, whose boolean marks a new user. Registration runs
 * sign-up or anonymous linking, account loading, profile saving and an optional photo upload in
 * sequence, and a failure at any step ends the stream. Several methods change the User they are
 * given before sending it.
 */
package app.repository

import app.api.AccountApi
import app.config.AppConfig
import app.config.PushHelper
import app.error.setDateOfBirthFromString
import logging.Logger
import login.LoginWrapper
import app.region.UserProvider
import torrolix.auth.CoreApi
import torrolix.auth.AccountApi as PassAccount
import auth.PassAuthProvider
import app.basket.BasketStore
import fr.torrolix.grandlac.App
import fr.torrolix.ticket.common.model.User
import fr.torrolix.ticket.service.model.GetAnonymizationModalUrlResponse
import fr.torrolix.ticket.service.model.GetDocumentDownloadUrlResponse
import fr.torrolix.ticket.service.model.GetUserDocumentSubmissionsResponse
import fr.torrolix.ticket.service.model.GetUserDocumentsResponse
import fr.torrolix.ticket.service.model.SubmissionResponse
import fr.torrolix.ticket.service.model.UserConnectionInfo
import java.io.File
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

object UserRepositoryImpl : AccountApi {

    /**
     * Merges the caller's user into the freshly logged-in account: each non-null name, mail or
     * picture field overwrites the stored one, and null fields keep the account's value. The
     * account must be non-null, or `!!` throws.
     */
    private fun updateNewUser(user: User, it: User?) = PassAccount.updateUserInfo(it!!.apply {
        firstName = user.firstName ?: firstName
        lastName = user.lastName ?: lastName
        userMail = user.userMail ?: userMail
        userPictureUrl = user.userPictureUrl ?: userPictureUrl
    }).map { UserProvider(it, true) }

    /**
     * A null isNewUser throws through `!!`. When it is true the caller's fields are merged in
     * through updateNewUser; otherwise the account is wrapped with the new-user flag false.
     */
    override fun loginWithWrapper(loginWrapper: LoginWrapper, user: User): Observable<UserProvider?> {
        return PassAuthProvider.passAuth.loginFirebase(loginWrapper.token())
                .subscribeOn(Schedulers.io())
                .flatMap { userConnectionInfo: UserConnectionInfo ->
                    if (userConnectionInfo.isNewUser!!) {
                        PassAccount.login(userConnectionInfo.token, false).flatMap { updateNewUser(user, it) }
                    } else {
                        PassAccount.login(userConnectionInfo.token, false).map { UserProvider(it, false) }
                    }
                }
                .toObservable()
    }

    override fun updateUserToken(token: String) =
            PassAccount.updateUserToken(token).toObservable()

    /**
     * Example: with isNewUser true, the logged-in user gets the given phone number and is saved,
     * giving UserProvider(saved, true). With false there is no update and the phone number is
     * ignored.
     */
    override fun loginWithToken(token: String, isNewUser: Boolean, phoneNumber: String): Observable<UserProvider?> {
        return if (isNewUser) {
            PassAccount.login(token, false)
                .subscribeOn(Schedulers.io())
                .flatMap { user ->
                    user.phoneNumber = phoneNumber
                    PassAccount.updateUserInfo(user).map { UserProvider(it, true) }
                }
        } else {
            PassAccount.login(token, false).subscribeOn(Schedulers.io()).map { user -> UserProvider(user, false) }
        }.toObservable()
    }

    override fun checkCredentials(email: String, password: String) =
            PassAuthProvider.passAuth.linkPasswordFirebase(email, password).toObservable()

    /**
     * Takes the first customer found for the configured network. An empty list or missing data
     * throws inside map, so the Observable ends with an error.
     */
    override fun searchCustomer(searchCustomerId: String) =
            CoreApi.searchTargetCustomers(AppConfig.getNetworkIdString(), searchCustomerId, null, null)
                    .map { it.data?.customers?.get(0)!! }
                    .toObservable()

    override fun registerAccount(email: String, password: String, firstName: String, lastName: String, phone: String,
                                 profilePicture: File?, birthdayDate: String?): Observable<User?> {
        // An anonymous session is upgraded by linking the credentials instead of creating a new account
        val isConvertingAnonymous = PassAccount.isLogged() && PassAuthProvider.passAuth.isAnonymous()
        // Both branches emit a token string. When converting an anonymous session, loadAccount
        // ignores that token and reads the current user instead.
        return (if (isConvertingAnonymous) PassAuthProvider.passAuth.linkWithCredentials(email, password) else
            PassAuthProvider.passAuth.signUpFirebase(email, password))
                .subscribeOn(Schedulers.io())
                .doOnSuccess { Logger.log("ok: firebase login successfully.") }
                .flatMap { loadAccount(isConvertingAnonymous, it) }
                .flatMap { saveProfile(profilePicture, firstName, lastName, email, phone, birthdayDate, it) }
                .toObservable()
    }

    /**
     * The push subscription happens as a side effect when this runs, after sign-up and account
     * loading have succeeded and before any profile request.
     */
    private fun saveProfile(profilePicture: File?, firstName: String, lastName: String, email: String, phone: String, birthdayDate: String?, user: User): Single<User>? {
        if (AppConfig.isPushEnabled) {
            PushHelper.subscribeToPush()
        }
        user.firstName = firstName.trim()
        user.lastName = lastName.trim()
        user.userMail = email.trim()
        user.phoneNumber = phone.trim()
        setDateOfBirthFromString(user, birthdayDate)

        // Without a picture, one update is sent. With a picture, the upload runs only after the
        // first update succeeds, and the returned URL triggers a second update.
        var single = PassAccount.updateUserInfo(user)
        if (profilePicture != null) {
            single = single.flatMap { PassAccount.uploadUserPhoto(profilePicture).flatMap { savePictureUrl(user, it) } }
        }
        return single
    }

    /**
     * Sets the URL on the same user instance that the first update sent, so the second save
     * carries all the earlier fields.
     */
    private fun savePictureUrl(user: User, newImage: String): Single<User>? {
        user.userPictureUrl = newImage
        return PassAccount.updateUserInfo(user)
    }

    /**
     * Called by updateProfilePicture. It changes the caller's user object before the save
     * completes.
     */
    private fun applyPictureUrl(user: User, newImage: String): Single<User>? {
        user.userPictureUrl = newImage
        return PassAccount.updateUserInfo(user)
    }

    /**
     * A response without data maps to false rather than an error.
     */
    override fun disableProfile(userId: String) =
            PassAccount.disableProfile(userId).map { it.data?.success ?: false }.toObservable()

    override fun getReactiveAccount() = PassAccount.reactiveAccount().toObservable()

    /**
     * The basket preferences are cleared as soon as logout() is called, before anyone subscribes,
     * so they are cleared even if the logout request later fails.
     */
    override fun logout() =
            BasketStore.preferences(App.getContext()).clear().run {
                PassAccount.logout().subscribeOn(Schedulers.io()).toObservable()
            }

    /**
     * userMail must be non-null. The profile update runs only after the forgetPasswordFirebase
     * call succeeds.
     */
    override fun saveUser(user: User) = PassAuthProvider.passAuth.forgetPasswordFirebase(user.userMail!!)
            .subscribeOn(Schedulers.io())
            .flatMap { PassAccount.updateUserInfo(user) }
            .toObservable()

    override fun resetPassword(email: String, networkId: String) =
            PassAccount.resetPassword(email, networkId).map { it.data?.success ?: false }.toObservable()

    /**
     * Single.just reads the current user when this is called, which is inside flatMap after
     * linking has succeeded, not when registerAccount starts.
     */
    private fun loadAccount(useCurrentUser: Boolean, token: String) =
            if (useCurrentUser) Single.just(PassAccount.getCurrentUser())
            else PassAccount.login(token, false)

    override fun sendVerificationEmail() = PassAccount.sendVerificationEmail().toObservable()

    /**
     * The anonymous token goes to login with true as its second argument, where every other login
     * call passes false.
     */
    override fun signInAnonymously() =
            PassAuthProvider.passAuth.signInAnonymously().subscribeOn(Schedulers.io()).flatMap { PassAccount.login(it, true) }.toObservable()

    override fun createProfile(user: User) = PassAccount.createProfile(user).toObservable()

    override fun signIn(email: String, password: String) =
            PassAuthProvider.passAuth.loginFirebase(email, password).subscribeOn(Schedulers.io()).flatMap { PassAccount.login(it, false) }.toObservable()

    override fun getUser() =
            PassAccount.fetchUser().toObservable()

    /**
     * The current user's mail is read when this method is called and may be null if no user is
     * loaded.
     */
    override fun updatePassword(password: String, newPassword: String) =
            PassAuthProvider.passAuth.updatePasswordFirebase(PassAccount.getCurrentUser()?.userMail, password, newPassword).toObservable()

    /**
     * The email is changed with passAuth first; the user object is changed and saved only if that
     * step succeeds.
     */
    override fun updateEmail(user: User, password: String?, newEmail: String) =
            PassAuthProvider.passAuth.updateEmailFirebase(newEmail, password)
                .subscribeOn(Schedulers.io()).flatMap {
                    user.userMail = newEmail
                    PassAccount.updateUserInfo(user)
                }.toObservable()

    override fun updateProfile(user: User) = PassAccount.updateUserInfo(user).toObservable()

    /**
     * A fresh token is forced from passAuth and used for the profile selection.
     */
    override fun selectProfile(token: String, profileId: String) =
            PassAuthProvider.passAuth.forceRetrieveToken().flatMap {
                PassAccount.selectProfile(it, profileId)
            }.toObservable()

    /**
     * Missing data gives 0.
     */
    override fun introspectToken() =
            PassAccount.introspectToken().map { it.data?.tokenId ?: 0 }.toObservable()

    /**
     * A null file emits the given user at once, with no upload or update.
     */
    override fun updateProfilePicture(user: User, newPhotoFile: File?) =
            newPhotoFile?.let {
                PassAccount.uploadUserPhoto(newPhotoFile).flatMap { applyPictureUrl(user, it) }.toObservable()
            } ?: Observable.just(user)

    /**
     * The document and submission methods pass PassAccount results straight through, converted to
     * Observables.
     */
    override fun getDocumentDownloadUrl(documentId: String): Observable<GetDocumentDownloadUrlResponse> =
            PassAccount.getDocumentDownloadUrl(documentId).toObservable()

    override fun getAnonymizationModalUrl(networkId: String?): Observable<GetAnonymizationModalUrlResponse> =
            PassAccount.getAnonymizationModalUrl(networkId).toObservable()

    override fun getUserDocuments(networkId: String): Observable<GetUserDocumentsResponse> =
            PassAccount.getUserDocuments(networkId).toObservable()

    override fun getDocumentSubmissions(networkId: String): Observable<GetUserDocumentSubmissionsResponse> =
            PassAccount.getUserDocumentSubmissions(networkId).toObservable()

    override fun createSubmission(documentIds: String, itemId: String): Observable<SubmissionResponse> =
            PassAccount.createSubmission(documentIds, itemId).toObservable()
}

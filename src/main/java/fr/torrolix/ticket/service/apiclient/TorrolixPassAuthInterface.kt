/*
 * Declares the sign-in operations built on Firebase Authentication: anonymous, email and password,
 * credential and phone sign-in, account linking, password and email changes, token retrieval and
 * sign-out. Asynchronous work returns an RxJava Single, while status checks such as isAnonymous,
 * isConnected and getLoginProvider answer synchronously.
 */
package fr.torrolix.ticket.service.apiclient

import androidx.annotation.Keep
import auth.LoginProvider
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import fr.torrolix.ticket.service.model.UserConnectionInfo
import io.reactivex.Single

@Keep
interface TorrolixPassAuthInterface {
    fun shouldRefreshToken(): Boolean
    fun signInAnonymously(): Single<String>
    /**
     * Overloaded by argument type: an AuthCredential yields UserConnectionInfo, while an email and
     * password yield a String.
     */
    fun loginFirebase(credential: AuthCredential): Single<UserConnectionInfo>
    fun loginFirebase(email: String, pwd: String): Single<String>
    fun signUpFirebase(email: String, pwd: String): Single<String>
    fun linkPasswordFirebase(email: String, password: String): Single<Boolean>
    fun linkWithCredentials(email: String, pwd: String): Single<String>
    fun updatePasswordFirebase(email: String?, currentPassword: String?, newPassword: String?): Single<Boolean>
    /**
     * password defaults to null, so callers may update the email without passing one.
     */
    fun updateEmailFirebase(newEmail: String, password: String? = null): Single<Boolean>
    fun updatePhoneNumberFirebase(phoneAuthCredential: PhoneAuthCredential, password: String?): Single<Boolean>
    fun forgetPasswordFirebase(email: String): Single<Boolean>
    fun forceRetrieveToken(): Single<String>
    fun checkCurrentPassword(login: String?, currentPassword: String?): Single<Boolean>
    fun signOut(): Single<Boolean>
    /**
     * Returns a String directly, while forceRetrieveToken returns it wrapped in Single.
     */
    fun getCacheToken(): String
    fun getCurrentUser(): FirebaseUser?
    fun isEmailAccountLinked(): Boolean
    fun isPhoneAccountLinked(): Boolean
    fun isAnonymous(): Boolean
    fun getLoginProvider(): LoginProvider
    fun isConnected(): Boolean
}

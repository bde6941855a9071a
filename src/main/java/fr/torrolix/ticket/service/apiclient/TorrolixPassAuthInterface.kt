package fr.torrolix.ticket.service.apiclient

import androidx.annotation.Keep
import auth.LoginProvider
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import fr.torrolix.ticket.service.model.UserConnectionInfo
import lh.s_2

@Keep
interface TorrolixPassAuthInterface {
    fun shouldRefreshToken(): Boolean
    fun signInAnonymously(): s_2<String>
    /**
     * loginFirebase is overloaded: a credential yields UserConnectionInfo, while an email and
     * password yield a String.
     */
    fun loginFirebase(credential: AuthCredential): s_2<UserConnectionInfo>
    fun loginFirebase(email: String, pwd: String): s_2<String>
    fun signUpFirebase(email: String, pwd: String): s_2<String>
    fun linkPasswordFirebase(email: String, password: String): s_2<Boolean>
    fun linkWithCredentials(email: String, pwd: String): s_2<String>
    fun updatePasswordFirebase(email: String, currentPassword: String, newPassword: String): s_2<Boolean>
    /**
     * password defaults to null, so callers may omit it.
     */
    fun updateEmailFirebase(newEmail: String, password: String? = null): s_2<Boolean>
    fun updatePhoneNumberFirebase(phoneAuthCredential: PhoneAuthCredential, password: String): s_2<Boolean>
    fun forgetPasswordFirebase(email: String): s_2<Boolean>
    fun forceRetrieveToken(): s_2<String>
    fun checkCurrentPassword(login: String, currentPassword: String): s_2<Boolean>
    fun signOut(): s_2<Boolean>
    /**
     * Returns a String directly, while forceRetrieveToken returns it wrapped in s_2.
     */
    fun getCacheToken(): String
    fun getCurrentUser(): FirebaseUser?
    fun isEmailAccountLinked(): Boolean
    fun isPhoneAccountLinked(): Boolean
    fun isAnonymous(): Boolean
    fun getLoginProvider(): LoginProvider
    fun isConnected(): Boolean
}

// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here): credentials as the
// app builds them. A credential names a provider ("password", "google.com", "facebook.com", "phone") and the key
// that identifies the account there: the e-mail (with its password), the Google account (the ID token's "sub"
// claim when the token is a JWT, else the token itself), the Facebook access token, the phone number.
// Phone: verifyPhoneNumber "sends" a random 6-digit code to the number (kept in SmsInbox, where a test reads it as
// the phone's owner reads the SMS) and reports a verification id; the credential (id, code) names that number and
// is refused when the code is not the one sent.
package com.google.firebase.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.firebase.FirebaseException
import com.google.gson.JsonParser
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.TimeUnit

open class AuthCredential internal constructor(
    internal val providerId: String,
    internal val key: String,
    internal val email: String? = null,
    internal val secret: String? = null,
)

class PhoneAuthCredential internal constructor(phoneNumber: String, internal val smsCode: String, internal val sentCode: String?) :
    AuthCredential(PhoneAuthProvider.PROVIDER_ID, phoneNumber)

object EmailAuthProvider {
    internal const val PROVIDER_ID = "password"

    @JvmStatic
    fun getCredential(email: String, password: String): AuthCredential {
        val address = email.trim().lowercase()
        return AuthCredential(PROVIDER_ID, address, address, password)
    }
}

object GoogleAuthProvider {
    internal const val PROVIDER_ID = "google.com"

    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential {
        val token = requireNotNull(idToken ?: accessToken) { "Must specify an idToken or an accessToken." }
        // A Google ID token is a JWT: its "sub" names the account and "email" its address.
        val claims = runCatching {
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(token.split('.')[1]))).asJsonObject
        }.getOrNull()
        val subject = claims?.get("sub")?.asString ?: token
        return AuthCredential(PROVIDER_ID, subject, claims?.get("email")?.asString?.lowercase())
    }
}

object FacebookAuthProvider {
    internal const val PROVIDER_ID = "facebook.com"

    @JvmStatic
    fun getCredential(accessToken: String): AuthCredential = AuthCredential(PROVIDER_ID, accessToken)
}

object PhoneAuthProvider {
    internal const val PROVIDER_ID = "phone"
    private val random = SecureRandom()
    /** verification id -> (number, code sent) */
    private val verifications = mutableMapOf<String, Pair<String, String>>()

    /** An unknown verification id gives a credential that names no number (refused at sign-in). */
    @JvmStatic
    fun getCredential(verificationId: String, smsCode: String): PhoneAuthCredential = synchronized(verifications) {
        val sent = verifications[verificationId.trim()]
        PhoneAuthCredential(sent?.first.orEmpty(), smsCode.trim(), sent?.second)
    }

    /** Sends a code to the number and reports the verification id (or the failure) on the main thread. */
    @JvmStatic
    fun verifyPhoneNumber(options: PhoneAuthOptions) {
        val number = options.phoneNumber.trim()
        val main = Handler(Looper.getMainLooper())
        if (!Regex("^\\+[1-9][0-9]{6,14}$").matches(number)) {
            val error = FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER", "The phone number is not in E.164 format.")
            main.post { options.callbacks.onVerificationFailed(error) }
            return
        }
        val code = String.format("%06d", random.nextInt(1_000_000))
        val id = UUID.randomUUID().toString()
        synchronized(verifications) { verifications[id] = number to code }
        SmsInbox.deliver(number, "$code is your verification code.")
        main.post { options.callbacks.onCodeSent(id, ForceResendingToken()) }
    }

    class ForceResendingToken internal constructor()

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }
}

class PhoneAuthOptions private constructor(internal val phoneNumber: String, internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) {
    class Builder internal constructor() {
        private var phoneNumber: String? = null
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null
        fun setPhoneNumber(phoneNumber: String) = apply { this.phoneNumber = phoneNumber }
        fun setTimeout(timeout: Long, unit: TimeUnit) = this
        fun setActivity(activity: Activity) = this
        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) = apply { this.callbacks = callbacks }
        fun build() = PhoneAuthOptions(requireNotNull(phoneNumber), requireNotNull(callbacks))
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth) = Builder()
    }
}

/** The SMS the phones received (not part of Firebase: what the owner of each number reads). */
object SmsInbox {
    private val messages = mutableListOf<Pair<String, String>>()

    internal fun deliver(number: String, text: String) = synchronized(messages) { messages += number to text }

    /** The texts received by the number, oldest first. */
    @JvmStatic
    fun messagesTo(number: String): List<String> = synchronized(messages) { messages.filter { it.first == number }.map { it.second } }
}

// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here): credentials as the
// app builds them. A credential names a provider ("password", "google.com", "facebook.com", "phone") and the key
// that identifies the account there: the e-mail (with its password), the Google account (the ID token's "sub"
// claim when the token is a JWT, else the token itself), the Facebook access token, the phone number.
// No SMS is sent here: a phone verification id is the E.164 number being verified, and the code must be 6 digits.
package com.google.firebase.auth

import com.google.gson.JsonParser
import java.util.Base64

open class AuthCredential internal constructor(
    internal val providerId: String,
    internal val key: String,
    internal val email: String? = null,
    internal val secret: String? = null,
)

class PhoneAuthCredential internal constructor(phoneNumber: String, internal val smsCode: String) :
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

    @JvmStatic
    fun getCredential(verificationId: String, smsCode: String): PhoneAuthCredential =
        PhoneAuthCredential(verificationId.trim(), smsCode.trim())
}

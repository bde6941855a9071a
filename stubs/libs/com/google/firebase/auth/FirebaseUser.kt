// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here): the signed-in user,
// what a sign-in returns, and the ID token. getIdToken gives an unsigned JWT ("<header>.<payload>." with
// alg "none") whose payload holds user_id / sub, email (with email_verified: true for a Google / Facebook e-mail)
// and phone_number when the account has them,
// provider_id and sign_in_provider (also under firebase.sign_in_provider), iss / aud from the app's project id,
// auth_time, iat and exp (one hour later). The token is kept until it is 5 minutes from expiry, the user changes,
// or a refresh is forced.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.gson.JsonObject
import java.util.Base64

class FirebaseUser internal constructor(
    private val auth: FirebaseAuth,
    private val account: AuthAccounts.Account,
    private var signInProvider: String,
) {
    private var authTime = now()
    private var token: String? = null
    private var expiresAt = 0L

    val email: String? get() = account.email

    /** True for a guest account until a provider is linked to it. */
    val isAnonymous: Boolean get() = account.providers.isEmpty()

    /** "firebase", then every provider linked to the account. */
    val providerData: List<UserInfo> get() = (listOf("firebase") + account.providers.keys).map { UserInfo(it) }

    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = authTask {
        if (forceRefresh || token == null || now() >= expiresAt - 300) mintToken()
        GetTokenResult(token, signInProvider)
    }

    fun reauthenticate(credential: AuthCredential): Task<Void> = voidTask {
        AuthAccounts.reauthenticate(account, credential)
        authTime = now()
        token = null
    }

    /** A guest that links a provider signs in with it from then on. */
    fun linkWithCredential(credential: AuthCredential): Task<AuthResult> = authTask {
        AuthAccounts.link(account, credential)
        if (signInProvider == FirebaseAuth.ANONYMOUS) signInProvider = credential.providerId
        token = null
        AuthResult(this, AdditionalUserInfo(false))
    }

    fun updateEmail(email: String): Task<Void> = voidTask {
        AuthAccounts.updateEmail(account, email)
        token = null
    }

    fun updatePassword(password: String): Task<Void> = voidTask {
        AuthAccounts.updatePassword(account, password)
        token = null
    }

    fun updatePhoneNumber(credential: PhoneAuthCredential): Task<Void> = voidTask {
        AuthAccounts.updatePhoneNumber(account, credential)
        token = null
    }

    private fun mintToken() {
        val issuedAt = now()
        val project = auth.app.options.projectId ?: auth.app.name
        val payload = JsonObject().apply {
            addProperty("iss", "https://securetoken.google.com/$project")
            addProperty("aud", project)
            addProperty("auth_time", authTime)
            addProperty("user_id", account.uid)
            addProperty("sub", account.uid)
            addProperty("iat", issuedAt)
            addProperty("exp", issuedAt + 3600)
            account.email?.let {
                addProperty("email", it)
                addProperty("email_verified", account.emailVerified)
            }
            account.phoneNumber?.let { addProperty("phone_number", it) }
            addProperty("provider_id", signInProvider)
            addProperty("sign_in_provider", signInProvider)
            add("firebase", JsonObject().apply { addProperty("sign_in_provider", signInProvider) })
        }
        val header = JsonObject().apply {
            addProperty("alg", "none")
            addProperty("typ", "JWT")
        }
        token = "${encode(header)}.${encode(payload)}."
        expiresAt = issuedAt + 3600
    }

    private fun encode(json: JsonObject): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(json.toString().toByteArray(Charsets.UTF_8))

    private fun now(): Long = System.currentTimeMillis() / 1000
}

/** One sign-in method of a user. */
class UserInfo internal constructor(val providerId: String)

class AuthResult internal constructor(val user: FirebaseUser?, val additionalUserInfo: AdditionalUserInfo?)

class AdditionalUserInfo internal constructor(val isNewUser: Boolean)

class GetTokenResult internal constructor(val token: String?, val signInProvider: String?)

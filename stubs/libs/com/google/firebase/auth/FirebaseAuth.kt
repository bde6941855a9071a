// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here): the client and, in
// AuthAccounts, the sign-in service it talks to. Accounts live in memory for the life of the process, shared by
// every FirebaseApp as on a server; each FirebaseAuth holds the user signed in on its app. Accounts are made by
// e-mail + password, anonymously, or by a Google / Facebook / phone credential, and can be linked, re-authenticated
// and updated. Every call does its work at once and returns a finished Task (Tasks.forResult / forException), whose
// listeners run on the main thread as with the real library. No network, no keys.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.IdentityHashMap
import java.util.UUID

class FirebaseAuth private constructor(internal val app: FirebaseApp) {

    var currentUser: FirebaseUser? = null
        private set

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = authTask {
        signIn(AuthAccounts.create(EmailAuthProvider.getCredential(email, password)), EmailAuthProvider.PROVIDER_ID, true)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> =
        signInWithCredential(EmailAuthProvider.getCredential(email, password))

    /** Signs in the account the credential names; a new Google / Facebook / phone user gets an account. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = authTask {
        val (account, isNew) = AuthAccounts.signIn(credential)
        signIn(account, credential.providerId, isNew)
    }

    /** A guest account with no provider; a guest already signed in stays the same user. */
    fun signInAnonymously(): Task<AuthResult> = authTask {
        currentUser?.takeIf { it.isAnonymous }?.let { AuthResult(it, AdditionalUserInfo(false)) }
            ?: signIn(AuthAccounts.create(null), ANONYMOUS, true)
    }

    /** No mail leaves the machine: the request is recorded in AuthAccounts.passwordResets. */
    fun sendPasswordResetEmail(email: String): Task<Void> = voidTask { AuthAccounts.requestPasswordReset(email) }

    fun signOut() {
        currentUser = null
    }

    private fun signIn(account: AuthAccounts.Account, provider: String, isNew: Boolean): AuthResult {
        val user = FirebaseUser(this, account, provider)
        currentUser = user
        return AuthResult(user, AdditionalUserInfo(isNew))
    }

    companion object {
        internal const val ANONYMOUS = "anonymous"
        private val instances = IdentityHashMap<FirebaseApp, FirebaseAuth>()

        @JvmStatic
        fun getInstance(): FirebaseAuth = getInstance(FirebaseApp.getInstance())

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseAuth = synchronized(instances) { instances.getOrPut(app) { FirebaseAuth(app) } }
    }
}

internal inline fun <T> authTask(work: () -> T): Task<T> =
    try {
        Tasks.forResult(work())
    } catch (e: FirebaseAuthException) {
        Tasks.forException(e)
    }

internal inline fun voidTask(work: () -> Unit): Task<Void> =
    try {
        work()
        Tasks.forResult<Void>(null)
    } catch (e: FirebaseAuthException) {
        Tasks.forException(e)
    }

/** The sign-in service: every account of the process, found by e-mail or by (provider, key). */
internal object AuthAccounts {

    class Account(val uid: String) {
        var email: String? = null
        /** True for an e-mail a provider (Google, Facebook) vouches for. */
        var emailVerified = false
        var password: String? = null
        var phoneNumber: String? = null
        /** provider id ("password", "google.com", "facebook.com", "phone") -> key of the account there */
        val providers = linkedMapOf<String, String>()
    }

    private val accounts = mutableListOf<Account>()

    /** E-mail addresses a password reset was asked for, oldest first. */
    val passwordResets = mutableListOf<String>()

    private val emailPattern = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
    private val phonePattern = Regex("^\\+[1-9][0-9]{6,14}$")
    private val smsCodePattern = Regex("^[0-9]{6}$")

    /** A new account holding the credential, or a guest account when there is none. */
    @Synchronized
    fun create(credential: AuthCredential?): Account {
        val account = Account(UUID.randomUUID().toString().replace("-", "").take(28))
        credential?.let { link(account, it) }
        accounts += account
        return account
    }

    /** The account the credential signs in, and whether it was made for it (never for e-mail + password). */
    @Synchronized
    fun signIn(credential: AuthCredential): Pair<Account, Boolean> {
        check(credential, newPassword = false)
        if (credential.providerId == EmailAuthProvider.PROVIDER_ID) {
            val account = owner(credential)
                ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user for this e-mail address.")
            checkPassword(account, credential)
            return account to false
        }
        owner(credential)?.let { return it to false }
        if (credential.email?.let { byEmail(it) } != null) {
            throw FirebaseAuthUserCollisionException("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL", "An account already exists with the same e-mail address but another sign-in method.")
        }
        return create(credential) to true
    }

    /** Confirms that the credential is one of this account's own. */
    @Synchronized
    fun reauthenticate(account: Account, credential: AuthCredential) {
        check(credential, newPassword = false)
        if (owner(credential) !== account) {
            throw FirebaseAuthInvalidUserException("ERROR_USER_MISMATCH", "The credential does not belong to the signed-in user.")
        }
        if (credential.providerId == EmailAuthProvider.PROVIDER_ID) checkPassword(account, credential)
    }

    /** Adds the credential's provider to the account. */
    @Synchronized
    fun link(account: Account, credential: AuthCredential) {
        check(credential, newPassword = true)
        if (account.providers.containsKey(credential.providerId)) {
            throw FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED", "This user is already linked to the provider ${credential.providerId}.")
        }
        val owner = owner(credential)
        if (owner != null && owner !== account) {
            if (credential.providerId == EmailAuthProvider.PROVIDER_ID) {
                throw FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The e-mail address is already used by another account.")
            }
            throw FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE", "This credential is already linked to another account.")
        }
        account.providers[credential.providerId] = credential.key
        when (credential.providerId) {
            EmailAuthProvider.PROVIDER_ID -> {
                account.email = credential.email
                account.password = credential.secret
            }
            PhoneAuthProvider.PROVIDER_ID -> account.phoneNumber = credential.key
            else -> if (account.email == null && credential.email?.let { byEmail(it) } == null) {
                account.email = credential.email
                account.emailVerified = credential.email != null
            }
        }
    }

    @Synchronized
    fun updateEmail(account: Account, email: String) {
        val address = email.trim().lowercase()
        checkEmail(address)
        val owner = byEmail(address)
        if (owner != null && owner !== account) {
            throw FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The e-mail address is already used by another account.")
        }
        account.email = address
        account.emailVerified = false
        if (account.providers.containsKey(EmailAuthProvider.PROVIDER_ID)) account.providers[EmailAuthProvider.PROVIDER_ID] = address
    }

    /** Sets the password; an account with an e-mail can then sign in with both. */
    @Synchronized
    fun updatePassword(account: Account, password: String) {
        checkPasswordStrength(password)
        account.password = password
        account.email?.let { account.providers[EmailAuthProvider.PROVIDER_ID] = it }
    }

    @Synchronized
    fun updatePhoneNumber(account: Account, credential: PhoneAuthCredential) {
        val previous = account.providers.remove(PhoneAuthProvider.PROVIDER_ID)
        try {
            link(account, credential)
        } catch (e: FirebaseAuthException) {
            previous?.let { account.providers[PhoneAuthProvider.PROVIDER_ID] = it }
            throw e
        }
    }

    @Synchronized
    fun requestPasswordReset(email: String) {
        val address = email.trim().lowercase()
        checkEmail(address)
        byEmail(address) ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user for this e-mail address.")
        passwordResets += address
    }

    private fun byEmail(email: String): Account? = accounts.find { it.email == email }

    private fun owner(credential: AuthCredential): Account? =
        if (credential.providerId == EmailAuthProvider.PROVIDER_ID) byEmail(credential.key)
        else accounts.find { it.providers[credential.providerId] == credential.key }

    private fun check(credential: AuthCredential, newPassword: Boolean) {
        when (credential) {
            is PhoneAuthCredential -> {
                if (credential.key.isEmpty()) {
                    throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID", "The verification id is not one sent.")
                }
                if (!phonePattern.matches(credential.key)) {
                    throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER", "The phone number is not in E.164 format.")
                }
                if (!smsCodePattern.matches(credential.smsCode) || credential.smsCode != credential.sentCode) {
                    throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE", "The SMS verification code is invalid.")
                }
            }
            else -> when (credential.providerId) {
                EmailAuthProvider.PROVIDER_ID -> {
                    checkEmail(credential.key)
                    if (newPassword) checkPasswordStrength(credential.secret.orEmpty())
                }
                else -> if (credential.key.isBlank()) {
                    throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The credential is empty.")
                }
            }
        }
    }

    private fun checkEmail(email: String) {
        if (!emailPattern.matches(email)) {
            throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The e-mail address is badly formatted.")
        }
    }

    private fun checkPasswordStrength(password: String) {
        if (password.length < 6) {
            throw FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD", "The password must be 6 characters long or more.")
        }
    }

    private fun checkPassword(account: Account, credential: AuthCredential) {
        if (!account.providers.containsKey(EmailAuthProvider.PROVIDER_ID) || account.password != credential.secret) {
            throw FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.")
        }
    }
}

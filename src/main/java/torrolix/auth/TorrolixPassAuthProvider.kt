/*
 * Bridges Firebase Authentication to the app's TorrolixPassAuthInterface by turning Firebase Task
 * callbacks into RxJava SingleSubjects that callers subscribe to. The holder object keeps one
 * TorrolixPassAuthImpl, created by initAuth, which must run before getTorrolixPassAuth is used.
 * Sign-in paths fetch an ID token from the resulting user and store it, with the sign-in provider
 * string, in SessionStore. getLoginProvider reads that stored string back to choose the
 * reauthentication credential in buildCredential, the sign-out steps and the Google silent sign-in
 * in forceRetrieveToken. Account changes such as email, password, phone number and linking first
 * reauthenticate the current user with that credential.
 */
package torrolix.auth

import android.content.Context
import auth.LoginProvider
import auth.LoginProvider.ANONYMOUS
import auth.LoginProvider.EMAIL
import auth.LoginProvider.FACEBOOK
import auth.LoginProvider.GOOGLE
import auth.LoginProvider.PHONE
import auth.google.GoogleAuthSession
import auth.google.GoogleSignInHelper
import phoneauth.PhoneCredentialHelper
import app.ticket3.SessionStore
import api.ticket.FirebaseAuthProvider
import logging.Logger
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.android.gms.tasks.Task
import fr.torrolix.ticket.common.model.FirebaseConfiguration
import fr.torrolix.ticket.service.apiclient.TorrolixPassAuthInterface
import fr.torrolix.ticket.service.model.UserConnectionInfo
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

/**
 * Singleton holder of the one live TorrolixPassAuthImpl.
 */
object TorrolixPassAuthProvider {

    /**
     * lateinit, so it has no value until initAuth assigns one.
     */
    private lateinit var torrolixPassAuth: TorrolixPassAuthImpl

    /**
     * Throws UninitializedPropertyAccessException if called before initAuth has run once.
     */
    fun getTorrolixPassAuth(): TorrolixPassAuthImpl = torrolixPassAuth

    fun initAuth(context: Context, config: FirebaseConfiguration): TorrolixPassAuthInterface {
        // Each call replaces the instance, so earlier references keep the old instance while
        // getTorrolixPassAuth returns the new one.
        torrolixPassAuth = TorrolixPassAuthImpl(context, config)
        return getTorrolixPassAuth()
    }

    /**
     * Each public call returns a SingleSubject at once and emits into it later from Firebase
     * listeners, so results arrive asynchronously and each subject gets at most one terminal
     * event.
     */
    class TorrolixPassAuthImpl(private val context: Context, private val config: FirebaseConfiguration) : TorrolixPassAuthInterface {

        /**
         * Guards only the creation of a subject and the start of its Firebase task in the methods
         * that synchronize on it; the listeners run later, outside the lock.
         */
        private val lock = Any()

        /**
         * Turns an AuthResult task into an ID token: the sign-in result, then getIdToken(false),
         * which may return the cached unexpired token, then emission and storage.
         */
        private fun handleIdTokenTask(task: Task<AuthResult>, subject: SingleSubject<String>) {
            task
                .addOnFailureListener { subject.onError(it) }
                .addOnSuccessListener {
                    // A successful task can still carry no user, which is reported as an error
                    // instead of being dereferenced.
                    if (it.user == null) {
                        subject.onError(Throwable("L56: FirebaseUser is null!!"))
                    } else {
                        it.user!!.getIdToken(false)
                            .addOnSuccessListener { result ->
                                if (result.token != null) {
                                    // The subject is completed before the token and provider are
                                    // saved, so a subscriber that reads getCacheToken
                                    // synchronously in its callback still sees the previously
                                    // stored value.
                                    subject.onSuccess(result.token!!)
                                    SessionStore.saveAuthToken(context, result.token!!)
                                    SessionStore.saveSignedProvider(context, result.signInProvider ?: "")
                                } else {
                                    subject.onError(Throwable("L54: Firebase Auth ID Token not found!!"))
                                }
                            }
                            .addOnFailureListener { subject.onError(Throwable("L55: Cannot fetch Firebase Auth ID Token!!")) }
                    }
                }
        }

        /**
         * Same chain as handleIdTokenTask, but it emits a UserConnectionInfo that also carries
         * whether Firebase reports the account as newly created.
         */
        private fun handleUserConnectionTask(task: Task<AuthResult>, subject: SingleSubject<UserConnectionInfo>) {
            task
                .addOnFailureListener { subject.onError(it) }
                .addOnSuccessListener {
                    if (it.user == null) {
                        subject.onError(Throwable("L56: FirebaseUser is null!!"))
                    } else {
                        it.user!!.getIdToken(false)
                            .addOnSuccessListener { result ->
                                if (result.token != null) {
                                    // Here storage happens before emission, so subscribers see the
                                    // new token in SessionStore.
                                    SessionStore.saveAuthToken(context, result.token!!)
                                    SessionStore.saveSignedProvider(context, result.signInProvider ?: "")
                                    // Null when Firebase gives no additional user info, and passed
                                    // through as null.
                                    val isNewUser = it.additionalUserInfo?.isNewUser
                                    subject.onSuccess(UserConnectionInfo(result.token!!, isNewUser))
                                } else {
                                    subject.onError(Throwable("L54: Firebase Auth ID Token not found!!"))
                                }
                            }
                            .addOnFailureListener { subject.onError(Throwable("L55: Cannot fetch Firebase Auth ID Token!!")) }
                    }
                }
        }

        /**
         * Verifies a password by reauthenticating the current user with an email credential; login
         * and currentPassword must be non-null or the !! operators throw before any subject is
         * returned.
         */
        override fun checkCurrentPassword(login: String?, currentPassword: String?): Single<Boolean> {
            var result: Single<Boolean>? = null
            val firebaseUser = getCurrentUser()
            val credential = EmailAuthProvider.getCredential(login!!, currentPassword!!)
            val subject = SingleSubject.create<Boolean>()
            firebaseUser?.let {
                /*
                Current FirebaseUser
                 */
                it.reauthenticate(credential)
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            subject.onSuccess(true)
                        } else {
                            // A failed task triggers both the complete and the failure listener;
                            // the hasThrowable check lets only the first one emit an error.
                            if (!subject.hasThrowable()) subject.onError(Throwable("task is  isSuccessful!"))
                        }
                    }
                    .addOnFailureListener {
                        if (!subject.hasThrowable()) subject.onError(Throwable(it.message))
                    }
                result = subject
            }
            // result stays null only when there is no current user, in which case the subject is
            // failed at once.
            if (result == null) {
                /*
                Current FirebaseUser is null
                 */
                subject.onError(Throwable("Current user is null"))
                result = subject
            }
            return result
        }

        /**
         * Forces a fresh ID token from Firebase and stores it, rather than using the cached one.
         */
        override fun forceRetrieveToken(): Single<String> {
            synchronized(lock) {
                val result = SingleSubject.create<String>()
                var firebaseUser: Task<GetTokenResult>? = null
                /*
                Current User
                 */
                getCurrentUser()?.let {
                    // Passing true to getIdToken makes Firebase refresh the token even if the
                    // cached one has not expired.
                    firebaseUser = it.getIdToken(true)
                        .addOnSuccessListener {
                            // An absent token is stored and emitted as an empty string, and an
                            // absent provider is stored as an empty string.
                            SessionStore.saveAuthToken(context, it.token ?: "")
                            SessionStore.saveSignedProvider(context, it.signInProvider ?: "")
                            // For Google sessions the emission waits for a silent Google sign-in;
                            // for the others it is immediate.
                            emitTokenWithProvider(result, it.token ?: "")
                        }
                        .addOnFailureListener { emitter -> result.onError(Throwable("getIdToken failed!")) }
                }
                /*
                result is current User is null
                 */
                if (firebaseUser == null) {
                    // firebaseUser is only assigned inside the let, so null here means no current
                    // user.
                    result.onError(Throwable("firebase session not found"))
                }

                return result
            }
        }

        /**
         * Emits true once Firebase has accepted the reset request for the address, or the Firebase
         * exception otherwise.
         */
        override fun forgetPasswordFirebase(email: String): Single<Boolean> {
            synchronized(lock) {
                val result = SingleSubject.create<Boolean>()
                getFirebaseAuth().sendPasswordResetEmail(email)
                    .addOnSuccessListener {
                        result.onSuccess(true)
                    }
                    .addOnFailureListener {
                        result.onError(it)
                    }
                return result
            }
        }

        /**
         * Maps the provider string saved by the token handlers back to the enum by comparing it
         * with each entry's value; an empty or unknown string, including one never saved, yields
         * UNDEFINED.
         */
        override fun getLoginProvider(): LoginProvider {
            return when (SessionStore.getSignedProvider(context)) {
                LoginProvider.EMAIL.value -> LoginProvider.EMAIL
                LoginProvider.FACEBOOK.value -> LoginProvider.FACEBOOK
                LoginProvider.GOOGLE.value -> LoginProvider.GOOGLE
                LoginProvider.PHONE.value -> LoginProvider.PHONE
                else -> LoginProvider.UNDEFINED
            }
        }

        /**
         * True only when the session's provider is not EMAIL and the current user has a profile
         * whose providerId is "password"; with no current user it returns false.
         */
        override fun isEmailAccountLinked(): Boolean {
            var isLinked = false

            /*
            LoginProvider is email or not
             */
            if (getLoginProvider() == LoginProvider.EMAIL) return isLinked
            /*
            Current user
             */
            getCurrentUser()?.let {
                val p = it.providerData
                /*
                p is not null
                 */
                p?.let {
                    for (profile in p) {
                        /*
                        Profile ID is equals to password
                         */
                        if (profile.providerId == "password") {
                            isLinked = true
                            break
                        }
                    }
                }
            }
            return isLinked
        }

        /**
         * Same check as isEmailAccountLinked for the "phone" providerId, returning false when the
         * session's provider is PHONE.
         */
        override fun isPhoneAccountLinked(): Boolean {
            var isLinked = false
            /*
            LoginProvider is phone or not
             */
            if (getLoginProvider() == LoginProvider.PHONE) return isLinked
            /*
            Current user
             */
            getCurrentUser()?.let {
                val p = it.providerData
                /*
                p is not null
                 */
                p?.let {
                    for (profile in p) {
                        /*
                        Profile ID is equals to phone
                         */
                        if (profile.providerId == "phone") {
                            isLinked = true
                            break
                        }
                    }
                }
            }
            return isLinked
        }

        /**
         * Adds an email/password login to an account signed in with another provider, in three
         * steps: reauthenticate with the provider credential, link the email credential, then
         * reauthenticate again before emitting true.
         */
        override fun linkPasswordFirebase(email: String, password: String): Single<Boolean> {
            /*
            Current logged user
             */
            val user = getCurrentUser() ?: return Single.error(Throwable("L337: User is not connected"))
            val result = SingleSubject.create<Boolean>()
            /*
            Current credential
             */
            val credential = buildCredential(email, password) ?: return Single.error(Throwable("L341: Link password with missing third party provider"))

            // Reauthentication comes first so that Firebase accepts the link on a session that may
            // be old.
            user.reauthenticate(credential)
                .addOnCompleteListener {
                    /*
                    Auth result
                     */
                    if (it.isSuccessful) {
                        val emailCredential = EmailAuthProvider.getCredential(email, password)
                        user.linkWithCredential(emailCredential)
                            .addOnCompleteListener {
                                /*
                                Auth result
                                 */
                                if (it.isSuccessful) {
                                    // The same credential built before linking is reused for this
                                    // second reauthentication.
                                    user.reauthenticate(credential)
                                        /*
                                        On success
                                         */
                                        .addOnSuccessListener { result.onSuccess(true) }
                                        /*
                                        On failure
                                         */
                                        .addOnFailureListener { result.onError(it) }

                                } else {
                                    /*
                                    If authentication fails
                                     */
                                    result.onError(Throwable(it.exception))
                                }
                            }
                    } else {
                        /*
                        If authentication fails
                         */
                        result.onError(Throwable(it.exception))
                    }
                }

            return result
        }

        /**
         * Links an email/password credential to the current user without reauthenticating and
         * emits the ID token of the linked user through handleIdTokenTask.
         */
        override fun linkWithCredentials(email: String, pwd: String): Single<String> {
            synchronized(lock) {
                val result = SingleSubject.create<String>()
                /*
                Current user
                 */
                getCurrentUser()?.let {
                    /*
                    Current credential
                     */
                    val credential = EmailAuthProvider.getCredential(email, pwd)
                    /*
                    Firebase task
                     */
                    val task = it.linkWithCredential(credential)
                    // The token and provider from the linked result overwrite the ones in
                    // SessionStore.
                    handleIdTokenTask(task, result)
                } ?: run { result.onError(Throwable("No user instance is associated!")) }

                return result
            }
        }

        /**
         * Email/password sign-in; on success the new token and provider replace the stored
         * session.
         */
        override fun loginFirebase(email: String, pwd: String): Single<String> {
            synchronized(lock) {
                val result = SingleSubject.create<String>()
                /*
                Object to auth with login and password
                 */
                val taskAuthResult = getFirebaseAuth()
                    .signInWithEmailAndPassword(email, pwd)

                handleIdTokenTask(taskAuthResult, result)

                return result
            }
        }

        /**
         * True only when the account is logged in, the Firebase user has an email, and either the
         * session is Google with an active Google sign-in or the last login time is due.
         */
        override fun shouldRefreshToken(): Boolean {
            // With && binding tighter than ||, the Google test and the timestamp test are
            // alternatives inside the brackets; a timestamp of 1,000,000 is due once the clock
            // reaches 4,600,000 ms (1,000,000 + 3,600,000), and a timestamp of 0 is always due.
            val settings = AccountApi
            /*
            Conditions to refresh token (at most one hour after the last login)
             */
            return settings.isLogged() && TorrolixPassAuthProvider.getTorrolixPassAuth().isConnected() && (getLoginProvider() == LoginProvider.GOOGLE && GoogleSignInHelper.isSignedIn(context) ||
                    settings.getLastLoginTimestamp(context).let { it == 0L || it + 3600000L <= System.currentTimeMillis() })

        }

        /**
         * Anonymous Firebase sign-in, stored and emitted like the email sign-in.
         */
        override fun signInAnonymously(): Single<String> {
            synchronized(lock) {
                val result = SingleSubject.create<String>()
                val taskAuthResult = getFirebaseAuth()
                    .signInAnonymously()

                handleIdTokenTask(taskAuthResult, result)

                return result
            }
        }

        /**
         * Signs out of Firebase, then of the provider SDK that the stored provider names.
         */
        override fun signOut(): Single<Boolean> {
            val result = SingleSubject.create<Boolean>()
            /*
            User is anonymous or not
             */
            if (isAnonymous()) {
                /*
                Sign out
                 */
                getFirebaseAuth()
                             .signOut()
                // Anonymous users skip the provider lookup, since no third-party SDK session
                // exists for them.
                result.onSuccess(true)
            } else {
                /*
                Sign out
                 */
                getFirebaseAuth()
                             .signOut()

                // SessionStore is not cleared here, so this still reads the provider of the
                // session just ended; for UNDEFINED the error is emitted after Firebase has
                // already signed out.
                when (getLoginProvider()) {
                    /*
                    GOOGLE provider
                     */
                    GOOGLE -> {
                        GoogleSignInHelper.signOut()
                        result.onSuccess(true)
                    }
                    /*
                    FACEBOOK provider
                     */
                    FACEBOOK -> {
                        LoginManager.getInstance().logOut()
                        result.onSuccess(true)
                    }
                    /*
                    EMAIL, PHONE provider
                     */
                    EMAIL, PHONE -> result.onSuccess(true)
                    /*
                    ANONYMOUS provider
                     */
                    ANONYMOUS -> result.onSuccess(true)
                    /*
                    UNDEFINED provider
                     */
                    else -> result.onError(Throwable("F213: undefined provider"))
                }
            }

            return result
        }

        /**
         * Creates an email/password account, which also signs it in, and stores its token like the
         * other sign-in paths.
         */
        override fun signUpFirebase(email: String, pwd: String): Single<String> {
            synchronized(lock) {
                val result = SingleSubject.create<String>()

                val taskAuthResult = getFirebaseAuth()
                    .createUserWithEmailAndPassword(email, pwd)

                handleIdTokenTask(taskAuthResult, result)

                return result
            }
        }

        /**
         * Reauthenticates with a credential built for the stored provider, using the user's
         * current email with the given password, then changes the email.
         */
        override fun updateEmailFirebase(newEmail: String, password: String?): Single<Boolean> {
            // user
            val user = getCurrentUser() ?: return Single.error(Throwable("L200: User is not connected"))
            val result = SingleSubject.create<Boolean>()
            // credential
            val credential = buildCredential(user.email, password) ?: return Single.error(Throwable("L240: Linked email/Password not found or Login provider not found"))

            // reauth
            user.reauthenticate(credential)
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        // The email update starts only after reauthentication succeeds, so one
                        // error reaches the subject from whichever step fails first.
                        user.updateEmail(newEmail).addOnCompleteListener {
                            if (it.isSuccessful) {
                                result.onSuccess(true)
                            } else {
                                result.onError(Throwable(it.exception))
                            }
                        }
                    } else {
                        result.onError(Throwable(it.exception))
                    }
                }

            return result
        }

        /**
         * Changes the password in three steps: reauthenticate with the current password, update to
         * the trimmed new password, then reauthenticate with the new one before emitting true.
         */
        override fun updatePasswordFirebase(email: String?, currentPassword: String?, newPassword: String?): Single<Boolean> {
            val result = SingleSubject.create<Boolean>()
            synchronized(lock) {
                // Null or empty values are rejected before any Firebase call, so the !! uses of
                // newPassword further down cannot throw.
                when {
                    /*
                    One parameter is null
                     */
                    email.isNullOrEmpty() || currentPassword.isNullOrEmpty() || newPassword.isNullOrEmpty() -> {
                        result.onError(Throwable("There is a null parameter!!"))
                    }
                    else -> {
                        // The return inside this let leaves updatePasswordFirebase itself with an
                        // error Single when no credential can be built.
                        getCurrentUser()?.let { user ->
                            // credential
                            val credential = buildCredential(email, currentPassword) ?: return Single.error(Throwable("L240: Linked email/Password not found or Login provider not found"))

                            // reauth
                            user.reauthenticate(credential)
                                .addOnSuccessListener {

                                    // update
                                    user.updatePassword(newPassword!!.trim())
                                        .addOnSuccessListener {
                                            // The credential is built from the trimmed
                                            // newPassword, as passed to updatePassword above.
                                            val c = buildCredential(email, newPassword!!.trim())
                                            // reauth
                                            c?.let { credential ->
                                                user.reauthenticate(credential)
                                                    .addOnSuccessListener {
                                                        // true is only emitted after Firebase has accepted
                                                        // the new password for a fresh login.
                                                        result.onSuccess(true)
                                                    }
                                                    .addOnFailureListener { result.onError(it) }
                                            }

                                        }
                                        .addOnFailureListener { result.onError(it) }
                                }
                                .addOnFailureListener { result.onError(it) }
                        } ?: result.onError(Throwable("Current user is null"))
                    }
                }
            }

            return result
        }

        /**
         * Reauthenticates with the provider credential, then replaces the user's phone number with
         * the verified PhoneAuthCredential passed in.
         */
        override fun updatePhoneNumberFirebase(phoneAuthCredential: PhoneAuthCredential, password: String?): Single<Boolean> {
            // user
            val user = getCurrentUser() ?: return Single.error(Throwable("L433: User is not connected"))

            // credential
            val credential = buildCredential(user.email, password) ?: return Single.error(Throwable("L436: Current credential is null"))

            val result = SingleSubject.create<Boolean>()

            // reauth
            user.reauthenticate(credential)
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        // The phone update runs only after a successful reauthentication; either
                        // failure is wrapped in a new Throwable.
                        user.updatePhoneNumber(phoneAuthCredential).addOnCompleteListener {
                            if (it.isSuccessful) {
                                result.onSuccess(true)
                            } else {
                                result.onError(Throwable(it.exception))
                            }
                        }
                    } else {
                        result.onError(Throwable(it.exception))
                    }
                }

            return result
        }

        /*
        Helpers Methods ----------------------
         */
        private fun emitTokenWithProvider(result: SingleSubject<String>, token: String) {
            // For Google sessions the Google SDK session is refreshed silently, and the Firebase
            // token is emitted only if that succeeds.
            when (getLoginProvider()) {
                GOOGLE -> GoogleSignInHelper.signInSilently(TorrolixPassAuthImpl.SilentLoginCallback(result, token))
                else -> result.onSuccess(token)
            }
        }

        /**
         * Builds a reauthentication credential for the stored provider, preferring that provider's
         * own token and falling back to email/password when both are given; it returns null for
         * UNDEFINED or when nothing usable exists.
         */
        private fun buildCredential(email: String?, password: String?): AuthCredential? {
            var c: AuthCredential? = null
            when (getLoginProvider()) {
                /*
                LoginProvider is email or not
                 */
                EMAIL -> {
                    // For EMAIL both email and password are required; if either is null, c stays
                    // null.
                    email?.let{
                        password?.let{
                            c = EmailAuthProvider.getCredential(email, password)
                        }
                    }
                }
                /*
                LoginProvider is facebook or not
                 */
                FACEBOOK -> {
                    // When no Facebook access token is present, the email/password pair is used,
                    // if both are given.
                    AccessToken.getCurrentAccessToken()?.let {
                        c = FacebookAuthProvider.getCredential(it.token)
                    } ?: run { email?.let {
                        password?.let{
                            c = EmailAuthProvider.getCredential(email, password)
                        }
                    }}
                }
                /*
                LoginProvider is google or not
                 */
                GOOGLE -> GoogleSignInHelper.getIdToken(context)?.let {
                    // The Google ID token alone makes the credential; the access token argument is
                    // null.
                    c = GoogleAuthProvider.getCredential(it, null)
                } ?: run { email?.let{
                    password?.let{
                        c = EmailAuthProvider.getCredential(email, password)
                    }
                }}

                // The fallback also runs when a verification ID exists but no SMS code does,
                // because the inner let then yields null.
                PHONE ->
                    PhoneCredentialHelper.getVerificationId(context)?.let { verificationId ->
                        PhoneCredentialHelper.getSmsCode(context)?.let { smsCode ->
                            c = PhoneAuthProvider.getCredential(verificationId, smsCode)
                        }
                    } ?: run { email?.let{
                        password?.let{
                            c = EmailAuthProvider.getCredential(email, password)
                        }
                    }}
                else -> {}
            }

            return c
        }

        /**
         * Every call goes through FirebaseAuthProvider with this instance's config, so all methods
         * share whatever FirebaseAuth it returns for that context and config.
         */
        private fun getFirebaseAuth(): FirebaseAuth {
            return FirebaseAuthProvider.getFirebaseAuth(context, config)
        }

        /**
         * False when there is no current user.
         */
        override fun isAnonymous(): Boolean {
            return getFirebaseAuth().currentUser?.isAnonymous ?: false
        }

        /**
         * A user without an email, such as an anonymous one, counts as not connected.
         */
        override fun isConnected(): Boolean {
            return getCurrentUser()?.email != null
        }

        /**
         * Signs in with a ready credential, such as a Google or Facebook one, and emits the token
         * together with the new-user flag.
         */
        override fun loginFirebase(credential: AuthCredential): Single<UserConnectionInfo> {
            synchronized(lock) {
                val result = SingleSubject.create<UserConnectionInfo>()
                val taskAuthResult = getFirebaseAuth()
                    .signInWithCredential(credential)

                handleUserConnectionTask(taskAuthResult, result)

                return result
            }
        }

        /**
         * Reads the token stored by the sign-in paths; the !! throws when SessionStore returns
         * null.
         */
        override fun getCacheToken(): String {
            return SessionStore.getAuthToken(context)!!
        }

        /**
         * Null when no one is signed in; the reauthentication and linking methods fail early on
         * null.
         */
        override fun getCurrentUser(): FirebaseUser? {
            return getFirebaseAuth().currentUser
        }

        /*
        Helper classes ---------------------------------
         */
        class SilentLoginCallback(val subject: SingleSubject<String>, val token: String) : GoogleSignInHelper.SignInCallback {
            /**
             * Emits the Firebase token captured before the silent sign-in, not anything from
             * loginWrapper.
             */
            override fun onSuccess(loginWrapper: GoogleAuthSession) {
                subject.onSuccess(token)
                Logger.log("Silent Login succeed")
            }

            /**
             * Keeps the Google error as the cause of the Throwable emitted to the subject.
             */
            override fun onError(error: Throwable) {
                subject.onError(Throwable("getIdToken failed!", error))
                Logger.log("Silent Login failed: $error")
            }
        }
    }
}

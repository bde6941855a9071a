/*
 * Wraps Google Sign-In and turns each signed-in account into a GoogleAuthSession, which holds a
 * Firebase credential built from the account's ID token and a User filled from the profile.
 * initialize must run before startSignIn, signOut or signInSilently, because they use the lateinit
 * client. Interactive sign-in starts an intent from a fragment, and its result comes back through
 * handleActivityResult to the listener set by setListener. Silent sign-in instead reports through
 * a callback passed with each call.
 */
package auth.google

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.GoogleAuthProvider
import fr.torrolix.ticket.common.model.User

object GoogleSignInHelper {

    private lateinit var googleSignInClient: GoogleSignInClient
    private var listener: SignInListener? = null
        /**
         * The access token is passed as null, so the credential rests only on the ID token, which
         * is present because initialize requests it. Profile fields the account lacks stay null on
         * the User.
         */
        private fun createSession(account: GoogleSignInAccount): GoogleAuthSession {
        val authCredential = GoogleAuthProvider.getCredential(account.idToken, null)

        val user = User().apply {
            lastName = account.familyName
            firstName = account.givenName
            userMail = account.email
            userPictureUrl = account.photoUrl?.toString()
        }
        return GoogleAuthSession(authCredential, user)
    }

    // Uses the immediate result when available, otherwise waits for the pending task.
    private fun handleSilentSignIn(task: Task<GoogleSignInAccount>, callback: SignInCallback) {
        when {
            // A task that is not successful may still be pending or may already have failed. The
            // else branch covers both: the listener on a failed task still runs, and getResult
            // then throws, so the error reaches onError.
            task.isSuccessful() -> {
                val account = task.result

                when (account) {
                    null -> {
                        callback.onError(Throwable("L58: GoogleSignInHelper: silentLogin failed"))
                    }
                    else -> {
                        callback.onSuccess(createSession(account))
                    }
                }
            }
            else -> {
                task.addOnCompleteListener { resultTask ->
                    handleSignInResult(callback, resultTask)
                }
            }
        }
    }

    private fun handleSignInResult(callback: SignInCallback, resultTask: Task<GoogleSignInAccount>) {
        try {
            val account = resultTask.getResult(ApiException::class.java)!!
            callback.onSuccess(createSession(account))
        } catch (e: ApiException) {
            callback.onError(e)
        }
    }

    /**
     * requestIdToken makes accounts carry the ID token that createSession turns into a credential,
     * and requestEmail fills userMail.
     */
    fun initialize(context: Context, webClientId: String) {
        googleSignInClient = GoogleSignIn.getClient(
            context,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestEmail()
                .build()
        )
    }

    fun getIdToken(context: Context): String? =
        GoogleSignIn.getLastSignedInAccount(context)?.idToken

    fun isSignedIn(context: Context): Boolean =
        GoogleSignIn.getLastSignedInAccount(context)?.isExpired ?: false

    /**
     * The calling fragment must pass the returned intent data to handleActivityResult, or the
     * result is never turned into a session.
     */
    fun startSignIn(fragment: Fragment, requestCode: Int) {
        val intent = googleSignInClient.signInIntent
        fragment.startActivityForResult(intent, requestCode)
    }

    fun signOut() {
        googleSignInClient.signOut()
    }

    interface SignInListener {
        fun onSuccess(session: GoogleAuthSession)
        fun onFailure(e: ApiException)
    }

    /**
     * The outcome goes to whichever listener is set at that moment. With none set, a success is
     * dropped and a failure is only logged.
     */
    fun handleActivityResult(data: Intent?) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        try {
            val account = task.getResult(ApiException::class.java)!!
            val session = createSession(account)
            listener?.onSuccess(session)
        } catch (e: ApiException) {
            timber.log.Timber.e("Google Sign-In Result:failed code=" + e.statusCode)
            listener?.onFailure(e)
        }
    }
    fun signInSilently(callback: SignInCallback) {
        val task = googleSignInClient.silentSignIn()
        handleSilentSignIn(task, callback)
    }

    interface SignInCallback {
        fun onSuccess(session: GoogleAuthSession)
        fun onError(e: Throwable)
    }

    /**
     * Only one listener is held: a new one replaces the old one, and null clears it.
     */
    fun setListener(newListener: SignInListener?) {
        listener = newListener
    }
}

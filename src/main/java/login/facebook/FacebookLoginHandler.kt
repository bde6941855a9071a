/*
 * Turns a Facebook SDK login into the app's sign-in result. setupLoginButton asks for the email
 * and public profile permissions and routes each SDK callback to the listener. On success, the
 * access token becomes a Firebase credential and the current Facebook profile fills a User. The
 * hosting screen must pass its activity results to onActivityResult, or the registered callback
 * never fires.
 */
package login.facebook

import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.firebase.auth.FacebookAuthProvider
import fr.torrolix.ticket.common.model.User

/**
 * Binds the Facebook SDK login button to a listener: a successful login is turned into a
 * FacebookLoginResult (Firebase credential from the access token, names from the Facebook profile).
 */
class FacebookLoginHandler {

    /**
     * This same instance is registered on the button and must be the one given the activity
     * results, so keep one handler per login button.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    interface FacebookLoginListener {
        fun onSuccess(loginWrapper: FacebookLoginResult)
        fun onCancel()
        fun onError(error: FacebookException)
    }

    fun setupLoginButton(button: LoginButton, listener: FacebookLoginListener) {
        button.setPermissions("email", "public_profile")
        button.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                listener.onSuccess(createResult(result.accessToken))
            }

            override fun onCancel() {
                listener.onCancel()
            }

            override fun onError(error: FacebookException) {
                listener.onError(error)
            }
        })
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        callbackManager.onActivityResult(requestCode, resultCode, data)

    private fun createResult(accessToken: AccessToken): FacebookLoginResult {
        val credential = FacebookAuthProvider.getCredential(accessToken.token)
        // If no current profile is set, the names and picture URL stay null, but the credential is
        // still returned.
        val profile = Profile.getCurrentProfile()
        val user = User().apply {
            firstName = profile?.firstName
            lastName = profile?.lastName
            // The picture URI is requested at 200 by 200 and stored as a string.
            userPictureUrl = profile?.getProfilePictureUri(200, 200)?.toString()
        }
        return FacebookLoginResult(credential, user)
    }
}

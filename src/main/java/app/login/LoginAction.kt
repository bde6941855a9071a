/*
 * Closed set of login-flow inputs, so a `when` over LoginAction can be exhaustive; each case
 * carries only its step's data, and Reset carries none.
 */
package app.login

import android.content.Context
import fr.torrolix.ticket.common.model.User
import login.facebook.FacebookLoginResult
import auth.google.GoogleAuthSession

sealed class LoginAction {
    class BiometricLogin(val context: Context, val email: String?, val password: String?, val isBiometry: Boolean) : LoginAction()
    class EmailLogin(val email: String, val password: String) : LoginAction()
    class PrimaryLogin(val loginWrapper: FacebookLoginResult) : LoginAction()
    class PhoneVerification(val token: String, val isNewUser: Boolean, val phoneNumber: String) : LoginAction()
    class SecondaryLogin(val loginWrapper: GoogleAuthSession) : LoginAction()
    class ContextAction(val context: Context) : LoginAction()
    /**
     * The user is private, so receivers can match this case but cannot read the user from it.
     */
    class UserLoggedIn(private val user: User) : LoginAction()
    class UserSelected(val user: User) : LoginAction()
    object Reset : LoginAction()
}

package login

import auth.LoginProvider
import com.google.firebase.auth.AuthCredential
import fr.torrolix.ticket.common.model.User

/**
 * A third-party sign-in ready to be exchanged for an app session: the provider, the Firebase
 * credential it gave and the profile details it knows about the user.
 */
open class LoginWrapper(val provider: LoginProvider, private val credential: AuthCredential, val user: User) {

    fun token(): AuthCredential = credential
}

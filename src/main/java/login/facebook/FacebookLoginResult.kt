package login.facebook

import auth.LoginProvider
import com.google.firebase.auth.AuthCredential
import fr.torrolix.ticket.common.model.User
import login.LoginWrapper

/**
 * Tags the login as FACEBOOK and carries the Firebase credential and the profile user.
 */
class FacebookLoginResult(authCredential: AuthCredential, user: User) : LoginWrapper(LoginProvider.FACEBOOK, authCredential, user)

/*
 * A login wrapper tagged as a Google login that bundles a Firebase credential with the user
 * profile.
 */
package auth.google

import auth.LoginProvider
import login.LoginWrapper
import com.google.firebase.auth.AuthCredential
import fr.torrolix.ticket.common.model.User

class GoogleAuthSession(authCredential: AuthCredential, user: User) : LoginWrapper(LoginProvider.GOOGLE, authCredential, user)

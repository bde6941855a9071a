/*
 * Closed set of outcomes a login flow can report, letting an observer handle each one with an
 * exhaustive `when`.
 */
package app.login

import fr.torrolix.ticket.common.model.User

sealed class LoginState {
    class Loading(val isLoading: Boolean) : LoginState()
    class Idle : LoginState()
    class Error(val message: String) : LoginState()
    class Success(val user: User, private val ignoreAnonymization: Boolean = false) : LoginState()
    class Toast(val message: String?) : LoginState()
    object Dismissed : LoginState()
    class Empty : LoginState()
    class ProfilesLoaded(val token: String, val profiles: List<User>) : LoginState()
    class UserLoaded(val user: User) : LoginState()
    /**
     * Like Success's flag, this user is private, so outside code sees only which case it is.
     */
    class UserPending(private val user: User) : LoginState()
}

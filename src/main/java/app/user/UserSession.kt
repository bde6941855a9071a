package app.user

import fr.torrolix.ticket.common.model.User
import torrolix.auth.AccountApi

/**
 * The logged-in account as the pass account service holds it: the current user (null when nobody
 * is logged in) and whether someone is logged in. Nothing is cached here; each read asks the
 * service.
 */
object UserSession {

    @get:JvmName("session")
    val instance: UserSession
        get() = this

    @get:JvmName("current")
    val currentUser: User?
        get() = AccountApi.getCurrentUser()

    @get:JvmName("logged")
    val isLogged: Boolean
        get() = AccountApi.isLogged()

    fun currentUser(): User? = currentUser

    fun getCurrentUser(): User? = currentUser

    fun isLogged(): Boolean = isLogged
}

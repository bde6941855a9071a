package auth

import fr.torrolix.ticket.service.apiclient.TorrolixPassAuthInterface

/**
 * Short access to the current pass authentication (the one PassAuthProvider holds).
 */
object AuthProvider {

    @get:JvmName("auth")
    val auth: TorrolixPassAuthInterface
        get() = PassAuthProvider.passAuth

    @get:JvmName("current")
    val currentAuth: TorrolixPassAuthInterface
        get() = PassAuthProvider.passAuth

    fun getAuth(): TorrolixPassAuthInterface = auth

    fun getCurrentAuth(): TorrolixPassAuthInterface = currentAuth
}

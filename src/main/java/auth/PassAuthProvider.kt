package auth

import android.content.Context
import fr.torrolix.ticket.common.model.FirebaseConfiguration
import fr.torrolix.ticket.service.apiclient.TorrolixPassAuthInterface
import torrolix.auth.TorrolixPassAuthProvider

/**
 * The app's entry to the pass authentication (Firebase sign-in and ID tokens). The instance is the
 * one created by TorrolixPassAuthProvider.initAuth, which must run (App.onCreate) before any member
 * here is read.
 */
object PassAuthProvider {

    @get:JvmName("passAuth")
    val passAuth: TorrolixPassAuthInterface
        get() = TorrolixPassAuthProvider.getTorrolixPassAuth()

    @get:JvmName("provider")
    val instance: PassAuthProvider
        get() = this

    fun getPassAuth(): TorrolixPassAuthInterface = passAuth

    fun getInstance(): TorrolixPassAuthInterface = passAuth

    fun getAuthService(): TorrolixPassAuthInterface = passAuth

    /** Starts the pass authentication on the app's own Firebase configuration. */
    fun initAuth(context: Context, config: FirebaseConfiguration): TorrolixPassAuthInterface =
        TorrolixPassAuthProvider.initAuth(context, config)
}

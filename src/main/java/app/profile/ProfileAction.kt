/*
 * Lists the inputs ProfileViewModel accepts; its transform splits them by subclass, each type
 * feeding one stream that answers with ProfileState values.
 */
package app.profile

import fr.torrolix.ticket.common.model.User
import java.io.File

sealed class ProfileAction {
    class SelectProfile(val token: String, val profileId: String) : ProfileAction()
    class CheckWallet protected constructor() : ProfileAction() {
        lateinit var user: User
    }
    class GetUser() : ProfileAction()
    class CreateProfile(val profile: User, val picture: File?) : ProfileAction()
    object Logout : ProfileAction()
}

/*
 * Lists the outputs ProfileViewModel emits: OnLoading(true) and OnLoading(false) wrap every
 * request except the wallet check, with results, errors or logout success between them.
 */
package app.profile

import fr.torrolix.ticket.common.model.User

sealed class ProfileState {
    class ProfileSelected(val user: User) : ProfileState()
    class OnError(val message: String?) : ProfileState()
    object OnFailure : ProfileState()
    class OnWallet(val user: User) : ProfileState()
    class OnUserLoaded(val user: User) : ProfileState()
    class OnProfileCreated(val profile: User) : ProfileState()
    class OnLoading(val isLoading: Boolean) : ProfileState()
    object OnLogoutSucceed : ProfileState()
}

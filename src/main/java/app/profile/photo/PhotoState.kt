/*
 * States the profile photo screen renders: a loading flag, a loaded user, idle, or failure.
 */
package app.profile.photo

import fr.torrolix.ticket.common.model.User

sealed class PhotoState {
    class OnLoading(val isLoading: Boolean) : PhotoState()
    class Loaded(val user: User) : PhotoState()
    class Idle() : PhotoState()
    object Failed : PhotoState()
}

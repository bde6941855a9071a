/*
 * Lists what the profile view model emits: the saved user, a failure message as Error or
 * NetworkError, and loading start and stop flags.
 */
package personalinfo

import fr.torrolix.ticket.common.model.User

sealed class PersonalInfosState {
    class UpdateSuccess(val user: User) : PersonalInfosState()
    class Error(val message: String?) : PersonalInfosState()
    class NetworkError(private val message: String?) : PersonalInfosState()
    class OnLoading(val isLoading: Boolean) : PersonalInfosState()
}

/*
 * Lists the states the sign-up screen can receive: a created user, error text, loading toggles and
 * the ticket requirement.
 */
package signup

import fr.torrolix.ticket.common.model.User

sealed class SignUpState {
    class Success(val user: User) : SignUpState()
    class Error(val message: String?) : SignUpState()
    class OnLoading(val isLoading: Boolean) : SignUpState()
    class TicketsRequired(val hasToUseTickets: Boolean) : SignUpState()
}

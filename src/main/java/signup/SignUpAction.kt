/*
 * Defines the two inputs the sign-up view model handles: a ticket-requirement check and a
 * submitted registration form.
 */
package signup

import java.io.File

sealed class SignUpAction {
    object CheckTickets : SignUpAction()
    class SignUpForm(
        val email: String,
        val password: String,
        val firstName: String,
        val lastName: String,
        val phone: String,
        val profilePicture: File?,
        val birthdayDate: String?,
    ) : SignUpAction()
}

/*
 * Lists the states the email-change screen can receive: loading on or off, an error message,
 * invalid credentials, success, or an address already in use.
 */
package app.account.email

sealed class EmailModificationState {

    class OnLoading(
        val isLoading: Boolean
    ) : EmailModificationState()

    class Error(
        val message: String?

    ) : EmailModificationState()

    class InvalidCredentials() : EmailModificationState()
    class Completed : EmailModificationState()
    class UserCollision : EmailModificationState()

}

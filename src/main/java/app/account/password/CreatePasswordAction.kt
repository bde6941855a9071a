/*
 * Holds the request to link an email and password to the account.
 */
package app.account.password

sealed class CreatePasswordAction {

    class LinkAccount(
        val email: String,
        val password: String
    ) : CreatePasswordAction()

}

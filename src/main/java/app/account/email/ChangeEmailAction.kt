/*
 * Holds the single email-change request: the user and the password confirming it.
 */
package app.account.email

import fr.torrolix.ticket.common.model.User

sealed class ChangeEmailAction {

    class UpdateEmail(val user: User,
                      val password:String
                      ) : ChangeEmailAction()

}

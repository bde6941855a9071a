/*
 * Lists the inputs the deletion screens send: setup for the account or for a given profile, the
 * anonymization page request, a token update, logout, and disabling a profile.
 */
package app.nav

import fr.torrolix.ticket.common.model.User

/**
 * Actions of the account and profile deletion screens.
 */
sealed class DeletionAction {
    object Init : DeletionAction()
    class InitProfile(val profile: User) : DeletionAction()
    object RequestAnonymizationModalUrl : DeletionAction()
    class UpdateToken(val token: String) : DeletionAction()
    object Logout : DeletionAction()
    class DisableProfile(val profile: String) : DeletionAction()
}

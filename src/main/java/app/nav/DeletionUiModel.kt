package app.nav

import fr.torrolix.ticket.common.model.NetworkItem
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.User

/**
 * States of the account and profile deletion screens.
 */
sealed class DeletionUiModel {
    class Loading(val loading: Boolean) : DeletionUiModel() {
        val visible: Boolean get() = loading
        val shown: Boolean get() = loading
    }
    class UserLoaded(val user: User) : DeletionUiModel()
    class NetworksLoaded(val networks: List<NetworkItem>) : DeletionUiModel()
    class TicketsLoaded(val tickets: List<Ticket>) : DeletionUiModel()
    class ProfileDisabled(val user: User) : DeletionUiModel()
    class AnonymizationModal(val url: String?) : DeletionUiModel()
    /** completed is true when the account was anonymized (token update then logout). */
    class Completed(val completed: Boolean = false) : DeletionUiModel()
    class Error(val throwable: String?) : DeletionUiModel()
    object NetworkError : DeletionUiModel()
}

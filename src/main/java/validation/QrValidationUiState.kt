package validation

import fr.torrolix.ticket.common.model.Ticket

/** What the QR validation screen shows after a validation request. */
sealed class QrValidationUiState {
    /** The ticket as validated by the server (or offline), now the current ticket. */
    class Success(val ticket: Ticket) : QrValidationUiState()

    /** The session is no longer valid: the user must sign in again. */
    object TokenInvalid : QrValidationUiState()

    /** Any other failure; [source] is turned into the message shown. */
    class Error(val source: Throwable) : QrValidationUiState()
}

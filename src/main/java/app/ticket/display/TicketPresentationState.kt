package app.ticket.display

import fr.torrolix.signedticket.entities.EValidation

/** What the ticket presentation activity and its screens show. */
sealed class TicketPresentationState {
    /** The QR screen's ticket. */
    class ValidatedState(val validation: EValidation) : TicketPresentationState()
    /** The validation screen's ticket, still in its validation window. */
    class Validation(val validation: EValidation) : TicketPresentationState()
    /** The validation screen's ticket, its validation exhausted. */
    class Expired(val validation: EValidation) : TicketPresentationState()
    class AvatarLoaded(val url: String) : TicketPresentationState()
    class BackgroundLoaded(val url: String) : TicketPresentationState()
    class LogoLoaded(val url: String) : TicketPresentationState()
    class GoBack : TicketPresentationState()
    class Close : TicketPresentationState()
    class QrButtonPressed : TicketPresentationState()
    class TokenError(val throwable: Throwable) : TicketPresentationState()
    class Failure(val throwable: Throwable) : TicketPresentationState()
}

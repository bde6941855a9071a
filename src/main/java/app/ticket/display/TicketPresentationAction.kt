package app.ticket.display

/** What the ticket presentation screens report to [TicketViewModel]. */
sealed class TicketPresentationAction {
    /** The QR screen is shown. */
    class Init : TicketPresentationAction()
    /** The validation screen is shown. */
    class Ready : TicketPresentationAction()
    /** The validation is on screen: its pictures may be loaded. */
    class Opened : TicketPresentationAction()
    /** Back, or a tap on the validity animation. */
    class Close : TicketPresentationAction()
    class CloseClicked : TicketPresentationAction()
    /** Switch from the validation to its QR code. */
    class Switch : TicketPresentationAction()
    /** Whether the validation is exhausted. */
    class ValidityDark(val isDark: Boolean) : TicketPresentationAction()
    class Error(val throwable: Throwable) : TicketPresentationAction()
}

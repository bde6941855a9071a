package booking

sealed class BookingAction {
    /** The chosen option's code is redeemed for the user. */
    data class Submit(val code: String) : BookingAction()
}

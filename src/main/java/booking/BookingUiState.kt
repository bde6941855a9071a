package booking

sealed class BookingUiState {
    data class Loading(val loading: Boolean) : BookingUiState()

    /** The code was accepted: the booked ticket is in the wallet. */
    object NavigateBack : BookingUiState()

    data class Error(val message: String?) : BookingUiState()

    object TokenError : BookingUiState()
}

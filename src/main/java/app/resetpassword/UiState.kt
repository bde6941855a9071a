package app.resetpassword

/**
 * States of the forgotten-password screen.
 */
sealed class UiState {
    class LoadingState(val isLoading: Boolean) : UiState()
    class ErrorState(val error: String?) : UiState()
    object EmailSentState : UiState()
}

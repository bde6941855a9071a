package app.contact

/**
 * All possible states of the ViewState
 */
sealed class ContactState {
    /**
     * Each load emits this with true first and with false after its result.
     */
    class Loading(val isLoading: Boolean) : ContactState()
    class ShowContact(val textContact: String?) : ContactState()
    class ShowError(val message: String? = null) : ContactState()
}

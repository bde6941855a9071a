/*
 * States sent to the screen: a loading flag, a loaded history, or an error message.
 */
package app.transfer.history

sealed class TransferHistoryState {
    class OnLoading(val isLoading: Boolean) : TransferHistoryState()
    class Loaded(val transfersHistory: TransfersHistory) : TransferHistoryState()
    class Error(private val message: String?) : TransferHistoryState()
}

/*
 * Actions the transfer history view model accepts; loading the history is the only one.
 */
package app.transfer.history

sealed class TransferHistoryAction {
    class LoadTransferHistory() : TransferHistoryAction()
}

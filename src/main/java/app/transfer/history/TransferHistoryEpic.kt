/*
 * Turns load actions into history states. Each load fetches transfers, splits them into sent and
 * received by comparing the issuer with the current user's profile id, and merges entries that
 * share a date and product. It emits a Loaded state between loading on and loading off, or an
 * Error state instead. Loaded states are replayed to late subscribers, while other states pass
 * through live.
 */
package app.transfer.history

import app.api.TicketApi
import app.arch.BaseViewModel
import torrolix.auth.AccountApi
import app.di.Injector
import app.transfer.history.Transfers as Transfer
import fr.torrolix.ticket.service.model.CustomersItem
import io.reactivex.Observable
import io.reactivex.functions.Function
import javax.inject.Inject

class TransferHistoryEpic : BaseViewModel<TransferHistoryAction, TransferHistoryState>() {

    @Inject
    lateinit var ticketRepository: TicketApi

    /**
     * Puts OnLoading(true) before a fetch's states and OnLoading(false) after it completes. Since
     * onErrorReturn completes the stream after emitting Error, loading is turned off on failure
     * too.
     */
    private fun Observable<TransferHistoryState>.addLoading(): Observable<TransferHistoryState> =
        startWith(TransferHistoryState.OnLoading(true)).concatWith(Observable.just(TransferHistoryState.OnLoading(false)))

    private fun findCustomerName(customers: List<CustomersItem>?, id: Int?): String {
        val customer = customers?.firstOrNull { it.id == id }
        return "${customer?.firstName} ${customer?.lastName}"
    }

    private fun fetchTransfers(action: TransferHistoryAction.LoadTransferHistory): Observable<TransferHistoryState> {
        val currentUser = AccountApi.getCurrentUser()
        val customerId = currentUser?.profileId
        return ticketRepository.getTransferHistory()
            .flatMap { response ->
                val sentTransfers = mutableListOf<Transfer>()
                val receivedTransfers = mutableListOf<Transfer>()
                response.data?.transfers?.forEach {
                    // Ids are compared as strings. When there is no current user or no profile id,
                    // nothing matches, so every transfer counts as received.
                    if (it.issuerCustomerId.toString() == customerId) {
                        // A sent entry carries the recipient's name, id string and avatar URL; a
                        // received entry below carries the issuer's instead.
                        sentTransfers.add(
                            Transfer(
                                it.contractLabel ?: "",
                                1,
                                it.createdAt ?: "",
                                findCustomerName(response.data?.customers, it.recipientCustomerId),
                                it.recipientCustomerId.toString(),
                                response.data?.customers?.find { customer -> customer.id == it.recipientCustomerId }?.avatarUrl
                            )
                        )
                    }
                    if (it.issuerCustomerId.toString() != customerId) {
                        receivedTransfers.add(
                            Transfer(
                                it.contractLabel ?: "",
                                1,
                                it.createdAt ?: "",
                                findCustomerName(response.data?.customers, it.issuerCustomerId),
                                it.issuerCustomerId.toString(),
                                response.data?.customers?.find { customer -> customer.id == it.issuerCustomerId }?.avatarUrl
                            )
                        )
                    }
                }
                // Combine transfers with same date and product name
                val transfersHistory = TransfersHistory(groupTransfers(sentTransfers), groupTransfers(receivedTransfers))
                // Each response yields exactly one Loaded state; a failed request becomes an Error
                // state through ErrorMapper.
                Observable.just<TransferHistoryState>(
                    TransferHistoryState.Loaded(transfersHistory),
                )
            }
            .onErrorReturn(ErrorMapper())
            .addLoading()
    }

    /**
     * Groups by equal date and product name, keeping groups in order of first appearance. For
     * example, three transfers of one product on one date, each with quantity 1, become one entry
     * with quantity 3.
     */
    private fun groupTransfers(transfers: List<Transfer>): List<Transfer> {
        val grouped = transfers.groupBy { transfer ->
            Pair(transfer.transferDate, transfer.productName)
        }
        return grouped.map { (_, transfers) ->
            transfers.first().apply {
                quantity = transfers.sumOf { it.quantity }
            }
        }
    }

    /**
     * The tab pages subscribe after the screen has sent its first load, and the base stream does not
     * replay: the last history loaded is kept and given to each new subscriber.
     */
    private val lastLoaded = super.getUiModel().ofType(TransferHistoryState.Loaded::class.java).replay(1).autoConnect(0)

    /**
     * Loaded states come only from lastLoaded, so a subscriber gets the latest history once and
     * then each new one, without duplicates. lastLoaded connects when it is built
     * (autoConnect(0)), so a history loaded before anyone subscribes is still kept.
     */
    override fun getUiModel(): Observable<TransferHistoryState> =
        super.getUiModel().filter { it !is TransferHistoryState.Loaded }.mergeWith(lastLoaded)

    /**
     * Only LoadTransferHistory actions are routed; ofType drops any other type. An error escaping
     * the merged stream becomes a final Error state.
     */
    override fun Observable<TransferHistoryAction>.transform(): Observable<TransferHistoryState> {
        val actions = this
        return Observable.mergeArray(
            actions.ofType(TransferHistoryAction.LoadTransferHistory::class.java).let(::handleLoadAction),
        )
            .onErrorReturn(ErrorMapper())
    }

    /**
     * flatMap runs fetches concurrently, so a second load sent before the first finishes can
     * interleave their loading and Loaded states.
     */
    private fun handleLoadAction(loadActions: Observable<TransferHistoryAction.LoadTransferHistory>): Observable<TransferHistoryState> {
        return loadActions
            .flatMap { action ->
                fetchTransfers(action)
            }
    }

    /**
     * Maps any throwable to an Error state with its message, which may be null.
     */
    private class ErrorMapper : Function<Throwable, TransferHistoryState> {
        override fun apply(throwable: Throwable): TransferHistoryState {
            return TransferHistoryState.Error(throwable.message)
        }
    }

    /**
     * Fills the lateinit ticketRepository; this must happen before any load is fetched.
     */
    override fun inject(component: Injector) {
        component.inject(this)
    }

}

/*
 * Turns a stream of history actions into view states. LoadHistory fetches the history list through
 * the injected TicketApi and keeps only entries of the configured network, while PrintInvoice
 * fetches a print stream for one order. Each request runs on the io scheduler and is delivered on
 * the main thread, with an OnLoading(true) state before it and OnLoading(false) after it. A
 * throwable from either branch becomes one error state through ErrorMapper. ticketRepository is
 * lateinit and is set by inject, so inject must run before the first action arrives.
 */
package app.history

import app.api.TicketApi
import app.arch.BaseViewModel
import app.config.AppConfig
import app.di.Injector
import app.error.isTokenInvalidError
import app.helpers.getErrorMessage
import fr.torrolix.grandlac.App
import fr.torrolix.ticket.service.model.History
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.InputStream
import javax.inject.Inject

class HistoryViewModel : BaseViewModel<HistoryAction, HistoryState> () {
    @Inject
    lateinit var ticketRepository: TicketApi

    override fun inject(component: Injector) {
        component.inject(this)
    }

    /**
     * The two branches run side by side. onErrorReturn replaces a failure with one error state and
     * then completes the merged stream.
     */
    override fun Observable<HistoryAction>.transform(): Observable<HistoryState> {
        val actions = this
        val loadActions = handleLoadHistory(actions.ofType(HistoryAction.LoadHistory::class.java))

        val printActions = downloadInvoice(actions.ofType(HistoryAction.PrintInvoice::class.java))

        return Observable
            .mergeArray(loadActions, printActions)
            .onErrorReturn(HistoryViewModel.ErrorMapper())
    }

    /**
     * concatWith subscribes only after the source completes, so OnLoading(false) follows a
     * successful result but is not emitted after an error.
     */
    private fun Observable<HistoryState>.addLoading() = this
        .startWith(HistoryState.OnLoading(true))
        .concatWith(Observable.just(HistoryState.OnLoading(false)))

    /**
     * flatMap starts a request for every LoadHistory without waiting for earlier ones, so
     * overlapping requests can interleave their states.
     */
    private fun handleLoadHistory(actions: Observable<HistoryAction.LoadHistory>): Observable<HistoryState> {
        return actions
            .flatMap(::loadHistory)
    }

    private fun downloadInvoice(actions: Observable<HistoryAction.PrintInvoice>): Observable<HistoryState> {
        return actions
            .flatMap(::printInvoice)
    }

    private fun loadHistory(action: HistoryAction.LoadHistory): ObservableSource<HistoryState> {
        // scheduler for the request, then scheduler for delivering its result
        return ticketRepository.getHistory()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .flatMap(::filterByNetwork)
            .addLoading()
    }

    private fun filterByNetwork(history: List<History>): ObservableSource<HistoryState> {
        // Keeps entries whose networkId equals AppConfig.getNetworkIdString(). If none match,
        // Loaded is still emitted, with an empty list.
        val historyFiltered = history.filter { it.networkId == AppConfig.getNetworkIdString() } as ArrayList<History>
        return Observable.just(HistoryState.Loaded(historyFiltered))
    }

    /**
     * A null orderId throws when this mapper runs, and flatMap passes that throwable downstream as
     * an error, where ErrorMapper turns it into an error state.
     */
    private fun printInvoice(action: HistoryAction.PrintInvoice): ObservableSource<HistoryState> {
        // scheduler for the request, then scheduler for delivering its result
        return ticketRepository.getPrintOrder(action.history.orderId!!)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .flatMap { result -> toInvoiceState(action, result) }
            .addLoading()
    }

    private fun toInvoiceState(action: HistoryAction.PrintInvoice, input: InputStream): ObservableSource<HistoryState> {
        return Observable.just(HistoryState.InvoiceReady(input, action.history))
    }

    /**
     * Used by onErrorReturn in transform, so every throwable from either branch passes through
     * here.
     */
    class ErrorMapper : Function<Throwable, HistoryState> {
        override fun apply(t: Throwable): HistoryState = t.toErrorState()

        private fun Throwable.toErrorState(): HistoryState {
            // log the error
            timber.log.Timber.e(this)
            // Errors that isTokenInvalidError reports become NetworkError and all others become
            // ErrorMessage. Both carry the text from getErrorMessage with the application context.
            return if (this.isTokenInvalidError()) {
                HistoryState.NetworkError(this.getErrorMessage(App.getContext()))
            } else {
                HistoryState.ErrorMessage(this.getErrorMessage(App.getContext()))
            }
        }
    }
}

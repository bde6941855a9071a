/*
 * Maps every WalletAction to WalletUiModel values. Loaded lists fan out into separate in-use and
 * to-use models, selections map one to one, and refresh passes straight through. All branches are
 * merged, so the output order follows the order in which actions arrive. Loading(true) comes
 * first, and Loading(false) is appended only when the action stream itself completes, not after
 * each action.
 */
package ticket.wallet.ui

import app.ui.base.BaseViewModel as BaseProcessor
import io.reactivex.Observable

class WalletProcessor : BaseProcessor<WalletAction, WalletUiModel>() {

    override fun Observable<WalletAction>.transformActions(): Observable<WalletUiModel> {
        return Observable.mergeArray(
            handleTickets(ofType(WalletAction.TicketsLoaded::class.java)),
            handleNetworkTickets(ofType(WalletAction.NetworkTicketsLoaded::class.java)),
            handleRefresh(ofType(WalletAction.RefreshWallet::class.java)),
            ofType(WalletAction.TicketSelected::class.java).map { WalletUiModel.TicketDetails(it.ticket) },
            ofType(WalletAction.TicketCodeRequested::class.java).map { WalletUiModel.TicketCode(it.ticket) },
            ofType(WalletAction.SelectedTickets::class.java).map { WalletUiModel.Tickets(it.tickets) },
            ofType(WalletAction.NetworkSelected::class.java).map { WalletUiModel.NetworkDetails(it.network) },
            ofType(WalletAction.NetworkChanged::class.java).map { WalletUiModel.NetworkSelection(it.network) },
            ofType(WalletAction.SessionSelected::class.java).map { WalletUiModel.Session(it.sessionCode) },
        ).startWith(WalletUiModel.Loading(true))
            .concatWith(Observable.just(WalletUiModel.Loading(false)))
    }

    private fun handleTickets(actions: Observable<WalletAction.TicketsLoaded>): Observable<WalletUiModel> =
        actions.flatMap {
            // Emits InUseTickets before ToUseTickets for each load.
            Observable.fromArray(
                WalletUiModel.InUseTickets(it.inUse),
                WalletUiModel.ToUseTickets(it.toUse)
            )
        }

    private fun handleNetworkTickets(actions: Observable<WalletAction.NetworkTicketsLoaded>): Observable<WalletUiModel> =
        actions.flatMap {
            // Uses the same split as handleTickets, but with the tickets grouped per network.
            Observable.fromArray(
                WalletUiModel.NetworkInUseTickets(it.inUse),
                WalletUiModel.NetworkToUseTickets(it.toUse)
            )
        }

    /**
     * Each refresh action yields one RefreshWallet model.
     */
    private fun handleRefresh(actions: Observable<WalletAction.RefreshWallet>): Observable<WalletUiModel> =
        actions.flatMap { Observable.just(WalletUiModel.RefreshWallet) }
}

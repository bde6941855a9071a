/*
 * Handles the splash screen's two startup actions: refreshing the network configuration and
 * checking the wallet. Each action type goes to its own branch, and the branches are merged. Both
 * branches turn their own errors into a logged SplashError, so no outer error handler is attached.
 * A refreshed configuration is stored in the shared OrderConfigHolder before NetworkUpdated is
 * emitted.
 */
package app.splash

import app.api.TicketApi
import app.arch.BaseViewModel
import app.config.AppConfig
import app.config.OrderConfigHolder
import app.di.Injector
import logging.Logger
import torrolix.auth.CoreApi
import app.splash.SplashState.NetworkUpdated
import app.splash.SplashState.SplashError
import app.splash.SplashState.WalletStatus
import fr.torrolix.ticket.service.model.NetworkConfigResponse
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import javax.inject.Inject

class SplashViewModel : BaseViewModel<SplashAction, SplashState>() {
    @Inject
    lateinit var ticketRepository: TicketApi

    override fun Observable<SplashAction>.transform(): Observable<SplashState> {
        val actions = this
        val checkWallet = actions.ofType<SplashAction.CheckWallet>().checkWallet()
        val updateNetworkConfig = actions.ofType<SplashAction.UpdateNetwork>().updateNetworkConfig()
        return Observable.mergeArray(checkWallet,updateNetworkConfig)
    }

    /**
     * The connection-status result is passed as the isEmptyWallet flag of WalletStatus; an error
     * yields SplashError instead.
     */
    private fun Observable<SplashAction.CheckWallet>.checkWallet(): Observable<SplashState> =
        flatMap { action ->
            ticketRepository.getConnectionStatus()
                .flatMapObservable { isEmptyWallet -> isEmptyWallet.toWalletState() }
                .onErrorReturn { it.toNetworkErrorState() }
        }

    private fun Boolean.toWalletState(): Observable<SplashState> =
        Observable.just<SplashState>(WalletStatus(this))


    /**
     * Logs the error. Every failure collapses to the single SplashError object, so the cause never
     * reaches the screen.
     */
    private fun Throwable.toNetworkErrorState(): SplashState {
        Logger.d(this)
        return SplashError
    }

    private fun Observable<SplashAction.UpdateNetwork>.updateNetworkConfig(): Observable<SplashState> =
        flatMap {
            // As in checkWallet, errors here are converted to a state.
            CoreApi.getNetworkConfig(AppConfig.getNetworkId())
                .toObservable()
                .flatMap { handleNetworkConfig(it) }
                .onErrorReturn { it.toNetworkErrorState() }
        }

    private fun handleNetworkConfig(it: NetworkConfigResponse): Observable<SplashState> =
        it.run {
            // Stored before NetworkUpdated is emitted, so an observer reacting to that state can
            // already read the new config.
            OrderConfigHolder.networkConfig = it.data
            Observable.just<SplashState>(NetworkUpdated)
        }

    override fun inject(component: Injector) {
        component.inject(this)
    }
}

/*
 * Each LoadCgv intent gets its own stream of screen states from onLoadCgv. textRepository is set
 * by inject and must be set before the first LoadCgv reaches onLoadCgv, or the lateinit read
 * throws.
 */
package app.cgv

import app.api.NetworkInfoApi
import app.arch.BaseViewModel
import app.config.AppConfig
import app.di.Injector
import app.helpers.getErrorMessage
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * Loads the network's terms of use (CGV) and shows them; a failed load becomes one ShowError.
 */
class CgvViewModel : BaseViewModel<CgvIntent, CgvState>() {
    @Inject
    lateinit var textRepository: NetworkInfoApi

    /**
     * onErrorReturn turns a failure into ShowError before concatWith runs, so a failed fetch still
     * ends with Loading(false): Loading(true), then ShowCgv or ShowError, then Loading(false).
     */
    private fun onLoadCgv(intent: CgvIntent.LoadCgv): Observable<CgvState> =
        textRepository.getTermsOfUse(AppConfig.networkIdString)
            .subscribeOn(Schedulers.io())
            .map<CgvState> { CgvState.ShowCgv(it) }
            .onErrorReturn { error ->
                Timber.d(error)
                CgvState.ShowError(error.getErrorMessage(getApplication()))
            }
            .startWith(CgvState.Loading(true))
            .concatWith(Observable.just(CgvState.Loading(false)))

    /**
     * ofType drops every other intent type; flatMap lets two quick LoadCgv intents run at once and
     * interleave their states.
     */
    override fun Observable<CgvIntent>.transform(): Observable<CgvState> =
        ofType(CgvIntent.LoadCgv::class.java)
            .flatMap { onLoadCgv(it) }

    override fun inject(component: Injector) = component.inject(this)
}

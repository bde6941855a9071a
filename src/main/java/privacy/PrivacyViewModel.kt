/*
 * Turns privacy events into screen states. Only Load events are handled, and each one becomes its
 * own stream: the progress indicator shown, the policy text, then the indicator hidden. A failure
 * ends the stream with the indicator hidden and an Error carrying a readable message.
 */
package privacy

import app.api.NetworkInfoApi
import app.arch.BaseViewModel
import app.di.Injector
import app.helpers.getErrorMessage
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * Loads the privacy policy of a network. Each load shows the progress indicator until it ends; an
 * error hides it and becomes an Error state.
 */
class PrivacyViewModel : BaseViewModel<PrivacyEvent, PrivacyState>() {
    @Inject
    lateinit var networkInfoApi: NetworkInfoApi

    /**
     * A successful load emits NavigationBarVisibility(true), Content(text) and
     * NavigationBarVisibility(false), in that order.
     */
    private fun load(event: PrivacyEvent.Load): Observable<PrivacyState> =
        networkInfoApi.getPrivacyPolicy(event.networkId)
            .subscribeOn(Schedulers.io())
            .map<PrivacyState> { PrivacyState.Content(it) }
            .startWith(PrivacyState.NavigationBarVisibility(true))
            .concatWith(Observable.just(PrivacyState.NavigationBarVisibility(false)))
            .onErrorResumeNext { error: Throwable ->
                Timber.d(error)
                // The indicator is hidden before the error is shown, and the Content and the
                // closing hide are both skipped.
                Observable.just(
                    PrivacyState.NavigationBarVisibility(false),
                    PrivacyState.Error(error.getErrorMessage(getApplication()))
                )
            }

    /**
     * flatMap runs overlapping loads at the same time, so their states can interleave.
     */
    override fun Observable<PrivacyEvent>.transform(): Observable<PrivacyState> =
        ofType(PrivacyEvent.Load::class.java).flatMap { load(it) }

    override fun inject(component: Injector) = component.inject(this)
}

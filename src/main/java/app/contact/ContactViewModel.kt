/*
 * Turns each LoadContact intent into a stream of ContactState values. Online, the contact text is
 * fetched on the io scheduler, saved in PrefsStore, and then read back to be shown. Offline, only
 * the stored text is shown. Each request is wrapped in Loading(true) and Loading(false), and its
 * errors become ShowError through ErrorMapper. textRepository must be injected through inject
 * before transform runs.
 */
package app.contact

import android.content.Context
import app.api.NetworkInfoApi
import app.arch.BaseViewModel
import app.config.AccessibilityUtils
import app.config.AppConfig
import app.config.PrefsStore
import app.di.Injector
import app.helpers.getErrorMessage
import fr.torrolix.grandlac.App
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

class ContactViewModel : BaseViewModel<ContactIntent, ContactState>() {
    @Inject lateinit
    var textRepository: NetworkInfoApi

    /**
     * Emits Loading(true) before the wrapped states and Loading(false) only once they complete
     * normally, so an unhandled error would skip the closing Loading(false).
     */
    private fun withLoading(observable: Observable<ContactState>): Observable<ContactState> =
            observable.startWith(ContactState.Loading(true))
                    .concatWith(Observable.just(ContactState.Loading(false)))

    private fun showStoredContact(context : Context): Observable<ContactState> {
        val textContact = PrefsStore.getInstance(context).getString("PREF_CONTACT_CONTENT")
        return Observable.just(ContactState.ShowContact(textContact))
    }

    /**
     * Stores the response under the key that showStoredContact reads, so the text shown is the
     * value just read back from the store.
     */
    private fun saveAndShowContact(context : Context, contactResponse: String): ObservableSource<ContactState> {
        PrefsStore.getInstance(context).putString("PREF_CONTACT_CONTENT", contactResponse)
        return showStoredContact(context)
    }

    private fun onLoadContact(intent: ContactIntent.LoadContact): ObservableSource<ContactState> {
        val context = intent.context
        // Online: fetch, cache and show; offline: show the cached contact text
        val loadContact = if (AccessibilityUtils.isOnline()) {
            // The request runs on the io scheduler; its failures are mapped by ErrorMapper
            // below.
            textRepository.getContact(AppConfig.networkIdString)
                    .subscribeOn(Schedulers.io())
                    .flatMap { contactResponse -> saveAndShowContact(context, contactResponse) }
        } else {
            showStoredContact(context)
        }
        // Errors are mapped before withLoading, so a failed request still completes with ShowError
        // followed by Loading(false), and the outer stream keeps running.
        return withLoading(loadContact.onErrorReturn(ErrorMapper()))
    }

    /**
     * flatMap lets several loads run at once, so their states may interleave.
     */
    private fun loadContact(intents: Observable<ContactIntent.LoadContact>): Observable<ContactState> =
            intents.flatMap { onLoadContact(it) }

    override fun Observable<ContactIntent>.transform(): Observable<ContactState> {
        val actions = this
        return actions.run {
            // Load errors are mapped per request; onErrorReturn maps any other error into one
            // ShowError and then completes.
            Observable.mergeArray(
                    loadContact(ofType(ContactIntent.LoadContact::class.java))
            ).onErrorReturn(ErrorMapper())
        }
    }

    override fun inject(component: Injector) = component.inject(this)

    /**
     * Logs the error and turns it into ShowError, building the message with the app context rather
     * than the intent's.
     */
    private class ErrorMapper : Function<Throwable, ContactState> {
        override fun apply(error: Throwable): ContactState {
            Timber.d(error)
            val context = App.getAppContext()
            val message = error.getErrorMessage(context)
            return ContactState.ShowError(message)
        }
    }
}

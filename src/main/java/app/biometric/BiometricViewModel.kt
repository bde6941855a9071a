/*
 * Turns a stream of biometric actions into states by signing in through the injected account API.
 * Each Authenticate action starts its own sign-in on the io scheduler, and its result arrives on
 * the main thread between Loading(true) and Loading(false). A sign-in failure becomes an Error
 * state inside its own inner stream, so the outer stream keeps running. ErrorMapper handles only
 * errors that escape those inner streams, and it ends the outer stream with a single Error.
 */
package app.biometric

import app.api.AccountApi
import app.arch.BaseViewModel
import app.di.Injector
import app.helpers.getErrorMessage
import fr.torrolix.grandlac.App
import fr.torrolix.ticket.common.model.User
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

class BiometricViewModel : BaseViewModel<BiometricAction, BiometricState>() {

    @Inject
    lateinit var userRepository: AccountApi

    override fun inject(component: Injector) {
        component.inject(this)
    }

    override fun Observable<BiometricAction>.transform(): Observable<BiometricState> {
        return Observable.mergeArray(
            handleAuthenticate(ofType(BiometricAction.Authenticate::class.java))
        ).onErrorReturn(ErrorMapper())
    }

    private fun handleAuthenticate(authenticates: Observable<BiometricAction.Authenticate>): Observable<BiometricState> {
        // flatMap, not concatMap, so overlapping Authenticate actions run at the same time and
        // their states may interleave.
        return authenticates.flatMap { out -> authenticate(out) }
    }

    private fun authenticate(out: BiometricAction.Authenticate): Observable<BiometricState> {
        val email = out.email
        val password = out.password

        return userRepository
            .signIn(email = email, password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { user -> toAuthenticated(email, password, user) }
            .onErrorReturn { e -> mapError(e) }
            .addLoading()
    }

    // Emits a loading state before the stream starts and after it completes
    private fun Observable<BiometricState>.addLoading(): Observable<BiometricState> {
        // For a successful sign-in this yields Loading(true), Authenticated, Loading(false); on
        // failure the middle state is Error.
        return startWith(BiometricState.Loading(true))
            .concatWith(Observable.just(BiometricState.Loading(false)))
    }

    private fun toAuthenticated(
        email: String,
        password: String,
        user: User
    ): Observable<BiometricState> {
        // The signed-in user is not used; the state only echoes back the credentials that were
        // submitted.
        return Observable.just(BiometricState.Authenticated(email, password))
    }

    private fun mapError(throwable: Throwable): BiometricState.Error {
        return BiometricState.Error(throwable.getErrorMessage(App.getAppContext()))
    }

    class ErrorMapper : Function<Throwable, BiometricState.Error> {
        override fun apply(throwable: Throwable): BiometricState.Error {
            return mapError(throwable)
        }

        companion object {
            fun mapError(throwable: Throwable): BiometricState.Error {
                // Unlike the private mapError above, this variant logs the throwable before
                // mapping it to an Error state.
                Timber.d(throwable)
                return BiometricState.Error(
                    throwable.getErrorMessage(
                        App.getAppContext()
                    )
                )
            }
        }
    }
}

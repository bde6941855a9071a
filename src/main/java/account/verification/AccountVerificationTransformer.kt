/*
 * Turns verification events into states. Each SendVerificationEmail requests a verification email
 * and reports success or failure from the response, and each CheckVerification loads the user and
 * reports whether the parent account is verified. Both branches are merged into one stream, and
 * any error in it becomes a single error state through ErrorToStateMapper. userRepository is
 * lateinit and set only by inject, so inject must have run before transform is used.
 */
package account.verification

import app.api.AccountApi
import app.arch.BaseViewModel
import app.di.Injector
import app.error.isTokenInvalidError
import app.helpers.getErrorMessage
import fr.torrolix.grandlac.App
import io.reactivex.Observable
import io.reactivex.functions.Function
import javax.inject.Inject

class AccountVerificationTransformer : BaseViewModel<AccountVerificationEvent, VerificationState>() {
    @Inject
    lateinit var userRepository: AccountApi

    override fun inject(component: Injector) {
        component.inject(this)
    }

    override fun Observable<AccountVerificationEvent>.transform(): Observable<VerificationState> {
        // transform runs once per event (app.ui.base.BaseViewModel.processAction), so onErrorReturn
        // ends only that event's stream with one error state; later events are still handled.
        return Observable.mergeArray(
            handleSendEmail(ofType(AccountVerificationEvent.SendVerificationEmail::class.java)),
            handleVerification(ofType(AccountVerificationEvent.CheckVerification::class.java))
        ).onErrorReturn(ErrorToStateMapper())
    }

    /**
     * flatMap subscribes to every request at once, so repeated sends can overlap and their states
     * can arrive in any order. Only isSuccessful decides the outcome, and the response body is
     * never read.
     */
    private fun handleSendEmail(events: Observable<AccountVerificationEvent.SendVerificationEmail>): Observable<VerificationState> {
        return events.flatMap {
            userRepository.sendVerificationEmail()
                .flatMap { response ->
                    if (response.isSuccessful()) {
                        Observable.just(VerificationState.SuccessState)
                    } else {
                        Observable.just(VerificationState.FailureState)
                    }                }
        }    }




    private fun handleVerification(events: Observable<AccountVerificationEvent.CheckVerification>): Observable<VerificationState> {
        return events.flatMap {
            userRepository.getUser().flatMap { u ->
                val parent = u.parent
                // Only the parent's verifiedAt is checked. A user with no parent, or with an
                // unverified parent, maps to UnverifiedState.
                if (parent != null && parent.verifiedAt != null) {
                    Observable.just(VerificationState.ParentVerifiedState)
                } else {
                    Observable.just(VerificationState.UnverifiedState)
                }   }
        }  }


    // Turns any stream error into a state carrying a readable message.
    class ErrorToStateMapper : Function<Throwable, VerificationState> {
        /**
         * Every error is logged first. Token-invalid errors become NetworkErrorState and all
         * others become ErrorState, and both carry the message that getErrorMessage resolves with
         * the application context.
         */
        override fun apply(error: Throwable): VerificationState {
            timber.log.Timber.e(error)
            return if (error.isTokenInvalidError()) {
                VerificationState.NetworkErrorState(error.getErrorMessage(App.getContext()))
            } else {
                VerificationState.ErrorState(error.getErrorMessage(App.getContext()))
            }        }    }
}

/*
 * Turns sign-up actions into screen states with RxJava. The action stream is split by type, and
 * each branch is handled with flatMap. Form submissions call the account API and report the
 * outcome to analytics. Ticket checks call the ticket API. Both calls are wrapped in loading
 * states, and the branches are merged back into one state stream.
 */
package signup

import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.api.AccountApi
import app.api.TicketApi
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

class SignUpViewModel : BaseViewModel<SignUpAction, SignUpState>() {

    @Inject
    lateinit var ticketRepository: TicketApi

    @Inject
    lateinit var userRepository: AccountApi

    override fun inject(component: Injector) {
        component.inject(this)
    }

    override fun Observable<SignUpAction>.transform(): Observable<SignUpState> {
        // onErrorReturn sits after the merge, so an error from either branch emits one Error state
        // and then ends the whole state stream.
        return Observable.mergeArray(
            handleSubmitForm(ofType(SignUpAction.SignUpForm::class.java)),
            handleCheckTickets(ofType(SignUpAction.CheckTickets::class.java))
        ).onErrorReturn(ErrorMapper())
    }

    private fun handleSubmitForm(actions: Observable<SignUpAction.SignUpForm>): Observable<SignUpState> {
        return actions.flatMap { submitSignUp(it) }
    }

    private fun handleCheckTickets(actions: Observable<SignUpAction.CheckTickets>): Observable<SignUpState> {
        return actions.flatMap { checkTickets(it) }
    }

    private fun submitSignUp(action: SignUpAction.SignUpForm): Observable<SignUpState> {
        // One builder is shared by the success and error paths of this submission, so both
        // analytics events carry the sign-up method.
        val trackData = AnalyticsEvent.ParamsBuilder()
        trackData.putString(AnalyticsEvent.ParamKey.SIGN_UP_METHOD, "Email")
        // The network call is subscribed on the io scheduler, and its result is delivered on the
        // main thread before the user is mapped to Success.
        return addLoading(
            userRepository.signUp(
                action.email,
                action.password,
                action.firstName,
                action.lastName,
                action.phone,
                action.profilePicture,
                action.birthdayDate
            )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { onSignUpSuccess(trackData, it) }
        ).doOnError { onSignUpError(trackData, it) }
    }

    private fun checkTickets(action: SignUpAction.CheckTickets): Observable<SignUpState> {
        return addLoading(
            ticketRepository.hasToUseTickets().flatMap { hasToUseTickets -> toTicketsRequiredState(hasToUseTickets) }
        )
    }

    // Emits a loading state before the source and a finished-loading state after it completes.
    private fun addLoading(source: Observable<SignUpState>): Observable<SignUpState> {
        // When the source fails, the appended OnLoading(false) is skipped, so no loading-off state
        // follows an error.
        return source.startWith(SignUpState.OnLoading(true)).concatWith(Observable.just(SignUpState.OnLoading(false)))
    }

    private fun toTicketsRequiredState(hasToUseTickets: Boolean): Observable<SignUpState> {
        return Observable.just(SignUpState.TicketsRequired(hasToUseTickets))
    }

    private fun onSignUpSuccess(trackData: AnalyticsEvent.ParamsBuilder, user: User): Observable<SignUpState> {
        // Adds the new profile id and a success flag to the shared builder before the registration
        // event is sent.
        trackData.putString(AnalyticsEvent.ParamKey.PROFILE_ID, user.profileId)
        trackData.putBoolean(AnalyticsEvent.ParamKey.SUCCESS, true)
        Analytics.track(AnalyticsEvent.USER_REGISTERED, trackData)
        return Observable.just(SignUpState.Success(user))
    }

    /**
     * Called through doOnError, so it only records the failed registration. The throwable still
     * flows on to ErrorMapper afterwards.
     */
    private fun onSignUpError(trackData: AnalyticsEvent.ParamsBuilder, throwable: Throwable) {
        trackData.putBoolean(AnalyticsEvent.ParamKey.SUCCESS, false)
        Analytics.track(AnalyticsEvent.USER_REGISTERED, trackData)
    }

    private class ErrorMapper : Function<Throwable, SignUpState> {
        override fun apply(t: Throwable): SignUpState {
            // Logs the throwable, then uses the app context to turn it into a message for the
            // user. Error accepts a null message.
            Timber.d(t)
            val context = App.getContext()
            val errorMessage = t.getErrorMessage(context)
            return SignUpState.Error(errorMessage)
        }
    }
}

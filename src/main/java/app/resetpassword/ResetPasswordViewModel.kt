package app.resetpassword

import app.api.AccountApi
import app.arch.BaseViewModel
import app.config.AppConfig
import app.di.Injector
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Sends the password reset mail for the given email on the current network. A false answer from
 * the server or an error gives ErrorState; each submission is wrapped in LoadingState(true/false).
 */
class ResetPasswordViewModel : BaseViewModel<ResetPasswordEvent, UiState>() {

    @Inject
    lateinit var userRepository: AccountApi

    override fun inject(component: Injector) {
        component.inject(this)
    }

    override fun Observable<ResetPasswordEvent>.transform(): Observable<UiState> {
        val submit = ofType(ResetPasswordEvent.SubmitEvent::class.java)
        return submit.flatMap(::resetPassword)
    }

    private fun resetPassword(event: ResetPasswordEvent.SubmitEvent): Observable<UiState> =
        userRepository.resetPassword(event.email, AppConfig.networkIdString)!!
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .map<UiState> { sent -> if (sent == true) UiState.EmailSentState else UiState.ErrorState(null) }
            .onErrorReturn { UiState.ErrorState(it.message) }
            .startWith(UiState.LoadingState(true))
            .concatWith(Observable.just(UiState.LoadingState(false)))
}

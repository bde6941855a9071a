/*
 * Turns email-change requests into UI states. Each UpdateEmail action calls AccountApi.updateEmail
 * on the IO scheduler, observes the result on the main thread and frames it with loading states.
 * Failures are logged and mapped by their cause to InvalidCredentials, UserCollision or Error.
 */
package app.account.email

import app.api.AccountApi
import app.arch.BaseViewModel
import app.di.Injector
import app.helpers.getErrorMessage
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import fr.torrolix.grandlac.App
import fr.torrolix.ticket.common.model.User
import io.reactivex.Observable
import io.reactivex.Observable.mergeArray
import javax.inject.Inject

class EmailModificationViewModel : BaseViewModel<ChangeEmailAction, EmailModificationState>() {
    @Inject
    lateinit var userRepository: AccountApi

    override fun inject(component: Injector) = component.inject(this)

    /**
     * onErrorReturn emits a single state and then ends the stream, so the mapped failure is the
     * last value this transformed stream produces.
     */
    override fun Observable<ChangeEmailAction>.transform(): Observable<EmailModificationState> {
        return mergeArray(
            *listOf(
                emailFlow(ofType(ChangeEmailAction.UpdateEmail::class.java)),
            ).toTypedArray()
        ).onErrorReturn {
            timber.log.Timber.e(it)
            // Classification looks at the wrapped cause, not at the thrown error itself; when
            // there is no cause, Error carries a null message.
            val cause = it.cause
            when (cause) {
                is FirebaseAuthInvalidCredentialsException -> {
                    EmailModificationState.InvalidCredentials()
                }
                is FirebaseAuthUserCollisionException -> {
                    EmailModificationState.UserCollision()
                }
                else -> {
                    EmailModificationState.Error(cause?.getErrorMessage(App.getContext()))
                }
            }
        }
    }

    private fun emailFlow(
        actions: Observable<ChangeEmailAction.UpdateEmail>
    ): Observable<EmailModificationState> {
        return actions.flatMap { action ->
            requestEmailUpdate(action)
        }
    }

    /**
     * The new address is read from action.user.userMail, so the caller must set it on the user
     * before dispatching; a null there fails the stream.
     */
    private fun requestEmailUpdate(action: ChangeEmailAction.UpdateEmail) =
        userRepository.updateEmail(action.user,action.password,action.user.userMail!!)
            .subscribeOn(
                io.reactivex.schedulers.Schedulers.io()
            )
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .flatMap { onUpdateSuccess(it) }
            .withLoading()

    private fun onUpdateSuccess(user: User): Observable<EmailModificationState> {
        return Observable.just(EmailModificationState.Completed())
    }

    /**
     * On success this yields OnLoading(true), Completed, OnLoading(false); on error the closing
     * OnLoading(false) is never emitted, because concatWith only runs after normal completion.
     */
    private fun Observable<EmailModificationState>.withLoading(): Observable<EmailModificationState> {
        return startWith(EmailModificationState.OnLoading(isLoading = true))
            .concatWith(Observable.just(EmailModificationState.OnLoading(isLoading = false)))
    }

}

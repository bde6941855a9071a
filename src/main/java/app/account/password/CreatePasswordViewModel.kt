/*
 * Links an email and password to the signed-in account. Each LinkAccount action first checks the
 * credentials, then writes the email onto the session user and saves the profile. The result is
 * framed by loading states, and any failure along the chain becomes one Error state carrying the
 * throwable.
 */
package app.account.password

import app.api.AccountApi
import app.arch.BaseViewModel
import app.di.Injector
import app.user.UserSession
import fr.torrolix.ticket.common.model.User
import io.reactivex.Observable
import io.reactivex.Observable.mergeArray
import javax.inject.Inject

class CreatePasswordViewModel : BaseViewModel<CreatePasswordAction, CreatePasswordState>() {
    @Inject
    lateinit var userRepository: AccountApi

    override fun inject(component: Injector) = component.inject(this)

    /**
     * Any error becomes one Error state. transform runs once per action
     * (app.ui.base.BaseViewModel.processAction), so later actions are still handled.
     */
    override fun Observable<CreatePasswordAction>.transform(): Observable<CreatePasswordState> {
        return mergeArray(
            *listOf(
                linkAccountFlow(ofType(CreatePasswordAction.LinkAccount::class.java)),
            ).toTypedArray()
        ).onErrorReturn {
            timber.log.Timber.e(it)
            CreatePasswordState.Error(it)
        }
    }

    private fun linkAccountFlow(
        actions: Observable<CreatePasswordAction.LinkAccount>
    ): Observable<CreatePasswordState> {
        return actions.flatMap { action ->
            linkAccount(action)
        }
    }

    /**
     * Each rejection is turned into an error so that it reaches onErrorReturn in transform; for
     * example, checkCredentials emitting false yields Error with "Credentials not accepted".
     */
    private fun linkAccount(action: CreatePasswordAction.LinkAccount) =
        userRepository.checkCredentials(userEmail = action.email, userPassword = action.password)
            .flatMap { linked ->
                val currentUser = UserSession.currentUser
                if(!linked) {
                    Observable.error<User>(IllegalStateException("Credentials not accepted"))
                } else if(currentUser != null) {
                    updateUserMail(currentUser,action)
                }else{
                    Observable.error<User>(IllegalStateException("No session user"))
                }
            }
            .flatMap { onLinkSuccess(it) }
            .withLoading()


    /**
     * Sets userMail on the object read from UserSession.currentUser before updateProfile runs, so
     * the change is made whatever the save's outcome.
     */
    private fun updateUserMail(currentUser: User,action: CreatePasswordAction.LinkAccount): Observable<User> {
        currentUser.userMail = action.email
        return userRepository.updateProfile(currentUser)
    }

    private fun onLinkSuccess(user: User): Observable<CreatePasswordState> {
        timber.log.Timber.d("linkWithCredential:success")
        return Observable.just(CreatePasswordState.Completed())
    }

    /**
     * Emits OnLoading(true) first and OnLoading(false) only after the chain completes normally;
     * after an error the false state is skipped.
     */
    private fun Observable<CreatePasswordState>.withLoading(): Observable<CreatePasswordState> {
        return startWith(CreatePasswordState.OnLoading(isLoading = true))
            .concatWith(Observable.just(CreatePasswordState.OnLoading(isLoading = false)))
    }
}

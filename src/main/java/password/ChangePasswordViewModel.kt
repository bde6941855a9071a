/*
 * Handles password change requests. Each action first checks the current password with the auth
 * service and, only if the check returns true, asks the account API to store the new password. The
 * outcome becomes a state framed by that request's own loading states. Errors during the check
 * surface as Error, while rejections and update errors surface as Failure.
 */
package password

import app.api.AccountApi
import app.arch.BaseViewModel
import app.di.Injector
import auth.PassAuthProvider
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.functions.Function

class ChangePasswordViewModel : BaseViewModel<ChangePasswordAction, ChangePasswordState>() {
    @Inject
    lateinit var userRepository: AccountApi

    override fun inject(component: Injector) {
        component.inject(this)
    }

    override fun Observable<ChangePasswordAction>.transform(): Observable<ChangePasswordState> {
        val submit = ofType(ChangePasswordAction.ChangePassword::class.java)
        return Observable.mergeArray(submitActions(submit))
    }

    private fun addLoading(observable: Observable<ChangePasswordState>): Observable<ChangePasswordState>? {
        // Errors are mapped to states upstream, so the stream always completes and
        // OnLoading(false) follows success, failure and error alike.
        return observable.startWith(ChangePasswordState.OnLoading(true)).concatWith(Observable.just(ChangePasswordState.OnLoading(false)))
    }

    private fun submitActions(actions: Observable<ChangePasswordAction.ChangePassword>): Observable<ChangePasswordState>? {
        // flatMap lets overlapping submissions run at once, so their states interleave.
        return actions.flatMap(::checkPassword)
    }

    private fun checkPassword(action: ChangePasswordAction.ChangePassword): Observable<ChangePasswordState>? {
        val email = action.email
        val currentPassword = action.currentPassword
        val newPassword = action.newPassword
        // A false check gives Failure without any update. A null check result throws at !! and,
        // like any check error, becomes Error.
        val observable = PassAuthProvider.getAuthService().checkCurrentPassword(email, currentPassword)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .flatMapObservable { checkCurrentPasswordResponse: Boolean? -> changePasswordResult(checkCurrentPasswordResponse!!, currentPassword, newPassword) }
            .onErrorReturn(::toErrorState)
        return addLoading(observable)
    }

    private fun changePasswordResult(checkCurrentPasswordResponse: Boolean, currentPassword: String, newPassword: String): Observable<ChangePasswordState>? {
        if (checkCurrentPasswordResponse) {
            // Errors from updatePassword, including a null result hitting !!, become Failure here
            // and never reach toErrorState.
            return userRepository
                .updatePassword(currentPassword, newPassword)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap { isUpdated: Boolean? -> passwordChangeState(isUpdated!!) }
                .onErrorReturn(Function { throwable: Throwable -> toFailureState(throwable) })
        }
        return Observable.just(ChangePasswordState.Failure())
    }

    private fun passwordChangeState(isUpdated: Boolean): Observable<ChangePasswordState> {
        if (isUpdated) {
            return Observable.just(ChangePasswordState.Success())
        }
        return Observable.just(ChangePasswordState.Failure())
    }

    private fun toFailureState(throwable: Throwable): ChangePasswordState? {
        return ChangePasswordState.Failure()
    }

    private fun toErrorState(throwable: Throwable): ChangePasswordState? {
        return ChangePasswordState.Error(throwable)
    }
}

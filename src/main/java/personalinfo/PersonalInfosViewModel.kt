/*
 * Turns profile Update actions into view states. Each action's fields are written onto its User,
 * and the picture and profile are sent to AccountApi off the main thread. The result comes back on
 * the main thread as a PersonalInfosState. A successful update emits OnLoading(true),
 * UpdateSuccess, then OnLoading(false); a failure swaps UpdateSuccess for the ErrorMapper result.
 */
package personalinfo

import app.api.AccountApi
import app.arch.BaseViewModel
import app.di.Injector
import fr.torrolix.grandlac.App
import fr.torrolix.ticket.common.model.User
import fr.torrolix.ticket.common.model.UserAddress
import app.helpers.getErrorMessage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import app.error.isTokenInvalidError
import app.error.setDateOfBirthFromString
import java.io.File
import javax.inject.Inject

class PersonalInfosViewModel : BaseViewModel<PersonalInfosAction, PersonalInfosState>() {
    /**
     * This is lateinit and filled by inject, so it must be set before any Update is processed, or
     * reading it throws.
     */
    @Inject
    lateinit var userRepository: AccountApi

    override fun Observable<PersonalInfosAction>.transform(): Observable<PersonalInfosState> {
        return Observable.mergeArray(
            onUpdateProfile(ofType(PersonalInfosAction.Update::class.java))
        ).onErrorReturn(ErrorMapper())
    }

    private fun onUpdateProfile(actions: Observable<PersonalInfosAction.Update>) : Observable<PersonalInfosState> {
        // flatMap runs each update without cancelling earlier ones, so two quick updates can
        // interleave their loading and result states.
        return actions.flatMap { action ->
            val user = action.user

            // Preparing required data
            val newProfilePicture = action.newProfilePicture

            user.firstName = action.firstName
            user.lastName = action.lastName
            user.phoneNumber = action.phoneNumber

            setDateOfBirthFromString(user, action.dateOfBirth)

            // Add the address if missing, then fill it in
            if (user.address == null) {
                user.address = UserAddress()
            }
            // The User is changed in place. Street number and route are cleared, and the two
            // free-text fields become the address lines, e.g. ["12 Main St", "Apt 3"].
            user.address?.let { address ->
                address.addressStreetNumber = ""
                address.addressRoute = ""
                address.addressLines = mutableListOf(
                    action.streetNumberName,
                    action.additionalAddress,
                )
                address.addressPostalCode = action.postalCode
                address.addressCity = action.city
            }

            val updateRequest =
                uploadProfile(user, newProfilePicture)

            applyLoading(updateRequest)
        }
    }

    /**
     * The error is mapped inside each flatMap branch, so a failed update ends only its own branch,
     * and the outer action stream keeps handling later Updates.
     */
    private fun applyLoading(observable: Observable<PersonalInfosState>): Observable<PersonalInfosState> {
        val startValue = PersonalInfosState.OnLoading(true)
        val endValue = Observable.just(PersonalInfosState.OnLoading(false))
        // An error is first mapped to a state by onErrorReturn, so Loading(false) follows
        // on both completion and error.
        return observable.onErrorReturn(ErrorMapper()).startWith(startValue).concatWith(endValue)
    }

    private fun uploadProfile(user: User, newProfilePicture: File?): Observable<PersonalInfosState> {
        // The image upload is subscribed on the io scheduler, and its result feeds updateProfile;
        // only the mapping to UpdateSuccess runs on the main thread.
        return userRepository.uploadImage(user, newProfilePicture).subscribeOn(Schedulers.io())
            .flatMap { userRepository.updateProfile(it) }
            .observeOn(AndroidSchedulers.mainThread()).flatMap { updatedUser ->
                Timber.d("ok: user info updated successfully.")
                Observable.just(PersonalInfosState.UpdateSuccess(updatedUser))
            }
    }


    class ErrorMapper : Function<Throwable, PersonalInfosState> {
        override fun apply(it: Throwable): PersonalInfosState {
            Timber.d(it)
            // Errors that isTokenInvalidError flags become NetworkError, and all others become
            // Error; both carry a message built with the application context.
            return if(it.isTokenInvalidError()){
                PersonalInfosState.NetworkError(it.getErrorMessage(App.getContext()))
            }
            else{
                PersonalInfosState.Error(it.getErrorMessage(App.getContext()))
            }
        }
    }

    override fun inject(component: Injector) {
        component.inject(this)
    }
}

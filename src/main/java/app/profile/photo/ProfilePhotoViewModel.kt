/*
 * Turns UpdateProfile actions into PhotoState streams. For each action it chooses a picture
 * upload, a profile update, both, or neither. Requests run on the IO scheduler and results arrive
 * on the main thread. Errors become Failed, and every action's stream is wrapped in
 * OnLoading(true) and OnLoading(false).
 */
package app.profile.photo

import app.api.AccountApi
import app.arch.InjectableViewModel
import app.config.TutorialPreferences
import app.di.Injector
import logging.Logger
import fr.torrolix.ticket.common.model.User
import io.reactivex.Observable
import io.reactivex.Observable.mergeArray
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ProfilePhotoViewModel : InjectableViewModel<PhotoAction, PhotoState>() {

    @Inject
    lateinit var userRepository: AccountApi

    override fun Observable<PhotoAction>.transform(): Observable<PhotoState> {
        val profileActions = ofType(PhotoAction.UpdateProfile::class.java)

        return mergeArray(
            profileActions.updateProfile()
        )
    }


    private fun Observable<PhotoAction.UpdateProfile>.updateProfile(): Observable<PhotoState> =
        flatMap {
            handleUpdateProfile(it)
        }

    private fun handleUpdateProfile(action: PhotoAction.UpdateProfile): Observable<PhotoState>? {
        val profile = action.imageToUpload
        val user = action.user

        val uploadImage = profile?.let {
            userRepository.updateProfilePicture(
                torrolix.auth.AccountApi.instance.currentUser ?: User(),
                it
            )
        }

        val updateProfile = user?.let {
            // With a non-empty mail and a social login the user goes through saveUser; otherwise
            // it goes through updateProfile.
            if (user.userMail.isNullOrEmpty().not() && TutorialPreferences.isSocialLogin) {
                userRepository.saveUser(it)
            } else {
                userRepository.updateProfile(it)
            }
        }

        // Cases are checked in order: both image and user, image only, neither, user only. For
        // example, an action with only a user emits OnLoading(true), then Idle for each response,
        // then OnLoading(false).
        return (
                if (profile != null && user != null)
                    Observable.merge<User>(uploadImage, updateProfile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap {
                            // When both requests run, every response from either one maps to Idle,
                            // so the returned user is not rendered.
                            Observable.just<PhotoState>(PhotoState.Idle())
                        }
                else if (profile != null) uploadImage
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.flatMap {
                        // For an upload alone, the user returned by the server becomes Loaded.
                        Observable.just<PhotoState>(PhotoState.Loaded(it))
                    }
                else if (user == null) Observable.just<PhotoState>(PhotoState.Idle()) else updateProfile
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.flatMap {
                        Observable.just<PhotoState>(PhotoState.Idle())
                    }
                )?.onErrorReturn(::mapError)
            ?.addLoading()

    }

    /**
     * The error becomes a normal emission, so the stream completes and addLoading's
     * OnLoading(false) is still emitted.
     */
    private fun mapError(error: Throwable): PhotoState {
        Logger.d(error)
        return PhotoState.Failed
    }

    // Emits a loading state before the stream and a finished loading state after it completes.
    private fun Observable<PhotoState>.addLoading() =
        this.startWith(PhotoState.OnLoading(true)).concatWith(Observable.just(PhotoState.OnLoading(false)))

    override fun inject(component: Injector) = component.inject(this)
}

/*
 * Turns profile actions into view states with RxJava. transform splits the incoming action stream
 * by subclass, runs each subclass through its own stream and merges the results. Each stream uses
 * flatMap, so several requests can be in flight at once. Account calls go through userRepository
 * and the wallet check through ticketRepository; both are filled by inject, which must run before
 * any action arrives. Selecting or creating a profile also empties the shared BasketStore, and
 * other steps may change push or ticket state.
 */
package app.profile

import app.api.AccountApi
import app.api.TicketApi
import app.arch.BaseViewModel
import app.user.UserSession as AuthSession
import auth.PassAuthProvider
import app.basket.BasketStore
import app.config.AppConfig
import app.config.PushHelper
import app.config.TicketState2
import app.di.Injector
import app.helpers.getErrorMessage
import fr.torrolix.grandlac.App
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import timber.log.Timber

class ProfileViewModel : BaseViewModel<ProfileAction, ProfileState>() {

    /**
     * Supplies the user, profile creation, selection, picture upload and logout calls.
     */
    @Inject
    lateinit var userRepository: AccountApi
    /**
     * Used here only for the wallet check's connection status.
     */
    @Inject
    lateinit var ticketRepository: TicketApi


    /**
     * Each stream maps its own errors before addLoading, so OnError is followed by
     * OnLoading(false); onErrorReturn here is the last resort.
     */
    override fun Observable<ProfileAction>.transform(): Observable<ProfileState> {
        val source = this
        // All five streams run at once and their states interleave in emission order. The outer
        // onErrorReturn emits one OnError and then completes the merged stream.
        return Observable.mergeArray(
            getUserStream(source.ofType(ProfileAction.GetUser::class.java)),
            selectProfileStream(source.ofType(ProfileAction.SelectProfile::class.java)),
            checkWalletStream(source.ofType(ProfileAction.CheckWallet::class.java)),
            createProfileStream(source.ofType(ProfileAction.CreateProfile::class.java)),
            logoutStream(source.ofType(ProfileAction.Logout::class.java))
        ).onErrorReturn(ErrorMapper())
    }

    // Emits a loading state before the stream and a finished-loading state after it
    private fun Observable<ProfileState>.addLoading() =
        startWith(ProfileState.OnLoading(true))
            .concatWith(Observable.just(ProfileState.OnLoading(false)))

    private fun getUserStream(action: Observable<ProfileAction.GetUser>): Observable<ProfileState> {
        return action.flatMap {
            // Because of flatMap, each GetUser starts its own request; overlapping requests run in
            // parallel and may finish in any order.
            userRepository.getUser().flatMap { user ->
                Observable.just<ProfileState>(ProfileState.OnUserLoaded(user))
            }.onErrorReturn(ErrorMapper()).addLoading()

        }
    }

    private fun createProfileStream(action: Observable<ProfileAction.CreateProfile>): Observable<ProfileState> {
        // Chains the calls strictly in order: create, select the new profile with the id the
        // server returned, then upload the picture. A failure at any step skips the rest and
        // yields OnError.
        return action.flatMap { action ->

            userRepository.createProfile(action.profile)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // Update profile id
                    action.profile.profileId = it.profileId
                    // Select this profile
                    userRepository.selectProfile(
                        PassAuthProvider.getPassAuth().getCacheToken(),
                        action.profile.profileId!!
                    )
                }
                .flatMap {
                    // Runs only once selection has succeeded, so an earlier failure leaves the
                    // basket untouched.
                    BasketStore.getInstance(App.getContext()).clear()
                    // Upload the picture, if any, once the profile is created
                    val obs = if (action.picture != null) {
                        // The upload result is discarded; OnProfileCreated below reports
                        // action.profile, which already carries the new id.
                        userRepository.updateProfilePicture(action.profile, action.picture)
                    } else {
                        // Even without a picture, this emits one item so that the OnProfileCreated
                        // step still runs.
                        Observable.just(action.profile)
                    }
                    obs
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { Observable.just<ProfileState>(ProfileState.OnProfileCreated(action.profile)) }
                .onErrorReturn(ErrorMapper())
                .addLoading()
        }

    }

    private fun selectProfileStream(action: Observable<ProfileAction.SelectProfile>): Observable<ProfileState> {
        return action.flatMap { it ->
            userRepository
                .selectProfile(it.token, it.profileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // Runs on the main thread because of the observeOn above, and only after the
                    // server confirmed the selection.
                    if(AppConfig.isPushEnabled()) {
                        PushHelper.subscribeToPush()
                    }

                    BasketStore.getInstance(App.getContext()).clear()

                    // Reports the user returned by selectProfile, not the ids from the request.
                    Observable.just<ProfileState>(ProfileState.ProfileSelected(it))
                }
                .onErrorReturn(ErrorMapper())
                .addLoading()

        }
    }

    private fun logoutStream(action: Observable<ProfileAction.Logout>): Observable<ProfileState> {
        return action.flatMap {
            // With no logged session, the server call is skipped and success is reported at once.
            if (AuthSession.isLogged) {
                userRepository
                    .logout()
                    .flatMap {
                        Observable.just<ProfileState>(ProfileState.OnLogoutSucceed)
                    }
                    .onErrorReturn {
                        // Uses a fixed message rather than ErrorMapper, so server error details
                        // are dropped.
                        ProfileState.OnError("logout error")
                    }
                    .addLoading()
            } else {
                Observable.just<ProfileState>(ProfileState.OnLogoutSucceed).addLoading()
            }
        }
    }

    private fun checkWalletStream(action: Observable<ProfileAction.CheckWallet>): Observable<ProfileState> {
        return action.flatMap { it ->

            ticketRepository.getConnectionStatus()
                .flatMapObservable<ProfileState> { isWalletEmpty ->
                    if (isWalletEmpty) {
                        // Only ever sets the flag; a non-empty wallet leaves it at its current
                        // value.
                        TicketState2.pending = true
                    }
                    // Echoes the user carried by the action, whatever the wallet result was.
                    Observable.just(ProfileState.OnWallet(it.user))
                }
                .onErrorReturn { err ->
                    Timber.d(err)
                    // This stream has no addLoading, so it emits no OnLoading states, and its
                    // errors become OnFailure rather than OnError.
                    ProfileState.OnFailure
                }

        }
    }

    // Turns any error left in the merged stream into an error state
    private class ErrorMapper<T> : Function<Throwable, T> {
        override fun apply(it: Throwable): T {
            Timber.d(it)
            // The cast relies on T being ProfileState at every use.
            return ProfileState.OnError(it.getErrorMessage(App.getContext())) as T
        }
    }

    override fun inject(component: Injector) {
        // Fills both lateinit repositories through the component.
        component.inject(this)
    }
}

/*
 * Turns incoming actions into a stream of UI models. Actions are split by type and each type goes
 * to its own handler, and the handlers' outputs are merged into one stream. The handlers load the
 * user with their networks and tickets, load one profile's networks and tickets, disable a profile
 * and reload the user, fetch the anonymization URL, and log out (after a token update in one
 * case). All handlers share the injected account and ticket APIs, and ErrorMapper converts a
 * failure from any of them once.
 */
package app.nav

import app.api.AccountApi
import app.api.TicketApi
import app.arch.BaseViewModel
import app.di.Injector
import app.error.isTokenInvalidError
import torrolix.auth.CoreApi
import app.user.UserSession
import fr.torrolix.ticket.common.model.User
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.merge

class DeletionViewModel : BaseViewModel<DeletionAction, DeletionUiModel>() {

    @Inject
    lateinit var userRepository: AccountApi

    @Inject
    lateinit var ticketRepository: TicketApi

    override fun inject(component: Injector) {
        component.inject(this)
    }

    override fun Observable<DeletionAction>.transform(): Observable<DeletionUiModel> {
        val init = ofType(DeletionAction.Init::class.java)
        val updateToken = ofType(DeletionAction.UpdateToken::class.java)
        val requestAnonymizationModalUrl:Observable<DeletionAction.RequestAnonymizationModalUrl> = ofType(DeletionAction.RequestAnonymizationModalUrl::class.java)
        val logout = ofType(DeletionAction.Logout::class.java)
        val disableProfile = ofType(DeletionAction.DisableProfile::class.java)
        val initProfile = ofType(DeletionAction.InitProfile::class.java)



        // Every handler uses flatMap, so repeated or mixed actions run concurrently and their
        // models interleave. Because onErrorReturn sits after the merge, the first failure emits
        // one error model and completes the stream, which stops all further handling.
        // Loading(false) appears only after that completion.
        return Observable.mergeArray(
            initActions(init),
            initProfile(initProfile),
            updateTokenActions(updateToken),
            requestModalUrlActions(requestAnonymizationModalUrl),
            logoutActions(logout),
            disableProfileActions(disableProfile))
            .onErrorReturn(DeletionViewModel.ErrorMapper())
            .startWith(DeletionUiModel.Loading(true))
            .concatWith(Observable.just(DeletionUiModel.Loading(false)))
    }

    private fun disableProfileActions(actions: Observable<DeletionAction.DisableProfile>): Observable<DeletionUiModel> {
        return actions.flatMap { action -> requestProfileDisable(action) }
    }

    private fun requestProfileDisable(action: DeletionAction.DisableProfile): Observable<DeletionUiModel> {
        return userRepository.disableProfile(action.profile)
            .flatMap(::afterDisableProfile)
    }

    private fun afterDisableProfile(it: Boolean): ObservableSource<out DeletionUiModel> {
        return userRepository.getUser()
            .map(::toProfileDisabledState)
    }

    private fun toProfileDisabledState(user: User): DeletionUiModel.ProfileDisabled {
        return DeletionUiModel.ProfileDisabled(user)
    }

    private fun initActions(actions: Observable<DeletionAction.Init>): Observable<DeletionUiModel> {

        return actions.flatMap { action ->
            userRepository.getUser().flatMap { user ->
                val networksObservable = CoreApi.getNetworks(true)
                    .toObservable()
                    .flatMap {
                        // Keeps only networks whose id, converted to Int, is in userNetworkIds.
                        // For example, ids 1, 2 and 3 with userNetworkIds [1, 3] keep 1 and 3. A
                        // null userNetworkIds keeps none. A null data or networks value throws and
                        // reaches ErrorMapper.
                        val networks = it.data?.networks!!.filter {
                            user.userNetworkIds?.contains(it.networkId!!.toInt())?:false
                        }
                        Observable.just(DeletionUiModel.NetworksLoaded(networks))
                    }
                val profiles = user.profiles
                // Tickets of every profile, or of the user alone when there are no profiles
                val tickets: Observable<DeletionUiModel> = profiles?.map {
                    // With profiles, one ticket request per profile is merged, and toList waits
                    // for all of them, so a single TicketsLoaded holds every ticket. An empty list
                    // gives no tickets. Only a null list uses the profileId fallback.
                    ticketRepository.getUserTickets(it.profileId!!)
                }?.let { it.merge() }?.toList()?.toObservable()?.flatMap { tickets ->
                    Observable.just(DeletionUiModel.TicketsLoaded(tickets.flatten()))
                } ?: ticketRepository.getUserTickets(user.profileId!!).flatMap { tickets ->
                    Observable.just(DeletionUiModel.TicketsLoaded(tickets))
                }
                // concat subscribes in sequence, so the output order is UserLoaded, then
                // NetworksLoaded, then TicketsLoaded. Tickets are requested only after the
                // networks stream completes.
                Observable.concat(Observable.just(DeletionUiModel.UserLoaded(user)), networksObservable, tickets)
            }
        }
    }

    private fun logoutActions(actions: Observable<DeletionAction.Logout>): Observable<DeletionUiModel> {
        return actions.flatMap { action ->
            userRepository.logout().observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap {
                    Observable.just(DeletionUiModel.Completed())
                }
        }
    }

    private fun requestModalUrlActions(actions: Observable<DeletionAction.RequestAnonymizationModalUrl>): Observable<DeletionUiModel> {
        // The URL is fetched on the io scheduler and delivered on the main thread, and it is null
        // when the response has no data.
        return actions.flatMap { action ->
            userRepository.getAnonymizationModalUrl()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap {
                    Observable.just(DeletionUiModel.AnonymizationModal(it.data?.webviewUrl))
                }
        }
    }

    private fun initProfile(actions: Observable<DeletionAction.InitProfile>): Observable<DeletionUiModel> {

        // The user is read once, when transform builds the pipeline, not once per action. Every
        // InitProfile filters against this same user, and a null user keeps no networks.
        val user = UserSession.getCurrentUser()
        return actions.flatMap { action ->
            val networksObservable = CoreApi.getNetworks(true)
                .toObservable()
                .flatMap {
                    val networks = it.data?.networks!!.filter {
                        user?.userNetworkIds?.contains(it.networkId!!.toInt())?:false
                    }
                    Observable.just(DeletionUiModel.NetworksLoaded(networks))
                }
                // Tickets come from the profile carried by the action, and no UserLoaded is
                // emitted.
                val tickets = ticketRepository.getUserTickets(action.profile.profileId!!).flatMap { tickets ->
                    Observable.just(DeletionUiModel.TicketsLoaded(tickets))
                }
                Observable.concat(networksObservable, tickets)
            }
    }

    private fun updateTokenActions(actions: Observable<DeletionAction.UpdateToken>): Observable<DeletionUiModel> {

        // Completed(true) is emitted only after both the token update and the logout emit. An
        // error in either goes to ErrorMapper.
        return actions.flatMap { action ->
            userRepository.updateUserToken(action.token)
                .flatMap  {
                    userRepository.logout().observeOn(io.reactivex.schedulers.Schedulers.io()).flatMap {
                        Observable.just(DeletionUiModel.Completed(true))
                    }
                }
        }
    }

    // Turns a stream error into a UI model so the stream ends normally
    class ErrorMapper : Function<Throwable, DeletionUiModel> {
        /**
         * Token-invalid errors become NetworkError without logging. Other errors print their stack
         * trace and become Error with a message that may be null.
         */
        override fun apply(it: Throwable): DeletionUiModel {
            if (it.isTokenInvalidError()) {
                return DeletionUiModel.NetworkError
            }
            it.printStackTrace()
            return DeletionUiModel.Error(it.message)
        }
    }
}

/*
 * Turns a stream of HomeAction into HomeUiModel states for the home screen. transform splits the
 * actions by class, each handler flatMaps an action into repository calls, and all the results
 * merge into one stream. Ticket loading joins an optional session code from token introspection
 * with expired and active ticket maps, and falls back to cached tickets on most errors. Validation
 * raises a validated-ticket count, logs an analytics event, then tries to send stored offline
 * validations. Both lateinit repositories must be set through inject(component) before any action
 * is handled.
 */
package app.home

import analytics.Analytics
import android.util.Log
import app.api.AccountApi
import app.api.TicketApi
import app.arch.BaseViewModel
import app.config.AppConfig
import app.config.MapUtils
import app.config.PassCore
import app.di.Injector
import app.error.isTokenInvalidError
import fr.torrolix.grandlac.App
import fr.torrolix.grandlac.utils.NoUserConnectedException
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.TicketVersion
import fr.torrolix.ticket.service.model.GetUserDocumentsResponse
import app.helpers.getErrorMessage
import io.reactivex.exceptions.CompositeException
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class HomeViewModel : BaseViewModel<HomeAction, HomeUiModel>() {
    /**
     * Reading either repository before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var ticketRepository: TicketApi

    @Inject
    lateinit var userRepository: AccountApi

    /**
     * mergeArray interleaves the handlers' outputs as they arrive. onErrorReturn sits on the
     * merged stream, so an error reaching it becomes one final state and the whole stream then
     * completes, which stops handling of later actions.
     */
    override fun Observable<HomeAction>.transform(): Observable<HomeUiModel> {
        val actions = this

        val initLoad = handleInit(actions.ofType(HomeAction.Initialize::class.java))
        val loadTicket = handleLoadTickets(actions.ofType(HomeAction.LoadTicketsForVersion::class.java))
        val validate = handleValidate(actions.ofType(HomeAction.ValidateTicket::class.java))
        val sendOfflineValidations = handleSync(actions.ofType(HomeAction.SyncValidations::class.java))
        // SelectTicket needs no repository call, so it maps straight to TicketDetail without
        // loading markers.
        val selectTicket = actions.ofType(HomeAction.SelectTicket::class.java).map(::toSelectedTicketState)
        val reloadTickets = handleReload(actions.ofType(HomeAction.ReloadTickets::class.java))
        return Observable.mergeArray<HomeUiModel>(
            initLoad,
            loadTicket,
            validate,
            selectTicket,
            reloadTickets,
            sendOfflineValidations
        )
            .onErrorReturn(::toErrorState)
    }

    companion object {

        /**
         * Swallows any introspection failure as an empty stream, which defaultIfEmpty then turns
         * into an empty list.
         */
        private fun ignoreIntrospectError(it: Throwable): Observable<Int> =
            Observable.empty()

        /**
         * A CompositeException is judged by its first inner error. An invalid token gives
         * ErrorMessage, a missing user gives Error, and any other failure reloads cached tickets
         * for the same version.
         */
        private fun handleError(
            it: Throwable,
            ticketVersion: TicketVersion?,
            viewModel: HomeViewModel
        ): Observable<HomeUiModel> {
            val error = if (it is CompositeException) it.exceptions[0] else it
            timber.log.Timber.e(error)

            return if(error.isTokenInvalidError()) {
                Log.e("HomeTranslator", "isExpire SignOutResult")
                // The message is built from the throwable as received, not from the unwrapped one.
                val errorMsg = it.getErrorMessage(App.getContext())
                Observable.just(HomeUiModel.ErrorMessage(errorMsg))
            } else if(error is NoUserConnectedException) {
                Log.e("HomeTranslator", "NoUserConnectedException SignOutResult")

                Observable.just(HomeUiModel.Error(it))
            } else {
                // For example, a failed V2 load shows getTicketsByVersion(networkId, V2) as
                // Tickets with no session code.
                viewModel.loadCachedTickets(AppConfig.networkIdString, ticketVersion)
            }
        }

        /**
         * A missing key yields an empty list.
         */
        private fun toTicketsState(map: HashMap<String, List<Ticket>?>): HomeUiModel =
            HomeUiModel.Tickets(map["toUse"].orEmpty(), map["inUse"].orEmpty())

        private fun hasToUseState(it: Boolean): Observable<HomeUiModel> =
            Observable.just(HomeUiModel.HasToUse(it))

        /**
         * Unlike handleError, this does not unwrap CompositeException, and it never falls back to
         * the cache.
         */
        private fun toErrorState(e: Throwable): HomeUiModel {
            timber.log.Timber.e(e)
            return if (e.isTokenInvalidError()) {
                Log.e("HomeTranslator", "isExpire SignOutResult")
                HomeUiModel.ErrorMessage(e.getErrorMessage(App.getContext()))
            } else if (e is NoUserConnectedException) {
                Log.e("HomeTranslator", "NoUserConnectedException SignOutResult")
                HomeUiModel.Error(e)
            } else {
                HomeUiModel.Error(e)
            }
        }

        private fun documentsState(it: GetUserDocumentsResponse): Observable<HomeUiModel> =
            Observable.just(HomeUiModel.Documents(it.data?.documents))
    }

    private fun handleInit(actions: Observable<HomeAction.Initialize>) =
        actions.flatMap(::initialLoad)

    private fun initialLoad(action: HomeAction.Initialize): Observable<HomeUiModel> {
        return loadTickets(null)
            .addLoading()
    }

    private fun handleReload(actions: Observable<HomeAction.ReloadTickets>) =
        actions.flatMap(::reloadTickets)

    private fun handleValidate(actions: Observable<HomeAction.ValidateTicket>) =
        actions.flatMap(::validateTicket)

    private fun handleLoadTickets(actions: Observable<HomeAction.LoadTicketsForVersion>) =
        actions.flatMap { loadTicketsFor(it.ticketVersion) }

    private fun handleSync(actions: Observable<HomeAction.SyncValidations>) =
        actions.flatMap(::syncOfflineValidations)

    /**
     * Emits HasToUse between loading markers; the ticket lists themselves are not refreshed.
     */
    private fun reloadTickets(action: HomeAction.ReloadTickets): Observable<HomeUiModel> =
        ticketRepository.hasToUseTickets()
            .flatMap(::hasToUseState)
            .addLoading()

    /**
     * The Completable runs on the io scheduler and adds no states. An error from it travels to
     * onErrorReturn in transform.
     */
    private fun syncOfflineValidations(action: HomeAction.SyncValidations): Observable<HomeUiModel> {
        return ticketRepository.sendOfflineValidations()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .toObservable()
    }

    /** Counts the validated tickets (the survey's overall count). */
    private val passCore = PassCore().also { App.appComponent.inject(it) }

    private fun validateTicket(action: HomeAction.ValidateTicket): Observable<HomeUiModel> {
        val location = MapUtils.getLastLocation()

        // With no last location, null is passed instead of a LatLng and Geoloc logs "null".
        val validationObservable = ticketRepository.validTicket(action.ticket, location?.let { com.google.android.gms.maps.model.LatLng(it.latitude, it.longitude) }, action.networkStatus)
            .flatMap {
                // Runs only after validTicket succeeds. For example, a count of 4 is saved as 5
                // under the "count" tag.
                passCore.tagStore.setCountForTag("count", passCore.tagStore.getCount() + 1)
                Analytics.logEvent("Validation",
                    mapOf("NetworkId" to it.networkId,
                        "Geoloc" to location.toString(),
                        "Origin" to "Automatic"))
                Observable.just<HomeUiModel>(HomeUiModel.Validated(it))
            }
        // Once validated, any stored offline validations are sent
        return validationObservable.flatMap { validated ->
            Observable.just(validated).concatWith(
                ticketRepository.sendOfflineValidations()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    // A failed send leaves them stored for the next sync, and the validation stands
                    .onErrorComplete()
                    .toObservable<HomeUiModel>()
            )
        }
    }

    private fun loadTickets(ticketVersion: TicketVersion?): Observable<HomeUiModel> {
        // A failed introspection is passed to ignoreIntrospectError, which emits nothing, so
        // tickets still load without a session code.
        val getIntrospectToken = userRepository.introspectToken()
            .onErrorResumeNext(Function<Throwable, ObservableSource<Int>> { ignoreIntrospectError(it) })
            .map { listOf(it) }
            .defaultIfEmpty(emptyList())

        // V1 reads only expired tickets, V2 only active ones, and any other value reads and merges
        // both.
        val ticketSource: Observable<HashMap<String, List<Ticket>?>> = when (ticketVersion) {
            TicketVersion.V1 -> ticketRepository.getExpiredTickets(AppConfig.networkIdString)
            TicketVersion.V2 -> ticketRepository.getActiveTickets(AppConfig.networkIdString)
            else ->  Observable.combineLatest(
                ticketRepository.getExpiredTickets(AppConfig.networkIdString),
                ticketRepository.getActiveTickets(AppConfig.networkIdString),
                BiFunction<HashMap<String, List<Ticket>?>, HashMap<String, List<Ticket>?>, HashMap<String, List<Ticket>?>> { expiredTickets, activeTickets ->
                    // Only keys present in both maps are kept, with both lists joined
                    val merged = HashMap<String, List<Ticket>?>()
                    // For example, expired {toUse:[a], inUse:null} and active {toUse:[b]} merge to
                    // {toUse:[a,b]}. combineLatest re-runs this merge whenever either source emits
                    // again.
                    for ((key, value) in expiredTickets) {
                        if (activeTickets.containsKey(key)) {
                            merged[key] = value.orEmpty() + activeTickets.getValue(key).orEmpty()
                        }
                    }
                    merged
                }
            )
        }

        // Nothing is emitted until both sides have emitted once. Each later ticket emission is
        // paired with the latest session code list.
        return Observable.combineLatest(
            getIntrospectToken,
            ticketSource,
            BiFunction<List<Int>, HashMap<String, List<Ticket>?>, HomeUiModel> { sessionCodes, tickets ->
                HomeUiModel.Tickets(
                    tickets["toUse"] ?: emptyList(),
                    tickets["inUse"] ?: emptyList(),
                    sessionCodes.firstOrNull()?.toString()
                )
            }
        )
    }

    /**
     * Ticket errors are handled before documents are appended, so documents still load after a
     * fallback. Documents start only once the ticket stream completes, and they are skipped when
     * the trip filter is enabled; their own errors reach transform.
     */
    private fun loadTicketsFor(ticketVersion: TicketVersion?): Observable<HomeUiModel> {
        return loadTickets(ticketVersion)
            .onErrorResumeNext(Function<Throwable, ObservableSource<HomeUiModel>> { HomeViewModel.handleError(it, ticketVersion, this@HomeViewModel) })
            .let {
                if (AppConfig.isTripFilterEnabled) it
                else it.concatWith(loadUserDocuments())
            }
            .addLoading()
    }

    /**
     * In the only call shown, clientId is the network id string.
     */
    private fun loadCachedTickets(
        clientId: String,
        ticketVersion: TicketVersion?
    ): Observable<HomeUiModel> = ticketRepository.getTicketsByVersion(clientId, ticketVersion)
        .map(::toTicketsState)

    private fun loadUserDocuments(): Observable<HomeUiModel> {
        return userRepository.getUserDocuments(AppConfig.networkIdString)
            .flatMap(::documentsState)
    }

    /**
     * The closing OnLoading(false) comes only on completion, so an error skips it.
     */
    private fun Observable<HomeUiModel>.addLoading(): Observable<HomeUiModel> =
        this.startWith(HomeUiModel.OnLoading(true))
            .concatWith(Observable.just(HomeUiModel.OnLoading(false)))

    override fun inject(component: Injector) = component.inject(this)

    /**
     * A SelectTicket with a null ticket throws here, and the error ends up in onErrorReturn.
     */
    private fun toSelectedTicketState(action: HomeAction.SelectTicket) =
        HomeUiModel.TicketDetail(action.ticket!!)
}

package app.home

import analytics.Analytics
import android.util.Log
import app.api.AccountApi
import app.api.TicketApi
import app.arch.BaseViewModel
import app.config.AppConfig
import app.config.MapUtils
import app.di.Injector
import error.isTokenInvalidError
import fr.torrolix.grandlac.App
import fr.torrolix.grandlac.utils.NoUserConnectedException
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.TicketVersion
import fr.torrolix.ticket.service.model.GetUserDocumentsResponse
import helpers.getErrorMessage
import io.reactivex.exceptions.CompositeException
import javax.inject.Inject
import lh.l_2
import lh.o_2
import qh.c_2
import qh.g_2

class HomeViewModel : BaseViewModel<HomeAction, HomeUiModel>() {
    @Inject
    lateinit var ticketRepository: TicketApi

    @Inject
    lateinit var userRepository: AccountApi

    override fun transform(actions: l_2<HomeAction>): l_2<HomeUiModel> {

        val initLoad = handleInit(actions.i0(HomeAction.Initialize::class.java))
        val loadTicket = handleLoadTickets(actions.i0(HomeAction.LoadTicketsForVersion::class.java))
        val validate = handleValidate(actions.i0(HomeAction.ValidateTicket::class.java))
        val sendOfflineValidations = handleSync(actions.i0(HomeAction.SyncValidations::class.java))
        val selectTicket = actions.i0(HomeAction.SelectTicket::class.java).b0(::toSelectedTicketState)
        val reloadTickets = handleReload(actions.i0(HomeAction.ReloadTickets::class.java))
        // All action streams feed one output. A thrown error is turned into a UI state by
        // toErrorState.
        return l_2.e0<HomeUiModel>(
            initLoad,
            loadTicket,
            validate,
            selectTicket,
            reloadTickets,
            sendOfflineValidations
        )
            .k0(::toErrorState)
    }

    companion object {

        private fun ignoreIntrospectError(it: Throwable): l_2<Int> =
            l_2.Z(null)

        private fun handleError(
            it: Throwable,
            ticketVersion: TicketVersion?,
            viewModel: HomeViewModel
        ): l_2<HomeUiModel> {
            // Only the first inner exception of a CompositeException is used to classify the
            // error; the messages and models are still built from the original throwable.
            val error = if (it is CompositeException) it.exceptions[0] else it
            yn.a_2.a.d(error)

            return if(isTokenInvalidError(error)) {
                Log.e("HomeTranslator", "isExpire SignOutResult")
                val errorMsg = getErrorMessage(it, App.getContext())
                l_2.Z(HomeUiModel.ErrorMessage(errorMsg))
            } else if(error is NoUserConnectedException) {
                Log.e("HomeTranslator", "NoUserConnectedException SignOutResult")

                l_2.Z(HomeUiModel.Error(it))
            } else {
                // Any other failure falls back to cached tickets for the same network and version,
                // so the user still sees tickets while offline.
                viewModel.loadCachedTickets(AppConfig.networkIdString, ticketVersion)
            }
        }

        /**
         * A missing key gives an empty list, and no session code is set.
         */
        private fun toTicketsState(map: HashMap<String, List<Ticket>>): HomeUiModel =
            HomeUiModel.Tickets(map["toUse"].orEmpty(), map["inUse"].orEmpty())

        private fun hasToUseState(it: Boolean): l_2<HomeUiModel> =
            l_2.Z(HomeUiModel.HasToUse(it))

        /**
         * The last two branches build the same model and differ only in what they log.
         */
        private fun toErrorState(e: Throwable): HomeUiModel {
            yn.a_2.a.d(e)
            return if (isTokenInvalidError(e)) {
                Log.e("HomeTranslator", "isExpire SignOutResult")
                HomeUiModel.ErrorMessage(getErrorMessage(e, App.getContext()))
            } else if (e is NoUserConnectedException) {
                Log.e("HomeTranslator", "NoUserConnectedException SignOutResult")
                HomeUiModel.Error(e)
            } else {
                HomeUiModel.Error(e)
            }
        }

        private fun documentsState(it: GetUserDocumentsResponse): l_2<HomeUiModel> =
            l_2.Z(HomeUiModel.Documents(it.data?.documents))
    }

    private fun handleInit(actions: l_2<HomeAction.Initialize>) =
        actions.M(::initialLoad)

    private fun initialLoad(action: HomeAction.Initialize): l_2<HomeUiModel> {
        return loadTickets(null)
            .addLoading()
    }

    private fun handleReload(actions: l_2<HomeAction.ReloadTickets>) =
        actions.M(::reloadTickets)

    private fun handleValidate(actions: l_2<HomeAction.ValidateTicket>) =
        actions.M(::validateTicket)

    private fun handleLoadTickets(actions: l_2<HomeAction.LoadTicketsForVersion>) =
        actions.M { loadTicketsFor(it.ticketVersion) }

    private fun handleSync(actions: l_2<HomeAction.SyncValidations>) =
        actions.M(::sendOfflineValidations2)

    private fun reloadTickets(action: HomeAction.ReloadTickets): l_2<HomeUiModel> =
        ticketRepository.hasToUseTickets()
            .M(::hasToUseState)
            .addLoading()

    private fun sendOfflineValidations2(action: HomeAction.SyncValidations): l_2<HomeUiModel> {
        return ticketRepository.sendOfflineValidations()
            .s(ii.a_2.b())
            .u()
    }

    private fun validateTicket(action: HomeAction.ValidateTicket): l_2<HomeUiModel> {
        // The location is read once, so the validation request and the analytics event record the
        // same value.
        val location = MapUtils.getLastLocation()

        val validationObservable = ticketRepository.validTicket(action.ticket, location, action.networkStatus)
            .M {
                Analytics.logEvent("Validation",
                    mapOf("NetworkId" to it.networkId,
                        "Geoloc" to location.toString(),
                        "Origin" to "Automatic"))
                l_2.Z(HomeUiModel.Validated(it))
            } as l_2<HomeUiModel>
        // The resulting Completable is not subscribed to
        validationObservable.R {
            ticketRepository.sendOfflineValidations()
                .s(ii.a_2.b())
                .n(nh.a_2.a())
        }
        return validationObservable
    }

    private fun loadTickets(ticketVersion: TicketVersion?): l_2<HomeUiModel> {
        // A failed introspection is passed to ignoreIntrospectError, whose result stands in for
        // the session code, so tickets still load.
        val getIntrospectToken = userRepository.introspectToken()
            .j0(g_2<Throwable, o_2<Int>> { ignoreIntrospectError(it) })

        val ticketSource: l_2<HashMap<String, List<Ticket>>> = when (ticketVersion) {
            TicketVersion.V1 -> ticketRepository.getExpiredTickets(AppConfig.networkIdString)
            TicketVersion.V2 -> ticketRepository.getActiveTickets(AppConfig.networkIdString)
            else ->  l_2.p(
                ticketRepository.getExpiredTickets(AppConfig.networkIdString),
                ticketRepository.getActiveTickets(AppConfig.networkIdString),
                c_2<HashMap<String, List<Ticket>>, HashMap<String, List<Ticket>>, HashMap<String, List<Ticket>>> { expiredTickets, activeTickets ->
                    // Only keys present in both maps are kept, with both lists joined
                    val merged = HashMap<String, List<Ticket>>()
                    for ((key, value) in expiredTickets) {
                        if (activeTickets.containsKey(key)) {
                            merged[key] = value + activeTickets.getValue(key)
                        }
                    }
                    merged
                }
            )
        }

        return l_2.p(
            getIntrospectToken,
            ticketSource,
            c_2<Int, HashMap<String, List<Ticket>>, HomeUiModel> { sessionCode, tickets ->
                HomeUiModel.Tickets(
                    tickets["toUse"] ?: emptyList(),
                    tickets["inUse"] ?: emptyList(),
                    sessionCode.toString()
                )
            }
        )
    }

    private fun loadTicketsFor(ticketVersion: TicketVersion?): l_2<HomeUiModel> {
        return loadTickets(ticketVersion)
            .j0(g_2<Throwable, o_2<HomeUiModel>> { HomeViewModel.handleError(it, ticketVersion, this@HomeViewModel) })
            .let {
                // With the trip filter on, documents are never loaded here.
                if (AppConfig.isTripFilterEnabled) it
                else it.A(loadUserDocuments())
            }
            .addLoading()
    }

    private fun loadCachedTickets(
        clientId: String,
        ticketVersion: TicketVersion?
    ): l_2<HomeUiModel> = ticketRepository.getTicketsByVersion(clientId, ticketVersion)
        .b0(::toTicketsState)

    private fun loadUserDocuments(): l_2<HomeUiModel> {
        return userRepository.getUserDocuments(AppConfig.networkIdString)
            .M(::documentsState)
    }

    /**
     * Wraps any source so the screen gets OnLoading(true) before its items and OnLoading(false)
     * after them.
     */
    private fun l_2<HomeUiModel>.addLoading(): l_2<HomeUiModel> =
        this.r0(HomeUiModel.OnLoading(true))
            .A(l_2.Z(HomeUiModel.OnLoading(false)))

    /**
     * Calls the HomeViewModel overload, because `this` has that static type here.
     */
    override fun injectComponent(component: Injector) = component.inject(this)

    /**
     * Needs the action's ticket to be set; the !! throws when it is null.
     */
    private fun toSelectedTicketState(action: HomeAction.SelectTicket) =
        HomeUiModel.TicketDetail(action.ticket!!)
}

package app.state

import app.api.OriginDestinationApi
import app.arch.BaseViewModel
import app.config.AppConfig
import app.di.Injector
import fr.torrolix.ticket.common.model.origindestination.ODStation
import fr.torrolix.ticket.common.model.products.ProductType
import javax.inject.Inject
import lh.l_2
import lh.o_2

/**
 * Turns search actions into search states, routing each action class to its own request pipeline.
 */
class StationSearchViewModel : BaseViewModel<SearchAction, SearchState>() {
    @Inject
    lateinit var odRepository: OriginDestinationApi

    override fun inject(component: Injector) {
        component.inject(this)
    }

    /**
     * Actions are split by class, with one pipeline for each. ErrorMapper is the fallback that
     * turns throwables reaching this stream into a MessageState.
     */
    override fun l_2<SearchAction>.transform(): l_2<SearchState> {
        return run {
            l_2.e0(
                departureRequests(i0(SearchAction.LoadDepartures::class.java)),
                arrivalRequests(i0(SearchAction.LoadArrivals::class.java)),
                selectionRequests(i0(SearchAction.RouteSelection::class.java))
            )
        }.k0(ErrorMapper())

    }

    /**
     * Only product requests convert their own throwable, to FailureState. The departure and
     * arrival pipelines leave errors to ErrorMapper.
     */
    private fun selectionRequests(actions: l_2<SearchAction.RouteSelection>): l_2<SearchState> {
        return actions.M { selection: SearchAction.RouteSelection ->
            fetchProducts(selection.getDeparture().stopId, selection.getArrival().stopId)
                .M { productTypes: List<ProductType> ->
                    productsToState(
                        productTypes
                    )
                }
                .r0(SearchState.LoadingState(true))
                .A(l_2.Z(SearchState.LoadingState(false)))
                .k0 {
                    throwableToState(
                        it
                    )
                }
        }
    }

    /**
     * Arrivals depend on the chosen departure, so each LoadArrivals carries its departure's
     * stopId.
     */
    private fun arrivalRequests(actions: l_2<SearchAction.LoadArrivals>): l_2<SearchState> {
        return actions.M { action: SearchAction.LoadArrivals ->
            fetchArrivals(action.departure.stopId)
                .M { odStations: List<ODStation> ->
                    arrivalsToState(
                        odStations
                    )
                }
                .r0(SearchState.LoadingState(true))
                .A(l_2.Z(SearchState.LoadingState(false)))
        }
    }

    private fun departureRequests(actions: l_2<SearchAction.LoadDepartures>): l_2<SearchState> {
        return actions.M {
            // Every request pipeline emits LoadingState(true) and LoadingState(false) around the
            // loaded state.
            fetchDepartures()
                .M { departures: List<ODStation> -> departuresToState(departures) }
                .r0(SearchState.LoadingState(true))
                .A(l_2.Z(SearchState.LoadingState(false)))
        }
    }

    private fun departuresToState(departures: List<ODStation>): o_2<SearchState> {
        return l_2.Z(SearchState.DeparturesLoaded(departures))
    }

    private fun arrivalsToState(arrivals: List<ODStation>): o_2<SearchState> {
        return l_2.Z(SearchState.ArrivalsLoaded(arrivals))
    }

    private fun productsToState(productTypes: List<ProductType>): o_2<SearchState> {
        return l_2.Z(SearchState.ProductsLoaded(productTypes))
    }

    private fun throwableToState(throwable: Throwable): SearchState {
        return SearchState.FailureState(throwable)
    }

    /**
     * All three requests are scoped to AppConfig.networkIdString().
     */
    private fun fetchDepartures(): l_2<List<ODStation>> {
        return odRepository.getOdDepartures(AppConfig.networkIdString())
    }

    private fun fetchArrivals(departureId: String): l_2<List<ODStation>> {
        return odRepository.getOdArrivals(AppConfig.networkIdString(), departureId)
    }

    private fun fetchProducts(departureId: String, arrivalId: String): l_2<List<ProductType>> {
        return odRepository.getOdProducts(AppConfig.networkIdString(), departureId, arrivalId)
    }
}

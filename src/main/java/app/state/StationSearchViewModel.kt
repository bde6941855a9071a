/*
 * Turns a stream of SearchAction inputs into SearchState outputs. It splits the stream by action
 * type, calls the origin-destination API for each action, and merges the results. Each request
 * emits LoadingState(true), then its loaded state, then LoadingState(false). odRepository is
 * lateinit and set by inject, so inject must run before any action reaches a fetch method.
 */
package app.state

import app.api.OriginDestinationApi
import app.arch.BaseViewModel
import app.config.AppConfig
import app.di.Injector
import fr.torrolix.ticket.common.model.origindestination.ODStation
import fr.torrolix.ticket.common.model.products.ProductType
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.ObservableSource

class StationSearchViewModel : BaseViewModel<SearchAction, SearchState>() {
    @Inject
    lateinit var odRepository: OriginDestinationApi

    override fun inject(component: Injector) {
        component.inject(this)
    }

    override fun Observable<SearchAction>.transform(): Observable<SearchState> {
        return run {
            // mergeArray subscribes to all three branches at once, so states from different action
            // types can interleave. An error that reaches the outer onErrorReturn becomes a single
            // MessageState via ErrorMapper, after which the merged stream completes.
            Observable.mergeArray(
                departureRequests(ofType(SearchAction.LoadDepartures::class.java)),
                arrivalRequests(ofType(SearchAction.LoadArrivals::class.java)),
                selectionRequests(ofType(SearchAction.RouteSelection::class.java))
            )
        }.onErrorReturn(ErrorMapper())

    }

    /**
     * Only this branch catches its own errors: a failed product fetch becomes a FailureState
     * inside flatMap, so the outer stream keeps running. Because onErrorReturn comes after
     * concatWith, no LoadingState(false) follows that failure.
     */
    private fun selectionRequests(actions: Observable<SearchAction.RouteSelection>): Observable<SearchState> {
        return actions.flatMap { selection: SearchAction.RouteSelection ->
            fetchProducts(selection.getDeparture().stopId, selection.getArrival().stopId)
                .flatMap { productTypes: List<ProductType> ->
                    productsToState(
                        productTypes
                    )
                }
                .startWith(SearchState.LoadingState(true))
                .concatWith(Observable.just(SearchState.LoadingState(false)))
                .onErrorReturn {
                    throwableToState(
                        it
                    )
                }
        }
    }

    /**
     * Errors in an arrivals fetch are not caught per request, so they reach the outer
     * onErrorReturn in transform.
     */
    private fun arrivalRequests(actions: Observable<SearchAction.LoadArrivals>): Observable<SearchState> {
        return actions.flatMap { action: SearchAction.LoadArrivals ->
            fetchArrivals(action.departure.stopId)
                .flatMap { odStations: List<ODStation> ->
                    arrivalsToState(
                        odStations
                    )
                }
                .startWith(SearchState.LoadingState(true))
                .concatWith(Observable.just(SearchState.LoadingState(false)))
        }
    }

    private fun departureRequests(actions: Observable<SearchAction.LoadDepartures>): Observable<SearchState> {
        // flatMap keeps earlier requests running, so repeated LoadDepartures actions can overlap
        // and interleave their states.
        return actions.flatMap {
            fetchDepartures()
                .flatMap { departures: List<ODStation> -> departuresToState(departures) }
                .startWith(SearchState.LoadingState(true))
                .concatWith(Observable.just(SearchState.LoadingState(false)))
        }
    }

    private fun departuresToState(departures: List<ODStation>): ObservableSource<SearchState> {
        return Observable.just(SearchState.DeparturesLoaded(departures))
    }

    private fun arrivalsToState(arrivals: List<ODStation>): ObservableSource<SearchState> {
        return Observable.just(SearchState.ArrivalsLoaded(arrivals))
    }

    private fun productsToState(productTypes: List<ProductType>): ObservableSource<SearchState> {
        return Observable.just(SearchState.ProductsLoaded(productTypes))
    }

    private fun throwableToState(throwable: Throwable): SearchState {
        return SearchState.FailureState(throwable)
    }

    /**
     * All three fetch methods pass the same AppConfig.networkIdString as the network id.
     */
    private fun fetchDepartures(): Observable<List<ODStation>> {
        return odRepository.getOdDepartures(AppConfig.networkIdString)
    }

    private fun fetchArrivals(departureId: String): Observable<List<ODStation>> {
        return odRepository.getOdArrivals(AppConfig.networkIdString, departureId)
    }

    private fun fetchProducts(departureId: String, arrivalId: String): Observable<List<ProductType>> {
        return odRepository.getOdProducts(AppConfig.networkIdString, departureId, arrivalId)
    }
}

package repository

import app.api.OriginDestinationApi
import fr.torrolix.ticket.common.model.origindestination.ODStation
import fr.torrolix.ticket.common.model.products.ProductType
import io.reactivex.Observable
import torrolix.auth.ShopApi

/**
 * Origin-destination search on the shop service: departures of the network, arrivals reachable
 * from a departure, and the products sold for a departure-arrival pair.
 */
object OriginDestinationApiImpl : OriginDestinationApi {
    override fun getOdArrivals(networkId: String, departureId: String): Observable<List<ODStation>> =
        ShopApi.getOdArrivals(networkId, departureId).toObservable()

    override fun getOdDepartures(networkId: String): Observable<List<ODStation>> =
        ShopApi.getOdDepartures(networkId).toObservable()

    override fun getOdProducts(networkId: String, departureId: String, arrivalId: String): Observable<List<ProductType>> =
        ShopApi.getOdProducts(networkId, departureId, arrivalId).toObservable()
}

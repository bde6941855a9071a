/*
 * Origin-destination lookups for a network: departure stations, arrival stations for a given
 * departure id, and product types for a departure and arrival pair.
 */
package app.api

import fr.torrolix.ticket.common.model.origindestination.ODStation
import fr.torrolix.ticket.common.model.products.ProductType
import io.reactivex.Observable

interface OriginDestinationApi {
    fun getOdArrivals(networkId: String, departureId: String): Observable<List<ODStation>>

    fun getOdDepartures(networkId: String): Observable<List<ODStation>>

    fun getOdProducts(networkId: String, departureId: String, arrivalId: String): Observable<List<ProductType>>
}

/*
 * Lists the states the station search emits: loaded departures, arrivals or products, loading on
 * or off, and failure or message outcomes. ProductsLoaded and LoadingState expose their values
 * only through read-only properties.
 */
package app.state

import fr.torrolix.ticket.common.model.origindestination.ODStation
import fr.torrolix.ticket.common.model.products.ProductType

sealed class SearchState {
    class DeparturesLoaded(val departures: List<ODStation>) : SearchState()
    class ArrivalsLoaded(val arrivals: List<ODStation>) : SearchState()
    class ProductsLoaded(private val productTypes: List<ProductType>) : SearchState() {
        val products: List<ProductType> get() = productTypes
    }
    class LoadingState(private val loading: Boolean) : SearchState() {
        val isLoading: Boolean get() = loading
    }

    class FailureState(val throwable: Throwable? = null) : SearchState()
    class MessageState(val message: String? = null) : SearchState()
}

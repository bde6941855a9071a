/*
 * Screen states for the documents flow, held in a sealed hierarchy so that a when over UiState can
 * cover every case. Some states carry data: products, requests, a message, an upload's file URI or
 * a Throwable.
 */
package app.documents2

import fr.torrolix.grandlac.ui.document.requests.Request
import fr.torrolix.ticket.common.model.products.ProductType

sealed class UiState {

    class ProductsLoaded(
        val items: List<ProductType>
    ) : UiState()

    class RequestsLoaded(val requests: List<Request>) : UiState()

    class Loading(val isLoading: Boolean) : UiState()

    class Message(val message: String?) : UiState()

    /**
     * Idle and Done are single instances that carry no data.
     */
    object Idle : UiState()

    class Error(val throwable: Throwable) : UiState()
    class FileUpload(val uriFile: String, val documentTypeName: String?) : UiState()
    object Done : UiState()

    class Failure(val throwable: Throwable) : UiState()
}

/*
 * Closed set of events: idle, loaded product types, a chosen RequestDocument, and added uploads
 * given as integer ids together with their request.
 */
package app.documents2

import fr.torrolix.grandlac.ui.document.requests.Request
import fr.torrolix.ticket.common.model.products.ProductType

sealed class RequestEvent {
  object Idle: RequestEvent()
  class ProductsLoaded(val products: List<ProductType>): RequestEvent()
  class DocumentSelected(val requestDocument: RequestDocument): RequestEvent()
  class UploadsAdded(val newUploadIds: List<Int>, val request: Request): RequestEvent()
}

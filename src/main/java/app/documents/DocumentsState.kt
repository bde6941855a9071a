package app.documents

import fr.torrolix.ticket.common.model.UserDocument
import fr.torrolix.ticket.common.model.products.ShopItem

/**
 * What DocumentsViewModel tells the My documents screen.
 */
sealed class DocumentsState {
    class Documents(val documents: List<UserDocument>) : DocumentsState()

    class Products(val products: List<ShopItem>) : DocumentsState()

    /** A downloaded document: its local path and the title the viewer shows. */
    class Downloaded(val uri: String, typeName: String?) : DocumentsState() {
        val type: String = typeName.orEmpty()
    }

    class Loading(val loading: Boolean) : DocumentsState()

    open class Error(val throwable: Throwable) : DocumentsState()

    /** A load that failed; shown as any other error. */
    class Failure(throwable: Throwable) : Error(throwable)

    class ErrorMessage(message: String?) : DocumentsState() {
        val message: String = message.orEmpty()
    }

    /** The token is no longer valid: the screen logs the user out. */
    class SessionExpired : DocumentsState()

    object LoggedOut : DocumentsState()

    object ShowAlert : DocumentsState()
}

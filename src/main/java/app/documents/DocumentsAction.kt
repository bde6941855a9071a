package app.documents

import fr.torrolix.ticket.common.model.UserDocument

/**
 * What the My documents screen asks of DocumentsViewModel.
 */
sealed class DocumentsAction {
    /** Loads the documents the user has uploaded for the network. */
    object LoadUserDocuments : DocumentsAction()

    /** Loads the products that need documents. */
    object LoadProducts : DocumentsAction()

    /** Downloads one document to the app's download folder, to open it. */
    class DownloadDocument(val document: UserDocument) : DocumentsAction()

    object Logout : DocumentsAction()
}

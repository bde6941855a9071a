/*
 * Callbacks for document rows: view a validated one, add or pick a missing file, open or delete an
 * added file.
 */
package app.requests.documents

import app.documents2.RequestDocument

interface DocumentListener {
    fun viewDocument(document: RequestDocument) // Validated documents
    fun deleteDocument(document: RequestDocument)
    fun addDocument(document: RequestDocument)

    fun pickDocument(document: RequestDocument)

    fun selectDocument(url: String, title: String?)
}

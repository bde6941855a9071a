/*
 * Created PDF path and request uuid from the contract; both nullable.
 */
package document.addpdf

data class AddPdfDocumentResult(
    val documentFilePath: String?,
    val documentUuid: String?
)

/*
 * Inputs to AddDocumentViewModel: the chosen page URIs, or the saved PDF path.
 */
package document.addpdf

import android.net.Uri

sealed class DocumentAction {
    class ImagesSelectedAction(val imageUris: List<Uri>): DocumentAction()
    class SavedFileAction(val filePath: String?): DocumentAction()
}

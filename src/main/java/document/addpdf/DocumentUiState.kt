/*
 * States the fragment renders: pages to turn into a PDF, or the saved file.
 */
package document.addpdf

import android.net.Uri

sealed class DocumentUiState {
    class ShowFileState(val filePath: String?): DocumentUiState()
    class ShowImagesState(val imageUris: List<Uri>): DocumentUiState()
}

/*
 * Turns the fragment's actions into UI states and has no side effects of its own. transform splits
 * the action stream by subtype and maps each subtype to its matching state.
 */
package document.addpdf

import app.arch.BaseViewModel
import app.di.Injector
import io.reactivex.Observable

class AddDocumentViewModel : BaseViewModel<DocumentAction, DocumentUiState>() {

    companion object {}

    /**
     * Dependency injection
     */
    override fun inject(component: Injector) {

    }

    override fun Observable<DocumentAction>.transform(): Observable<DocumentUiState> {
        val savedFileAction = this
            .ofType(DocumentAction.SavedFileAction::class.java)
            .map(::mapFileAction)

        val imagesAction = this
            .ofType(DocumentAction.ImagesSelectedAction::class.java)
            .map(::mapImagesAction)

        // Both filtered streams come from the same upstream, so the merged states keep the order
        // in which their actions arrived.
        return Observable.mergeArray(
            savedFileAction,
            imagesAction
        )
    }

    private fun mapFileAction(it: DocumentAction.SavedFileAction): DocumentUiState.ShowFileState {
        return DocumentUiState.ShowFileState(it.filePath)
    }

    private fun mapImagesAction(it: DocumentAction.ImagesSelectedAction): DocumentUiState.ShowImagesState {
        return DocumentUiState.ShowImagesState(it.imageUris)
    }
}

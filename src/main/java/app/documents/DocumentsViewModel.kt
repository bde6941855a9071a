/*
 * Turns document-screen actions into states: logout, loading product types that have documents,
 * listing the user's documents, and downloading one document into app-specific storage. transform
 * splits actions by type into four flatMap branches, and each branch calls an injected API once
 * per action. Network branches emit Loading(true) before their result and Loading(false) after it.
 * Most branch errors become Failure, Error or SessionExpired in place, and anything left is mapped
 * by ErrorMapper. A download resolves a URL, checks the target path, then emits its outcome from a
 * callback through a subject.
 */
package app.documents

import android.webkit.MimeTypeMap
import app.api.AccountApi
import app.api.TicketApi
import app.arch.BaseViewModel
import app.config.AppConfig
import app.di.Injector
import app.documents.DocumentsAction.DownloadDocument
import app.documents.DocumentsAction.LoadProducts
import app.documents.DocumentsAction.LoadUserDocuments
import app.documents.DocumentsAction.Logout
import app.documents.DocumentsState.Documents
import app.documents.DocumentsState.Downloaded
import app.documents.DocumentsState.Error
import app.documents.DocumentsState.ErrorMessage
import app.documents.DocumentsState.Failure
import app.documents.DocumentsState.Loading
import app.documents.DocumentsState.LoggedOut
import app.documents.DocumentsState.Products
import app.documents.DocumentsState.SessionExpired
import app.error.downloadFileInScope
import app.error.isTokenInvalidError
import app.helpers.getErrorMessage
import api.ticket.isSuccessful
import logging.Logger
import app.shop.filter.ShopItemFilter
import fr.torrolix.grandlac.App
import fr.torrolix.ticket.common.model.UserDocument
import fr.torrolix.ticket.service.model.GetUserDocumentsResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.ofType
import io.reactivex.subjects.PublishSubject
import java.io.File
import javax.inject.Inject

class DocumentsViewModel : BaseViewModel<DocumentsAction, DocumentsState>() {
    /**
     * Resolved on first use, so the application context is only read once a download needs the
     * storage directory.
     */
    private val context by lazy { App.getAppContext() }

    @Inject
    lateinit var userRepository: AccountApi

    @Inject
    lateinit var ticketRepository: TicketApi

    override fun inject(component: Injector) = component.inject(this)

    /**
     * Fallback for errors reaching the merged stream: logs the throwable, then maps an
     * invalid-token error to SessionExpired and any other error to ErrorMessage with text built
     * from the application context.
     */
    private class ErrorMapper : io.reactivex.functions.Function<Throwable, DocumentsState> {
        override fun apply(it: Throwable) = it.mapError()

        private fun Throwable.mapError(): DocumentsState {
            Logger.d(this)
            return when {
                isTokenInvalidError() -> SessionExpired()
                else -> ErrorMessage(this.getErrorMessage(App.getAppContext()))
            }
        }
    }

    /**
     * Because onErrorReturn sits on the merged stream, an error escaping a branch emits one mapped
     * state and then ends the whole state stream. Logout is the only branch without its own
     * handler.
     */
    override fun Observable<DocumentsAction>.transform(): Observable<DocumentsState> = let { actions ->
        Observable.mergeArray(
            actions.ofType<Logout>().logout(),
            actions.ofType<LoadProducts>().loadProducts(),
            actions.ofType<LoadUserDocuments>().loadUserDocuments(),
            actions.ofType<DownloadDocument>().downloadDocument()
        ).onErrorReturn(ErrorMapper()) }

    /**
     * Each item from the logout call becomes one LoggedOut state. A logout error is not caught
     * here, so it reaches ErrorMapper.
     */
    private fun Observable<Logout>.logout(): Observable<DocumentsState> =
        flatMap { action ->
            userRepository.logout().subscribeOn(AndroidSchedulers.mainThread()).flatMap { toLogoutState() }
        }

    private fun toLogoutState() = Observable.just<DocumentsState>(LoggedOut)

    /**
     * Emits Loading(true), then Documents or Failure, then Loading(false). The error becomes
     * Failure before concatWith, so Loading(false) still follows a failure.
     */
    private fun Observable<LoadUserDocuments>.loadUserDocuments(): Observable<DocumentsState> =
        flatMap { action ->
            userRepository.getUserDocuments(AppConfig.getNetworkIdString())
                .flatMap { response -> response.mapUserDocuments() }
                .onErrorReturn { it.toUserDocumentsErrorState() }
                .startWith(Loading(true))
                .concatWith(Observable.just(Loading(false)))
        }

    /**
     * A response with null data or null documents yields Documents with an empty list rather than
     * an error.
     */
    private fun GetUserDocumentsResponse.mapUserDocuments() = data?.documents?.let {
        Observable.just<DocumentsState>(
            Documents(
                it
            )
        )
    } ?: Observable.just<DocumentsState>(Documents(emptyList()))

    private fun Throwable.toUserDocumentsErrorState() = Failure(this)


    private fun Observable<DocumentsAction.DownloadDocument>.downloadDocument(): Observable<DocumentsState> =
        flatMap { action ->
            downloadDocument(this, action)
        }

    private fun downloadDocument(
        downloadDocument: Observable<DocumentsAction.DownloadDocument>,
        action: DocumentsAction.DownloadDocument
    ): Observable<DocumentsState>? {
        // One subject per download carries the outcome of the file's download; the callback ends it
        // with onComplete so the inner source can finish.
        val subject = PublishSubject.create<DocumentsState>()
        // Only the request branch is wrapped in Loading(true) and Loading(false); a missing id
        // emits a lone Error.
        val documents: Observable<DocumentsState>? = when (val docId = action.document.documentId) {
            // a document without id gives an Error state
            null -> {
                Observable.just<DocumentsState>(Error(Throwable("download fail!!")))
            }
            else -> userRepository.getDocumentDownloadUrl(docId)
                .flatMap { response ->
                    when {
                        // Saving starts only when the response is successful and carries a
                        // non-null URL. Any other response gives Error without touching storage.
                        response.isSuccessful && response.data?.url != null -> saveDocument(
                            downloadDocument,
                            subject,
                            action.document,
                            response.data!!.url!!
                        )
                        else -> Observable.just<DocumentsState>(Error(Throwable("download fail!!")))
                    }
                }
                .onErrorReturn {
                    // Catches errors from the URL lookup and from building the target path, so
                    // Loading(false) still follows. Only an invalid token is told apart, as
                    // SessionExpired.
                    if (it.isTokenInvalidError()) SessionExpired() else Error(Throwable("download fail!!"))
                }.startWith(Loading(true))
                .concatWith(Observable.just(Loading(false)))
        }

        return documents
    }

    private fun saveDocument(
        downloadDocument: Observable<DocumentsAction.DownloadDocument>,
        subject: PublishSubject<DocumentsState>,
        userDocument: UserDocument,
        url: String
    ): Observable<DocumentsState> {
        val directory = downloadDirectory()
        // The name is the document name without its last extension, plus the extension taken from
        // the URL. For example, report.v2.pdf with a URL ending in .jpg gives report.v2.jpg. A
        // null name becomes the text null.
        val file = File(
            directory + "/" + userDocument.documentName?.substringBeforeLast(".") + "." + MimeTypeMap.getFileExtensionFromUrl(
                url
            )
        )

        // The canonical target must lie strictly inside the download directory. A name whose
        // segments, such as ../, resolve elsewhere yields Error and nothing is downloaded.
        if (!file.canonicalPath.startsWith(File(directory).canonicalPath + File.separator)) {
            return Observable.just<DocumentsState>(Error(Throwable("download fail!!")))
        }

        // Returns before the download finishes. A non-null file later produces Downloaded with its
        // absolute path and the document type name, and null produces Error.
        downloadFileInScope(url, file) {
            if (it != null) {
                subject.onNext(Downloaded(it.absolutePath, userDocument.documentTypeName))
                subject.onComplete()
            } else {
                subject.onNext(Error(Throwable("download fail!!")))
                subject.onComplete()
            }
        }
        return subject
    }

    private fun downloadDirectory(): String {
        // Files go to a download folder under the app's external files directory, which is created
        // when it is not already a directory.
        val folder = File(context.getExternalFilesDir(null).toString() + "/download/")
        if (!folder.isDirectory) {
            folder.mkdirs()
        }
        return folder.absolutePath
    }


    /**
     * Emits Loading(true), then either Products or Failure, then Loading(false). Products holds
     * only the shop items that ShopItemFilter.collectDocumentedShopItems keeps from the product
     * types.
     */
    private fun Observable<LoadProducts>.loadProducts(): Observable<DocumentsState> =
        flatMap { action ->
            ticketRepository.getProductTypes(AppConfig.getNetworkIdString())
                .flatMap { products ->
                    val documentedShopItems = ShopItemFilter.collectDocumentedShopItems(products)
                    Observable.just<DocumentsState>(Products(documentedShopItems))
                }.onErrorReturn { it.toProductsErrorState() }
                .startWith(Loading(true))
                .concatWith(Observable.just(Loading(false)))
        }

    private fun Throwable.toProductsErrorState() = Failure(this)


}

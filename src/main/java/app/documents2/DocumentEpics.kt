/*
 * Turns a stream of request events into UI states by sending each event kind to its own pipeline
 * and merging what they emit. Idle loads product types, and ProductsLoaded fetches the user's
 * document submissions and matches them to those products. DocumentSelected gets a download URL
 * and saves the file locally, while UploadsAdded creates a submission from kept and newly uploaded
 * document ids. Each network pipeline emits Loading(true) first and Loading(false) once it
 * completes. The repositories are lateinit injected fields, so inject must run before any event
 * arrives.
 */
package app.documents2

import android.webkit.MimeTypeMap
import app.api.AccountApi
import app.api.TicketApi
import app.arch.BaseViewModel
import app.config.AppConfig
import app.di.Injector
import app.error.downloadFileInScope
import app.error.isTokenInvalidError
import app.helpers.getErrorMessage
import api.ticket.isSuccessful
import logging.Logger
import fr.torrolix.grandlac.App
import fr.torrolix.ticket.common.model.products.ProductType
import fr.torrolix.ticket.service.model.GetDocumentDownloadUrlResponse
import fr.torrolix.ticket.service.model.GetUserDocumentSubmissionsResponse
import fr.torrolix.ticket.service.model.SubmissionResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import javax.inject.Inject
import org.json.JSONArray
import app.documents2.UiState as MyRequestsState

class DocumentEpics : BaseViewModel<RequestEvent, MyRequestsState>() {

  @Inject
  lateinit var ticketRepository: TicketApi

  @Inject
  lateinit var userRepository: AccountApi

  private val context by lazy { App.getContext() }

  /**
   * ofType sends each event only to the pipeline for its class, and mergeArray interleaves their
   * states. An error that reaches this onErrorReturn ends the whole merged stream with one last
   * state: Idle for an invalid token, otherwise a Message holding the error text.
   */
  override fun Observable<RequestEvent>.transform(): Observable<MyRequestsState> { val events = this
    return Observable.mergeArray(
      listSubmissionsEpic(events.ofType(RequestEvent.ProductsLoaded::class.java)),
      downloadEpic(events.ofType(RequestEvent.DocumentSelected::class.java)),
      createSubmissionEpic(events.ofType(RequestEvent.UploadsAdded::class.java)),
      loadProductsEpic(events.ofType(RequestEvent.Idle::class.java))
    ).onErrorReturn {
      Logger.d(it)
      if (it.isTokenInvalidError()) {
        MyRequestsState.Idle
      } else {
        MyRequestsState.Message(it.getErrorMessage(App.getContext()))
      }
    }
  }

  private fun listSubmissionsEpic(events: Observable<RequestEvent.ProductsLoaded>) =
    events.flatMap(::onListSubmissionsAction)

  private fun downloadEpic(events: Observable<RequestEvent.DocumentSelected>) =
    events.flatMap { downloadAction ->
      onDownloadAction(events, downloadAction)
    }

  private fun loadProductsEpic(events: Observable<RequestEvent.Idle>) =
    events.flatMap(::onLoadProductsAction)

  private fun createSubmissionEpic(events: Observable<RequestEvent.UploadsAdded>) =
    events.flatMap(::onCreateSubmissionAction)

  /**
   * concatWith only runs after the request completes, so a failed request emits no Loading(false)
   * here and its error goes on to transform.
   */
  private fun onListSubmissionsAction(action: RequestEvent.ProductsLoaded): Observable<MyRequestsState> {
    return userRepository.getDocumentSubmissions(AppConfig.getNetworkIdString())
      .flatMap { submissions ->
        toSubmissionsState(action, submissions)
      }
      .startWith(MyRequestsState.Loading(true))
      .concatWith(
        Observable.just(MyRequestsState.Loading(false))
      )
  }

  private fun onDownloadUrlResponse(
    allActions: Observable<RequestEvent.DocumentSelected>,
    subject: PublishSubject<MyRequestsState>,
    action: RequestEvent.DocumentSelected,
    response: GetDocumentDownloadUrlResponse
  ): ObservableSource<MyRequestsState> {
    // A Error state is emitted unless the response reports success and also carries a non-null
    // url.
    return if (response.isSuccessful && response.data?.url != null) {
      downloadDocument(allActions, subject, action.requestDocument, response.data!!.url!!)
    } else {
      Observable.just<MyRequestsState>(MyRequestsState.Error(Throwable("download fail!!")))
    }
  }

  private fun downloadDocument(
    allActions: Observable<RequestEvent.DocumentSelected>,
    subject: PublishSubject<MyRequestsState>,
    document: RequestDocument,
    url: String
  ): PublishSubject<MyRequestsState> {
    // The name loses only its last extension and takes the URL's instead, so a document
    // "scan.v2.pdf" fetched from a URL ending in ".png" is saved as "scan.v2.png".
    val filename = document.name?.substringBeforeLast(".")
    val extension = MimeTypeMap.getFileExtensionFromUrl(url)
    // The subject is returned at once and gets its single FileUpload or Error from this callback.
    // onComplete is needed because without it the caller's concatWith would never emit
    // Loading(false).
    downloadFileInScope(
      url = url,
      outputFile = File("${getDownloadDirectory()}/$filename.$extension"),
    ) {
      if (it != null) {
        subject.onNext(
          MyRequestsState.FileUpload(
            uriFile = it.absolutePath,
            documentTypeName = document.type?.name
          )
        )
        subject.onComplete()
      } else {
        subject.onNext(MyRequestsState.Error(Throwable("download fail!!")))
        subject.onComplete()
      }
    }

    return subject
  }


  private fun getDownloadDirectory(): String {
    // mkdirs also creates any missing parent folders, so the first download can save even before
    // the folder exists.
    val rootFile = File(context.getExternalFilesDir(null).toString() + "/download/")
    if (!rootFile.isDirectory) {
      rootFile.mkdirs()
    }
    return rootFile.absolutePath
  }

  private fun onDownloadAction(
    allActions: Observable<RequestEvent.DocumentSelected>,
    action: RequestEvent.DocumentSelected
  ): Observable<MyRequestsState> {
    // Each selection gets its own subject, so results from concurrent downloads stay separate.
    val subject = PublishSubject.create<MyRequestsState>()
    // A document without an id throws inside the epic's flatMap, which turns it into a stream
    // error handled in transform.
    return action.requestDocument.id?.let { documentId ->
      userRepository.getDocumentDownloadUrl(documentId)
        .flatMap {
          onDownloadUrlResponse(allActions, subject, action, it)
        }
        .onErrorReturn { if (it.isTokenInvalidError()) MyRequestsState.Idle else MyRequestsState.Error(Throwable("download fail!!")) }
        .startWith(MyRequestsState.Loading(true))
        .concatWith(Observable.just(MyRequestsState.Loading(false)))
    } ?: throw NullPointerException("The mapper returned a null ObservableSource")
  }


  private fun onCreateSubmissionAction(action: RequestEvent.UploadsAdded): Observable<MyRequestsState> {
    // The ids sent are the request's documents that have an id but no local filePath, plus
    // newUploadIds, with union dropping repeats. For example, ids 3 (no path) and 5 (path set)
    // with new uploads [3, 7] give "[3,7]".
    val allDocs = action.request.documents
      ?.filter {
        it.id != null && it.filePath == null
      }
      ?.mapNotNull { it.id?.toInt() }
      ?.union(action.newUploadIds)

    val jsonString =
      JSONArray(allDocs).toString()

    // onErrorReturn sits before concatWith, so a failed call still emits Failure and then
    // Loading(false).
    return userRepository.createSubmission(
      documentIds = jsonString,
      itemId = action.request.itemId!!,
    )
      .flatMap(::onSubmissionCreated)
      .onErrorReturn(::toSubmitErrorState)
      .startWith(MyRequestsState.Loading(true))
      .concatWith(Observable.just(MyRequestsState.Loading(false)))
  }

  /**
   * Any successful response maps to Done, whatever it contains.
   */
  private fun onSubmissionCreated(it: SubmissionResponse): Observable<MyRequestsState> =
    Observable.just(MyRequestsState.Done)

  private fun toSubmitErrorState(it: Throwable): MyRequestsState =
    MyRequestsState.Failure(it)

  private fun onLoadProductsAction(action: RequestEvent.Idle): Observable<MyRequestsState> {
    // The request runs on the io scheduler, and its results are delivered on the Android main
    // thread.
    return ticketRepository.getProductTypes(AppConfig.getNetworkIdString())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .flatMap(::toProductTypesState)
      .startWith(MyRequestsState.Loading(true))
      .concatWith(Observable.just(MyRequestsState.Loading(false)))
  }


  private fun toProductTypesState(productTypes: List<ProductType>): Observable<MyRequestsState> =
    Observable.just(MyRequestsState.ProductsLoaded(productTypes))


  /**
   * If data or submissions is null, the result is an empty RequestsLoaded list rather than an
   * error.
   */
  private fun toSubmissionsState(
    action: RequestEvent.ProductsLoaded,
    documents: GetUserDocumentSubmissionsResponse
  ): Observable<MyRequestsState> =
    documents.data?.submissions?.let {
      Observable.just(MyRequestsState.RequestsLoaded(
        it.toRequests(action.products)
      ))
    } ?: Observable.just(MyRequestsState.RequestsLoaded(
      listOf()
    ))


  override fun inject(component: Injector) {
    component.inject(this)
  }

}

/*
 * Shows a request's product name, its invalid or expired documents, and its required documents,
 * and lets the user pick, view or clear a file for each one. Picked files are then uploaded one at
 * a time behind a progress popup, and the returned ids are dispatched in an UploadsAdded event.
 * The `request` object is the shared state. It is restored from saved state in onCreateView, or
 * taken from the navigation arguments in onViewCreated. Picks and deletions change each
 * RequestDocument's filePath in place, then refresh the list and the submit button. States emitted
 * by DocumentEpics reach render, which shows dialogs, toggles loading, opens the viewer or
 * navigates back.
 */
package fr.torrolix.grandlac.ui.document.requests

import document.addpdf.AddDocumentContract
import document.addpdf.AddPdfDocumentResult
import app.requests.documents.DeniedDocumentsAdapter
import app.requests.documents.DocumentAdapterDelegate
import app.requests.documents.DocumentListener
import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import torrolix.auth.AccountApi
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.dialog.DialogCallback
import app.documents2.DocumentEpics
import documents.DocumentRequestArgs
import app.documents2.DocumentStatus2
import app.documents2.RequestDocument
import app.documents2.RequestEvent
import app.documents2.UiState
import io.reactivex.rxkotlin.addTo as disposedBy
import app.binding.FragmentDocumentsNewRequestBinding
import fr.torrolix.grandlac.ui.document.viewer.DocumentViewerActivity
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.service.model.UploadUserDocumentResponse
import logging.Logger
import upload.UploadEvent as UploadStatus
import app.error.DialogStyle
import app.error.setGone
import app.error.showDialog
import app.error.showErrorDialog
import java.io.File

class NewRequestFragment : MviFragment<FragmentDocumentsNewRequestBinding, RequestEvent, UiState, DocumentEpics>() {
    /**
     * The picker is registered as a property so registration happens before the fragment starts,
     * as AndroidX requires; each result goes to onPickerResult.
     */
    private val documentPicker = registerForActivityResult(AddDocumentContract()) { onPickerResult(it) }
    /**
     * Holds the document list whose filePath values the picker, the delete action and the upload
     * step read and change in place.
     */
    private var request: Request? = null
    private val viewModel: DocumentRequestArgs by navArgs()

    private lateinit var deniedDocumentsAdapter: DeniedDocumentsAdapter
    private lateinit var documentsAdapter: DocumentAdapterDelegate
    override val bindingInflater get() = FragmentDocumentsNewRequestBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A request restored from saved state is kept over the navigation argument, so files
        // picked before recreation are not lost.
        request = request ?: viewModel.request

        val listener = object : DocumentListener {
            override fun viewDocument(document: RequestDocument) {
                // Asks for storage or media permissions; DocumentSelected is dispatched only when
                // the request reports them accepted, otherwise nothing happens.
                com.tbruyelle.rxpermissions2.RxPermissions(requireActivity())
                    .request(
                        *if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // From API 33, READ_MEDIA_IMAGES replaces the external storage
                            // permissions.
                            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
                        } else {
                            arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            )
                        },
                    )
                    .subscribe { isAccepted ->
                        if (isAccepted) {
                            dispatchAction(RequestEvent.DocumentSelected(document))
                        }
                    }.disposedBy(disposables)
            }

            override fun deleteDocument(document: RequestDocument) {
                // An empty path marks the document as not chosen, so the submit button turns off
                // unless its status is VALID.
                document.filePath = ""
                // The whole list is refreshed because the document's position in the adapter is
                // not known here.
                binding.rvRequiredDocuments.adapter?.notifyDataSetChanged()
                updateSubmitButtonState()
            }

            override fun addDocument(document: RequestDocument) {
                // Adding a document only shows the type's description in a dialog; pressing OK
                // does nothing more.
                showDialog(
                    requireContext(),
                    DialogStyle.CLASSIC,
                    document.type?.description.orEmpty(),
                    getString(R.string.common_button_ok),
                    null,
                    object : DialogCallback {
                        override fun onPositive() {}
                    },
                )
            }

            // The picker gets the document and returns its uuid with the chosen path.
            override fun pickDocument(document: RequestDocument) = documentPicker.launch(document)

            override fun selectDocument(
                localFile: String,
                type: String?,
            ) = openDocumentViewer(localFile, type)
        }

        // VIEW CLICK LISTENERS
        binding.btnSendRequest.setOnClickListener { onSubmitClick(it) }

        // Without a request, no adapter is set on either list and the submit button stays enabled.
        if (request != null) {
            with(binding) {
                tvProductName.text = request?.shopItemName
                // The denied section lists only INVALID or EXPIRED documents. If the chain gives
                // null, the elvis branch hides the binding's deniedDocuments view; the lambda
                // parameter of the same name is not in scope there.
                request
                    ?.documents
                    ?.filter {
                        it.status == DocumentStatus2.INVALID || it.status == DocumentStatus2.EXPIRED
                    }?.takeIf { it.isNotEmpty() }
                    ?.let { deniedDocuments ->
                        deniedDocumentsAdapter = DeniedDocumentsAdapter(listener)
                            .apply { update(deniedDocuments) }
                        rvDeniedDocuments.adapter = deniedDocumentsAdapter
                        rvDeniedDocuments.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    } ?: deniedDocuments.setGone()
                // The required list gets every document of the request, including the denied ones.
                documentsAdapter = DocumentAdapterDelegate(listener)
                if (request?.documents != null) {
                    documentsAdapter.update(request!!.documents!!)
                }
                rvRequiredDocuments.adapter = documentsAdapter
                rvRequiredDocuments.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
        }
        // Runs even without a request, so the button always starts in a known state.
        updateSubmitButtonState()
    }

    override fun render(state: UiState) {
        when (state) {
            is UiState.Error, is UiState.Failure, is UiState.Message -> {
                showDialog(
                    requireContext(),
                    DialogStyle.WARNING_HIGH,
                    getString(R.string.common_alert_error),
                    getString(R.string.common_button_ok),
                    null,
                    object : DialogCallback {
                        override fun onPositive() {}
                    },
                )
            }

            is UiState.Loading -> {
                // The navigation bar is shown while loading and hidden when isLoading is false.
                setNavigationBarVisible(state.isLoading)
            }

            is UiState.FileUpload -> {
                openDocumentViewer(state.uriFile, state.documentTypeName)
            }

            is UiState.Done -> {
                showDialog(
                    requireContext(),
                    DialogStyle.CONFIRMATION,
                    getString(R.string.summary_request_alert_success),
                    getString(R.string.common_button_ok),
                    null,
                    object : DialogCallback {
                        override fun onPositive() {
                            this@NewRequestFragment.findNavController().navigateUp()
                        }
                    },
                )
            }

            // Idle is treated as an expired session: the bar is hidden and a session error is
            // shown.
            UiState.Idle -> {
                setNavigationBarVisible(false)
                requireContext().showErrorDialog(getString(R.string.common_alert_session_invalid))
            }

            else -> Unit
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The request is restored before super inflates the view, so onViewCreated already sees
        // it.
        restoreRequest(savedInstanceState)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Scoped to the activity, so the same DocumentEpics instance outlives this fragment's view.
     */
    override fun createTranslator() = ViewModelProvider(requireActivity(), BaseViewModel)[DocumentEpics::class.java]

    private fun onPickerResult(result: AddPdfDocumentResult) {
        updateDocumentPath(result.documentUuid, result.documentFilePath)
    }

    private fun updateDocumentPath(
        documentId: String?,
        filePath: String?,
    ) {
        // A null path leaves everything unchanged, as does a uuid that matches no document.
        if (filePath != null) {
            request
                ?.documents
                ?.firstOrNull {
                    it.uuid == documentId
                }?.also {
                    it.filePath = filePath
                    binding.rvRequiredDocuments.adapter?.notifyDataSetChanged()
                    updateSubmitButtonState()
                }
        }
    }

    private fun onSubmitClick(view: View) {
        // Without a request, the click does nothing.
        request?.let { request -> uploadDocuments(request) }
    }

    private fun restoreRequest(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            request =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From API 33, the typed getParcelable overload is used.
                    savedInstanceState.getParcelable(KEY_REQUEST, Request::class.java)
                } else {
                    savedInstanceState.getParcelable(KEY_REQUEST)
                }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the request with its current file paths, so they can be restored in onCreateView.
        outState.putParcelable(KEY_REQUEST, request)
    }

    private fun openDocumentViewer(
        uri: String,
        type: String?,
    ) {
        val intent = Intent(requireContext(), DocumentViewerActivity::class.java)
        val extras = Bundle().apply {
            // DocumentViewerActivity receives the uri and type under these two keys.
            putString(URI_KEY, uri)
            putString(TYPE_KEY, type)
        }
        intent.putExtras(extras)
        startActivity(intent)
    }

    private fun updateSubmitButtonState() {
        // Enabled when every document has a path or is VALID. For example, a VALID document
        // without a file plus a PENDING document with a file gives true; clearing the second file
        // gives false. An empty, null or missing list gives true.
        val enabled =
            request
                ?.documents
                ?.all { it.filePath.isNullOrEmpty().not() || it.status == DocumentStatus2.VALID }
                ?: true
        binding.btnSendRequest.isEnabled = enabled
    }

    private fun submitRequest(
        documentsUuidIds: List<Int>,
        request: Request,
    ) {
        // With nothing uploaded, the id list is empty and only the request is submitted.
        dispatchAction(RequestEvent.UploadsAdded(documentsUuidIds, request))
    }

    private fun uploadDocuments(request: Request) {
        // With no file to upload, the request's documents already on the server are submitted at once.
        if (request.documents.orEmpty().none { !it.filePath.isNullOrEmpty() && it.type?.id != null }) return submitRequest(arrayListOf(), request)
        // The popup's progress bar, percentage text and counter are updated by the upload
        // callbacks below.
        val builder = AlertDialog.Builder(requireContext())
        val inflater: LayoutInflater = layoutInflater
        val view = inflater.inflate(R.layout.layout_progress_popup, null)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)!!
        val tvProgress = view.findViewById<TextView>(R.id.tv_progress_percentage)!!
        val tvProgressCounter = view.findViewById<TextView>(R.id.tv_counter)!!

        builder.setView(view)
        val dialog = builder.create()
        // The user cannot dismiss the popup while uploads run. Only an upload error, the last
        // document's completion or the disposal of the uploads closes it.
        dialog.setCancelable(false)
        dialog.show()

        // Pending uploads are all documents with a non-empty path and a type id. The "n/N" counter
        // and the last-element test use this list.
        val documentsToSave = request.documents?.filter { !it.filePath.isNullOrEmpty() && it.type?.id != null }
        val documentsUuidIds: ArrayList<Int> = arrayListOf()
        // A 1-based position shown in the counter; it only grows when an upload that is not the
        // last one completes.
        var currentIndex = 1

        // With three pending documents, the counter starts at "1/3".
        tvProgressCounter.text = "1/${documentsToSave?.size}"

        // These observables are only built here; no upload starts until concat is subscribed
        // below.
        val documentsSingle = arrayListOf<io.reactivex.Observable<*>>()

        documentsToSave?.forEach {
            val file = File(it.filePath!!)
            // sans identifiant de type, le document n'est pas envoyé
            val typeId = it.type?.id ?: return@forEach
            val uploadObservable =
                AccountApi.uploadUserDocumentWithProgress(file, typeId)
                    .doOnNext { point ->
                        Logger.debug("[$currentIndex] Upload Progress: $point")
                        when (point) {
                            is UploadStatus.UploadProgress -> {
                                // A progress of 0.42 gives 42, which is used both as the bar value
                                // and as the "42%" text.
                                val progress = (point.progress * 100).toInt()
                                // Accéder à l'UI principale pour mettre à jour la ProgressBar et le TextView
                                activity?.runOnUiThread {
                                    tvProgress.text = "$progress%"
                                    progressBar.progress = progress
                                }
                            }

                            is UploadStatus.UploadComplete -> {
                                val uuidResult = point.result as UploadUserDocumentResponse
                                // Only ids present in the response are collected, in upload order.
                                uuidResult.data?.documentId?.let { uuid -> documentsUuidIds.add(uuid) }
                            }

                            else -> Unit
                        }
                    }.doOnError {
                        Logger.error("Upload ERROR: $it")
                        // After an error, concat stops: later files are not uploaded and the
                        // request is not submitted.
                        dialog.dismiss()
                    }
                    .doOnComplete {
                        // `it` here is the forEach document, compared by equality with the last
                        // pending one.
                        if (it == documentsToSave.last()) {
                            dialog.dismiss() // ici, le dernier document est validé, on kill le popUp
                            // After the final upload, the popup closes and the request is
                            // submitted with all collected ids.
                            submitRequest(documentsUuidIds, request)
                        } else {
                            // After the first of three uploads completes, the counter shows "2/3".
                            currentIndex++ // ici, on passe au doument suivant
                            activity?.runOnUiThread {
                                tvProgressCounter.text = "$currentIndex/${documentsToSave.size}"
                            }
                            Logger.debug("NEXT DOCUMENT")
                        }
                    }

            documentsSingle.add(uploadObservable) // c'est ici qu'on ajoute les calls à la liste, exécutés ensuite en séquence
        }

        // concat subscribes each upload only after the previous one completes, so files upload one
        // at a time, in list order.
        io.reactivex
            .Observable
            .concat(documentsSingle)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnDispose { dialog.dismiss() }
            .subscribe({}, {})
            .disposedBy(disposables)
    }

    companion object {
        /**
         * The bundle key for the request saved in onSaveInstanceState and read in restoreRequest.
         */
        private const val KEY_REQUEST = "KEY_REQUEST"
        private const val URI_KEY = "uri_Key"
        private const val TYPE_KEY = "type_Key"
    }
}

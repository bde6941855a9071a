/*
 * Shows the signed-in user's documents in a swipe-to-refresh list and turns the DocumentsState
 * values that arrive in render into screen updates. Loading starts when the view is created and
 * again on each refresh, both by dispatching LoadUserDocuments. A Documents state refills the
 * list, switches between the list and its empty view, and toggles the banner that asks for updated
 * documents. Tapping a document dispatches a download, and the Downloaded state then opens
 * DocumentViewerActivity. Update and access-request taps both navigate to the document detail
 * screen with the document id.
 */
package fr.torrolix.grandlac.ui.document.mydocuments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.config.TicketState2
import app.dialog.DialogCallback
import app.documents.DocumentsAction
import app.documents.DocumentsState
import app.documents.DocumentsViewModel
import app.documents.MyDocumentsFragmentDirections
import app.error.DialogStyle
import app.error.showDialog as showMessageAlert
import app.helpers.getErrorMessage
import logging.Logger
import document.ui.DocumentAdapter
import app.binding.FragmentMyDocumentsNewBinding
import fr.torrolix.grandlac.ui.document.viewer.DocumentViewerActivity
import fr.torrolix.grandlac.views.hide
import fr.torrolix.grandlac.views.show
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.DocumentStatus
import fr.torrolix.ticket.common.model.UserDocument

class MyDocumentsFragment : MviFragment<FragmentMyDocumentsNewBinding, DocumentsAction, DocumentsState, DocumentsViewModel>(),
    DocumentAdapter.DocumentListener {

    /**
     * Supplies the generated inflate function; MviFragment uses it to create the binding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMyDocumentsNewBinding
        get() = FragmentMyDocumentsNewBinding::inflate

    private lateinit var adapter: DocumentAdapter

    /**
     * The adapter receives this same instance in setupAdapter, and updateDocuments clears and
     * refills it in place rather than replacing it.
     */
    private val documents = ArrayList<UserDocument>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before any Documents state is rendered, because updateDocuments calls the
        // lateinit adapter and would throw UninitializedPropertyAccessException if it were still
        // unset.
        setupAdapter()
        binding.swipeRefreshLayout.setOnRefreshListener { onRefreshRequested() }
        dispatchAction(DocumentsAction.LoadUserDocuments)
    }

    private fun setupAdapter() {
        adapter = DocumentAdapter(this)
        adapter.update(documents)
        binding.layoutDocuments.documentsRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.layoutDocuments.documentsRecycler.adapter = adapter
    }

    private fun onRefreshRequested() {
        dispatchAction(DocumentsAction.LoadUserDocuments)
    }

    private fun updateDocuments(documents: List<UserDocument>) {
        this.documents.clear()
        this.documents.addAll(documents)
        if (this.documents.isEmpty()) {
            // Index 1 of the switcher is shown for an empty list and index 0 otherwise.
            binding.viewSwitcher.displayedChild = 1
        } else {
            binding.viewSwitcher.displayedChild = 0
        }
        adapter.update(this.documents, true)
       // find stops at the first EXPIRED or INVALID document, and that is enough to show the
       // banner. A null result, for example from an empty list, hides it.
       this.documents.find {
           it.status == DocumentStatus.EXPIRED || it.status == DocumentStatus.INVALID
       }?.let {
           binding.layoutDocuments.layoutUpdateDocumentMsg.show()
       } ?: binding.layoutDocuments.layoutUpdateDocumentMsg.hide()
        // Set again on every Documents render, however many documents arrived.
        TicketState2.editable = true
    }

    override fun onUpdateClick(userDocument: UserDocument) {
        // Update and access-request taps lead to the same destination; only documentId is passed.
        findNavController().navigate(MyDocumentsFragmentDirections.toDocumentDetail().setDocumentId(userDocument.documentId))
    }

    override fun onAccessRequestClick(userDocument: UserDocument) {
        findNavController().navigate(MyDocumentsFragmentDirections.toDocumentDetail().setDocumentId(userDocument.documentId))
    }

    override fun onDocumentClick(userDocument: UserDocument) {
        // The download result comes back asynchronously as a Downloaded state.
        dispatchAction(DocumentsAction.DownloadDocument(userDocument))
    }

    override fun render(state: DocumentsState) {
        // When the fragment is not attached, the state is dropped; requireContext and getString
        // would otherwise throw IllegalStateException.
        if (isAdded) {
            when (state) {
                is DocumentsState.Documents -> {
                    updateDocuments(state.documents)
                }
                is DocumentsState.Error -> {
                    // Stops the refresh spinner so a failed load does not leave it spinning.
                    binding.swipeRefreshLayout.isRefreshing = false
                    Logger.d(state.throwable)
                    showMessage(
                        state.throwable.getErrorMessage(requireContext())
                    )
                }
                is DocumentsState.ErrorMessage -> showMessage(state.message)
                is DocumentsState.SessionExpired -> {
                    binding.swipeRefreshLayout.isRefreshing = false
                    // An expired session turns directly into a Logout action.
                    dispatchAction(DocumentsAction.Logout)
                }
                is DocumentsState.Loading -> {
                    binding.swipeRefreshLayout.isRefreshing = state.loading
                }
                is DocumentsState.Downloaded -> {
                    openDocumentViewer(state.uri, state.type)
                }
                is DocumentsState.ShowAlert -> {
                    // Shows a fixed generic error text; nothing carried by the state is displayed,
                    // and OK only dismisses.
                    showMessageAlert(
                        requireContext(),
                        DialogStyle.WARNING_HIGH,
                        getString(R.string.common_alert_error),
                        getString(R.string.common_button_ok),
                        null,
                        object : DialogCallback {
                            override fun onPositive() {}
                        }
                    )
                }
                else -> Logger.log("unknown case!!")
            }
        }
    }

    /**
     * The extras use the keys "uri_Key" and "type_Key", the same ones MyRequestsFragment uses for
     * this activity.
     */
    private fun openDocumentViewer(uri: String, type:String){
        val intent = Intent(requireContext(), DocumentViewerActivity::class.java)
        val bundle = Bundle()
        bundle.putString("uri_Key", uri)
        bundle.putString("type_Key", type)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * The activity is the owner, so every fragment of that activity asking for DocumentsViewModel
     * gets the same instance.
     */
    override fun createTranslator(): DocumentsViewModel =
        ViewModelProvider(requireActivity(), BaseViewModel).get(DocumentsViewModel::class.java)

    companion object
}

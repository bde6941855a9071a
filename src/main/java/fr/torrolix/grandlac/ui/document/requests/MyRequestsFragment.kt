/*
 * Lists the user's document requests with swipe-to-refresh, driving the screen from UiState values
 * received in render. The Idle event is dispatched on view creation and on each refresh.
 * RequestsLoaded results are sorted newest first and pruned to one request per item and user
 * before they refill the list shared with the adapter. Tapping a request opens the new-request
 * screen for it. Tapping a document first asks for a storage or media permission and only
 * dispatches DocumentSelected if it is granted. A FileUpload state then opens
 * DocumentViewerActivity.
 */
package fr.torrolix.grandlac.ui.document.requests

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.dialog.DialogCallback
import app.documents2.DocumentEpics
import app.documents2.MyRequestsFragmentDirections
import app.documents2.RequestDocument
import app.documents2.RequestEvent
import app.documents2.RequestsArgs
import app.documents2.UiState
import app.error.DialogStyle
import app.error.showErrorDialog
import app.error.showDialog as showMessageAlert
import app.requests.documents.DocumentRequestsAdapter
import io.reactivex.rxkotlin.addTo
import com.tbruyelle.rxpermissions2.RxPermissions
import app.binding.MyRequestsBinding as FragmentMyRequestsBinding
import fr.torrolix.grandlac.ui.document.viewer.DocumentViewerActivity
import fr.torrolix.romeairportbus.R

class MyRequestsFragment : MviFragment<FragmentMyRequestsBinding, RequestEvent, UiState, DocumentEpics>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMyRequestsBinding
        get() = FragmentMyRequestsBinding::inflate

    private lateinit var adapter: DocumentRequestsAdapter

    /**
     * This instance is passed to the adapter's constructor, and updateRequests clears and refills
     * it in place.
     */
    private var requests = ArrayList<Request>()

    /**
     * navArgs parses the fragment arguments lazily, on first access.
     */
    private val viewModelHolder = navArgs<RequestsArgs>()

    /**
     * Despite its name, this returns the navigation arguments; only userId is read from them, when
     * the adapter is built.
     */
    private val viewModel: RequestsArgs
        get() = viewModelHolder.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        binding.swipeRefreshLayout.setOnRefreshListener { onRefreshRequested() }
        dispatchAction(RequestEvent.Idle)
    }

    private fun setupAdapter() {
        adapter =  DocumentRequestsAdapter(
            object : DocumentRequestsAdapter.DocumentListener {
                override fun onRequestClick(request: Request) {
                    findNavController().navigate(MyRequestsFragmentDirections.toNewRequest(request))
                }
                override fun onDocumentClick(document: RequestDocument) {
                    val permissions: Array<String>
                    // From API 33 (TIRAMISU) onward READ_MEDIA_IMAGES is requested; below that,
                    // WRITE_EXTERNAL_STORAGE.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissions = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
                    } else {
                        permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                    // If the fragment is detached, activity is null and no request is made. The
                    // subscription is added to disposables so it is cleared together with them.
                    activity?.let { activity ->
                        RxPermissions(activity)
                            .request(*permissions)
                            .subscribe { isAccepted ->
                                if (isAccepted)
                                    // RxPermissions emits true only when every requested
                                    // permission is granted; a denial does nothing.
                                    dispatchAction(RequestEvent.DocumentSelected(document))
                            }.addTo(disposables)
                    }
                }
            },
            requests,
            viewModel.userId
        )
        binding.requestsLayout.rvRequestsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.requestsLayout.rvRequestsList.adapter = adapter
    }

    private fun onRefreshRequested() {
        dispatchAction(RequestEvent.Idle)
    }

    private fun updateRequests(requests: List<Request>) {
        val sortedRequests = sortAndDeduplicate(requests)
        this.requests.clear()
        this.requests.addAll(sortedRequests)
        // The adapter is updated before the view switcher is flipped, so the list content is
        // already current when it becomes visible.
        adapter.update(this.requests, true)

        if (this.requests.isEmpty()) {
            binding.viewSwitcher.displayedChild = 1
        } else {
            binding.viewSwitcher.displayedChild = 0
        }
    }

    /**
     * Newest first. With A (item 1, day 3) and B (item 1, day 1), same user, B is older than A and
     * is discarded.
     */
    private fun sortAndDeduplicate(requests: List<Request>): List<Request> {
        // An older request for the same item and user counts as a duplicate and is not kept.
        // Requests with a null createdAt sort last and are always kept.
        val sorted = requests.sortedByDescending { it.createdAt }
        // For each request, this scans the whole list, so the cost is quadratic. Example: A(item
        // 1, day 3), C(item 2, day 2), B(item 1, day 1) yields A and C. Two requests with the same
        // createdAt are both kept, because before is strict.
        return sorted.filter { o1 ->
            sorted.none { o2 -> o1.itemId == o2.itemId && o1.userId == o2.userId && o1.createdAt != null && o2.createdAt != null && o1.createdAt.before(o2.createdAt) }
        }
    }

    override fun render(state: UiState) {
        when (state) {
            is UiState.Error,
            is UiState.Message -> {
                // Error and Message share one branch and show the same generic dialog; what the
                // state carries is not displayed.
                binding.swipeRefreshLayout.isRefreshing = false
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
            is UiState.ProductsLoaded -> {
                // The loaded products are sent straight back to DocumentEpics as an event.
                dispatchAction(RequestEvent.ProductsLoaded(state.items))
            }
            is UiState.RequestsLoaded -> {
                updateRequests(state.requests)
            }
            is UiState.Loading -> {
                binding.swipeRefreshLayout.isRefreshing = state.isLoading
            }
            is UiState.FileUpload -> {
                // documentTypeName may be null, in which case a null type extra is stored.
                openDocumentViewer(state.uriFile, state.documentTypeName)
            }
            // In this screen an Idle state stops the spinner and reports an invalid session.
            UiState.Idle -> {
                binding.swipeRefreshLayout.isRefreshing = false
                requireContext().showErrorDialog(
                    getString(R.string.common_alert_session_invalid)
                )
            }
            else -> {
            }
        }
    }

    /**
     * Scoped to the activity, so fragments in that activity share one DocumentEpics.
     */
    override fun createTranslator(): DocumentEpics  =
        ViewModelProvider(requireActivity(), BaseViewModel).get(DocumentEpics::class.java)

    /**
     * The same viewer launch as in MyDocumentsFragment, except that the type may be null here.
     */
    private fun openDocumentViewer(uri: String, type: String?){
        val intent = Intent(requireContext(), DocumentViewerActivity::class.java)
        val bundle = Bundle()
        bundle.putString("uri_Key", uri)
        bundle.putString("type_Key", type)
        intent.putExtras(bundle)
        startActivity(intent)
    }
}

/*
 * Hosts the two-page ticket wallet: page 0 shows validated tickets and page 1 shows new ones, with
 * a tab strip and swipe-to-refresh around them. Ticket loads arrive through onTicketsLoaded, where
 * validated tickets are filtered and a tab is picked; the result is then dispatched as an action
 * to a processor. That processor comes from the activity's ViewModelProvider under a per-fragment
 * UUID, and the UUID is kept in saved state so it outlives recreation. UI models coming back are
 * routed by render to the caller's WalletCallback, or else to defaultWalletListener. Connectivity
 * changes update networkAvailable and trigger onRetry.
 */
package ticket.wallet.ui

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.ui.base.BaseMviFragment
import app.ui.base.BaseViewModel
import app.wallet.NetworkWalletCallback
import app.wallet.StringIds
import app.wallet.TicketsListener
import app.wallet.WalletCallback
import app.wallet.WalletPagerAdapter
import app.wallet.WalletSdk
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import fr.torrolix.ticket.common.model.NetworkItem
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.isExpired
import fr.torrolix.ticket.common.model.isValidationExpired
import fr.torrolix.ticket.walletui.utils.NetworkStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import walletui.utils.ConnectionLiveData
import walletui.utils.hasRemainingPunches
import java.util.UUID

class WalletFragment : BaseMviFragment<WalletAction, WalletUiModel, WalletProcessor>(), TicketsListener {

    companion object {
        /**
         * Bundle key under which uniqueViewModelId is saved and restored.
         */
        private const val KEY_ID = "viewModelId"

        /**
         * The listener and both codes are stored straight on the instance; setupTabs later hands
         * them to the pager adapter.
         */
        fun newInstance(walletListener: WalletCallback?, sessionCode: String?, deviceCode: String?): WalletFragment {
            return WalletFragment().apply {
                this.walletListener = walletListener
                this.sessionCode = sessionCode
                this.deviceCode = deviceCode
            }
        }
    }

    private var deviceCode: String? = null
    /**
     * Looked up again on each access; requireView throws if the view does not exist yet or has
     * been destroyed.
     */
    private val pager: ViewPager2
        get() = requireView().findViewById(app.wallet.ViewIds.pager)
    /**
     * Key for the processor in the activity-scoped ViewModelProvider, so each fragment instance
     * gets its own processor; the pager adapter receives it too.
     */
    private lateinit var uniqueViewModelId: String
    private var walletListener: WalletCallback? = null
    private var defaultWalletListener: NetworkWalletCallback? = null
    private var sessionCode: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Gives a fresh id on each attach; onCreate runs afterwards and replaces it with the saved
        // id when restoring.
        uniqueViewModelId = UUID.randomUUID().toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Falls back to an empty string if the bundle lacks the key.
            uniqueViewModelId = savedInstanceState.getString(KEY_ID, "")
            Logger.timber.info("restored view model = $uniqueViewModelId")
        }
    }

    /**
     * Only the validated list is filtered; newTickets pass through unchanged. Example: an expired
     * ticket is dropped; an unexpired one past validation with 0 punches is dropped, but with 2
     * punches it is kept.
     */
    override fun onTicketsLoaded(
        validatedTickets: List<Ticket>,
        newTickets: List<Ticket>,
        listType: TicketListType?
    ) {
        // Keep tickets that are not expired and still within validation,
        // and unexpired tickets whose validation ran out but that still have punches left
        val filteredTickets = validatedTickets.filter { ticket ->
            val isValid = !ticket.isExpired() && !ticket.isValidationExpired()
            val isValidationExpiredWithRemainingPunches = !ticket.isExpired() && ticket.isValidationExpired() &&
                ticket.hasRemainingPunches()
            isValid || isValidationExpiredWithRemainingPunches
        }
        // Only logs; the render below is posted with runOnUiThread, so it still reaches the UI
        // thread, unless activity is null, in which case nothing is rendered.
        if (!isOnMainThread()) {
            Logger.timber.error("please call this on main thread!")
        }
        Logger.timber.info("renderWallet is triggered!")
        activity?.runOnUiThread { renderTicketsOnUi(listType, filteredTickets, validatedTickets, newTickets) }
    }

    private fun renderTicketsOnUi(
        listType: TicketListType?,
        validatedTicketsWithoutExpired: List<Ticket>,
        validatedTickets: List<Ticket>,
        newTickets: List<Ticket>
    ) {
        val pager = requireView().findViewById<ViewPager2>(app.wallet.ViewIds.pager)

        // Select the tab
        when (listType) {
            TicketListType.VALIDATED_TICKET -> pager.setCurrentItem(0)
            TicketListType.NEW_TICKET -> pager.setCurrentItem(1)
            else -> {
                if (validatedTicketsWithoutExpired.isEmpty()) {
                    pager.setCurrentItem(1)
                } else {
                    pager.setCurrentItem(0)
                }
            }
        }
        // The processor receives the filtered validated list, not the raw one.
        dispatchAction(
            WalletAction.TicketsLoaded(
                validatedTicketsWithoutExpired,
                newTickets
            )
        )
    }

    override fun render(uiModel: WalletUiModel) {
        // Callbacks go to walletListener when it is set, otherwise to defaultWalletListener; a
        // null result silently drops the event.
        when (uiModel) {
            is WalletUiModel.Loading -> showRefreshing(uiModel.isLoading)
            is WalletUiModel.Error -> {
                // The toast text may be null when the throwable or its message is absent.
                Toast.makeText(context, uiModel.throwable?.message, Toast.LENGTH_SHORT).show()
            }
            is WalletUiModel.RefreshWallet -> {
               (walletListener ?: defaultWalletListener)?.refreshWallet()
            }
            is WalletUiModel.TicketCode -> {
                // The internet check runs on the IO dispatcher, and the callback is delivered on
                // Main. networkAvailable is read at delivery time, and connectionLiveData must
                // already be set by onViewCreated.
                CoroutineScope(Dispatchers.IO).launch {
                    val hasInternet = connectionLiveData.checkInternet()
                    withContext(Dispatchers.Main) {
                        (walletListener ?: defaultWalletListener)?.onTicketStatusChanged(uiModel.ticket,
                            NetworkStatus(networkAvailable, hasInternet)
                        )
                    }
                }
            }
            is WalletUiModel.Tickets -> {
                (walletListener ?: defaultWalletListener)?.onTicketsRefreshed(uiModel.tickets)
            }
            is WalletUiModel.TicketDetails -> {
                (walletListener ?: defaultWalletListener)?.onTicketSelected(uiModel.ticket)
            }

            is WalletUiModel.NetworkDetails -> {
                // Network events go only to defaultWalletListener, never to walletListener.
                defaultWalletListener?.onNetworkItemSelected(uiModel.network)
            }
            is WalletUiModel.NetworkSelection -> {
                defaultWalletListener?.onNetworkItemRemoved(uiModel.network)
            }
            else -> {}
        }
    }

    override fun createTranslator(): WalletProcessor {
        // Because the key is uniqueViewModelId, a recreated fragment that restored its id gets the
        // same processor from the activity's store.
        return ViewModelProvider(requireActivity(), BaseViewModel).get(uniqueViewModelId, WalletProcessor::class.java)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_ID, uniqueViewModelId)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fails before any view setup if the SDK has not been initialized.
        if (!WalletSdk.isInitialized()) {
            throw RuntimeException("Please call WalletEngine.init first!!")
        }

        val swipe = view.findViewById<SwipeRefreshLayout>(app.wallet.ViewIds.swipeRefresh)
        // The spinner stays on until a Loading model or onLoadingChanged turns it off.
        swipe.setRefreshing(true)

        setupTabs()

        swipe.setOnRefreshListener {
            (walletListener ?: defaultWalletListener)?.refreshWallet()
        }

        // Assigned here, so anything reading connectionLiveData before the view is created hits an
        // uninitialized lateinit.
        connectionLiveData = ConnectionLiveData(requireContext())
        connectionLiveData.observe(viewLifecycleOwner) {
            onConnectionChanged(it)
        }
    }

    private fun isOnMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    override fun onLoadingChanged(loading: Boolean) {
       showRefreshing(loading)
    }

    private fun showRefreshing(loading: Boolean) {
        // Posting makes this callable from any thread; if the fragment is detached, the update is
        // dropped.
        activity?.runOnUiThread {
            setRefreshingOnUi(loading)
        }
    }

    private fun setRefreshingOnUi(loading: Boolean) {
        // The view may already be gone, so the update is skipped rather than throwing.
        val swipe = view?.findViewById<SwipeRefreshLayout>(app.wallet.ViewIds.swipeRefresh)
        swipe?.setRefreshing(loading)
    }

    fun onNetworkSelected(network: NetworkItem) {
        dispatchAction(WalletAction.NetworkChanged(network))
    }

    fun onNetworkDetailRequested(network: NetworkItem) {
        dispatchAction(WalletAction.NetworkSelected(network))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(app.wallet.LayoutIds.walletFragment, container, false)
    }

    private fun setupTabs() {
        val pager = pager
        // If both listeners are null, no adapter is created and the pager stays empty.
        val walletListener = walletListener ?: defaultWalletListener
        val pagerAdapter = walletListener?.let {
            WalletPagerAdapter(
            this, uniqueViewModelId, sessionCode, deviceCode,
            it
        )
        }
        pager.adapter = pagerAdapter
        // With only two pages, a limit of 1 keeps the page that is not showing alive as well.
        pager.offscreenPageLimit = 1

        val tabs = requireView().findViewById<TabLayout>(app.wallet.ViewIds.tabs)
        // Tab titles come from configureTab by position.
        TabLayoutMediator(tabs, pager) { tab: TabLayout.Tab, position: Int ->
            configureTab(tab, position)
        }.attach()

        tabs.setSelectedTabIndicatorColor(WalletSdk.config.color)

        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val swipe = view?.findViewById<SwipeRefreshLayout>(app.wallet.ViewIds.swipeRefresh)
                // Pull-to-refresh is enabled only on page 0. While a refresh is running, the
                // enabled state is left unchanged.
                if (swipe != null && !swipe.isRefreshing) {
                    swipe.setEnabled(position == 0)
                }
            }
        })
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        when (position) {
            // Positions other than 0 and 1 get no text.
            0 -> tab.setText(getString(StringIds.tabValid))
            1 -> tab.setText(getString(StringIds.tabNew))
        }
    }

    /**
     * Assumed online until the first connectivity value arrives; the TicketCode branch of render
     * reads it.
     */
    private var networkAvailable = true

    private fun onConnectionChanged(isConnected: Boolean?) {
        // Null connectivity values are ignored and leave networkAvailable as it was.
        if (isConnected != null) {
            setOnlineState(isConnected)
        }
    }

    private fun setOnlineState(state: Boolean) {
        // Each true value calls onRetry, even if the state was already online.
        if (state) { // system is online
            (walletListener ?: defaultWalletListener)?.onRetry()
        }
        networkAvailable = state
    }

    private lateinit var connectionLiveData: ConnectionLiveData


    fun submitSessionCode(code: String?) {
        // A null code dispatches nothing.
        if (code != null) {
            dispatchAction(WalletAction.SessionSelected(code))
        }
    }
}

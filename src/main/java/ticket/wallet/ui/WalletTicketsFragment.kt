/*
 * Shows the wallet's tickets in a RecyclerView, either as one merged list or as per-network
 * sections with header and footer rows, and forwards user taps as WalletAction values through
 * dispatchAction. render receives each WalletUiModel and swaps in a new adapter, or updates
 * sessionCode. Each row is bound by bindTicket, which sets visibility and text on the recycled
 * views and then builds accessibility descriptions from the state it just set. Lock state depends
 * on comparing the ticket's contract device and session codes with this fragment's deviceCode and
 * sessionCode. Those codes and viewModelId survive recreation through the saved-state Bundle,
 * while walletListener is set only by create.
 */
package ticket.wallet.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewSwitcher

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.base.BaseMviFragment
import app.ui.base.BaseViewModel
import app.ui.decoration.SpacingDecoration
import app.ui.recycler.MultiTypeAdapter
import app.ui.recycler.SimpleAdapter
import app.ui.recycler.ViewItem
import app.wallet.DimenIds
import app.wallet.LayoutIds
import app.wallet.StringIds
import app.wallet.ViewIds
import app.wallet.WalletCallback
import walletui.utils.NetworkItemRows
import walletui.utils.ViewVisibility
import walletui.utils.formatDateWithResource
import walletui.utils.formatLongDate
import walletui.utils.isTransferableForSession
import walletui.utils.parseDate
import walletui.utils.resolveTimeZone

import fr.torrolix.ticket.common.model.NetworkItem
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.TicketState
import fr.torrolix.ticket.common.model.TicketVersion

import java.util.TimeZone

import timber.log.Timber

internal class WalletTicketsFragment : BaseMviFragment<WalletAction, WalletUiModel, WalletProcessor>() {

    companion object {

        private const val KEY_VIEW_MODEL_ID = "viewModelId"
        private const val KEY_SESSION_CODE = "sessionCode"
        private const val KEY_DEVICE_CODE = "deviceCode"

        /**
         * @param viewModelId identify a wallet view model. This id will be used to save / restore the ViewModel. If this id doesn't
         * match with none view model, a new one is created and injected in the fragment. If not, the found view model is injected
         * in the fragment.
         * @param walletListener Can be any class which implements [WalletCallback].
         *
         * @return a new instance of [WalletTicketsFragment] enable to handle wallet features.
         */
        fun create(
            viewModelId: String,
            sessionCode: String?,
            deviceCode: String?,
            walletListener: WalletCallback,
        ): WalletTicketsFragment {
            // Fields are assigned directly on the instance rather than through fragment arguments,
            // so onSaveInstanceState and onCreate carry them across recreation.
            return WalletTicketsFragment().apply {
                this.viewModelId = viewModelId
                this.sessionCode = sessionCode
                this.deviceCode = deviceCode
                this.walletListener = walletListener
            }
        }
    }

    /**
     * Must be set before createTranslator runs, either by create or by the restore in onCreate.
     */
    private lateinit var viewModelId: String
    private var sessionCode: String? = null
    private  var deviceCode: String? = null
    private var walletListener: WalletCallback? = null

    /**
     * Built once and reused for every empty render. Its single empty-string item makes the adapter
     * show exactly one placeholder row.
     */
    private val emptyAdapter by lazy {
        SimpleAdapter<String>(
            LayoutIds.item_wallet_empty,
            listOf(""),
        ) { holder, _, _ ->
            holder.itemView.findViewById<Button>(ViewIds.button_empty_action).setOnClickListener {
                // Safe-call: after recreation walletListener is null because it is never saved, so
                // the tap does nothing.
                walletListener?.onOpened()
            }
        }
    }

    private fun setDateDescriptions(
        view: View,
        startDate: java.util.Date?,
        endDate: java.util.Date?,
        zoneId: TimeZone,
    ) {
        // Any exception while formatting or looking up views is logged at debug level and dropped,
        // so the rest of bindTicket still runs.
        try {
            val startDateFormatted = startDate?.let {
                formatLongDate(
                    it,
                    zoneId,
                )
            }
            view.findViewById<TextView>(ViewIds.text_start_date).contentDescription = startDateFormatted

            val endDateFormatted = endDate?.let {
                formatLongDate(
                    it,
                    zoneId,
                )
            }
            view.findViewById<TextView>(ViewIds.text_end_date).contentDescription =
                endDateFormatted

            // Combines product name, validity label and both date descriptions into one spoken
            // label for the validity block, for example "Day pass. Valid: <start>, <end>".
            view.findViewById<ConstraintLayout>(ViewIds.layout_validity)
                ?.apply {
                    contentDescription =
                        view.findViewById<TextView>(ViewIds.text_product_name).text.toString() + ". " +
                            view.findViewById<TextView>(ViewIds.text_validity_label).text + ": " +
                            view.findViewById<TextView>(ViewIds.text_start_date).contentDescription + ", " +
                            view.findViewById<TextView>(ViewIds.text_end_date).contentDescription
                }
        } catch (ex: Exception) {
            Timber.d(ex)
        }
    }

    private fun createTicketItems(
        tickets: List<Ticket>,
        qrCodeEnabled: Boolean,
    ): List<ViewItem<Ticket>> {
        // Each ticket gets its own row. Tickets are not grouped here, and the binder receives the
        // whole section list for transfer selection.
        return tickets.mapTo(ArrayList(tickets.size)) { ticket ->
            ViewItem(type = 165, resId = LayoutIds.item_wallet_ticket, data = ticket) { holder, _, _ ->
                bindTicket(ticket, holder.itemView)
                bindTransfer(ticket, tickets, holder.itemView)
            }
        }
    }

    /**
     * Works on copies so that the lockStatus and userQuantity writes below do not change the
     * Ticket objects held by the caller's list.
     */
    private fun groupTickets(listOfTickets: List<Ticket>): List<Ticket> {
        return listOfTickets.mapTo(ArrayList(listOfTickets.size)) {
            it.copy()
        }.onEach { ticket ->
            if (ticket.ticketVersion == TicketVersion.V1) {
                // V1 tickets are never locked. For other versions, a device mismatch is checked
                // before the session code.
                ticket.lockStatus = TicketState.NO_LOCK
            } else if (ticket.contractDeviceCode != null && deviceCode != ticket.contractDeviceCode) {
                ticket.lockStatus = TicketState.DEVICE_LOCK
            } else if (sessionCode != ticket.contractSessionCode) {
                // Compares even when either code is null, so a ticket with a session code while
                // this fragment has none becomes SESSION_LOCK.
                ticket.lockStatus = TicketState.SESSION_LOCK
            } else {
                ticket.lockStatus = TicketState.NO_LOCK
            }
        }.groupBy { it.keyFingerprint }
            .map { ticketListEntry ->
                ticketListEntry.value.first().also { ticket ->
                    ticket.userQuantity = ticketListEntry.value.sumOf { it.userQuantity ?: 1 }
                }
            }.sortedWith(TicketLockComparator())
    }

    /**
     * Only used for V2 tickets. Content child 1 is the lock panel, and action child 0 goes with
     * it, while action child 1 is shown for transferable unlocked tickets.
     */
    private fun updateTicketState(ticket: Ticket, itemView: View) {
        // Device lock applies when the ticket names a device code different from ours, whatever
        // the session codes are.
        if (ticket.contractDeviceCode != null && deviceCode != ticket.contractDeviceCode) {
            ViewVisibility.show(itemView.findViewById<ViewSwitcher>(ViewIds.switcher_action))
            itemView.findViewById<ViewSwitcher>(ViewIds.switcher_action).displayedChild = 0
            itemView.findViewById<ViewSwitcher>(ViewIds.switcher_content).displayedChild = 1
            itemView.findViewById<TextView>(ViewIds.text_lock_title).text = getString(StringIds.wallet_device_lock_title)
            itemView.findViewById<TextView>(ViewIds.text_lock_description).text = getString(StringIds.wallet_device_lock_description)
        } else if (ticket.contractSessionCode != null &&
            sessionCode != ticket.contractSessionCode &&
            deviceCode != ticket.contractDeviceCode
        ) {
            ViewVisibility.show(itemView.findViewById<ViewSwitcher>(ViewIds.switcher_action))
            itemView.findViewById<ViewSwitcher>(ViewIds.switcher_action).displayedChild = 0
            itemView.findViewById<ViewSwitcher>(ViewIds.switcher_content).displayedChild = 1
            itemView.findViewById<TextView>(ViewIds.text_lock_title).text = getString(StringIds.wallet_session_lock_title)
            itemView.findViewById<TextView>(ViewIds.text_lock_description).text = getString(StringIds.wallet_session_lock_description)
        } else {
            // Action switcher is hidden first and re-shown only for transfer, so a recycled row
            // from a locked ticket does not keep its lock action.
            ViewVisibility.hide(itemView.findViewById<ViewSwitcher>(ViewIds.switcher_action))
            itemView.findViewById<ViewSwitcher>(ViewIds.switcher_content).displayedChild = 0
            if (ticket.transferEnabled) {
                ViewVisibility.show(itemView.findViewById<ViewSwitcher>(ViewIds.switcher_action))
                itemView.findViewById<ViewSwitcher>(ViewIds.switcher_action).displayedChild = 1
            }
        }
    }

    private fun showTickets(tickets: List<Ticket>) {
        // Empty input shows the placeholder. Otherwise rows show merged tickets, but bindTransfer
        // gets the original ungrouped list so a transfer can select every underlying ticket.
        val adapter = if (tickets.isEmpty()) emptyAdapter else {
            val groupedTickets = groupTickets(tickets)
            SimpleAdapter<Ticket>(
                layoutId = LayoutIds.item_wallet_ticket,
                items = groupedTickets,
                binder = { holder, ticket, _ ->
                    bindTicket(ticket, holder.itemView)
                    bindTransfer(ticket, tickets, holder.itemView)
                },
            )
        }

        // A new adapter is installed on every render instead of updating the existing one.
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view).adapter = adapter
    }

    private fun showNetworkTickets(networkTickets: List<Pair<NetworkItem, List<Ticket>>>) {
        val viewItems = mutableListOf<ViewItem<*>>()
        // Networks with no tickets are skipped entirely, header and footer included.
        networkTickets.forEach { (networkItem, networkTicket) ->
            if (networkTicket.isNotEmpty()) {
                val qrCodeEnabled = networkItem.configuration?.qrcodeValidation == true
                viewItems.add(
                    NetworkItemRows.header(
                        networkItem,
                        requireParentFragment(),
                    ),
                )
                viewItems.addAll(createTicketItems(networkTicket, qrCodeEnabled))
                viewItems.add(
                    NetworkItemRows.footer(
                        networkItem,
                        requireParentFragment(),
                    ),
                )
            }
        }

        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
        if (viewItems.isEmpty()) {
            recyclerView.adapter = emptyAdapter
        } else {
            // Unchecked cast: generics are erased at runtime, so this succeeds for the mixed
            // header, ticket and footer items.
            val multiTypeAdapter = MultiTypeAdapter(viewItems as List<ViewItem<Any?>>)
            recyclerView.adapter = multiTypeAdapter
        }
    }

    private fun updateContentDescription(view: View, ticket: Ticket) {
        // Relies on bindTicket having already set switcher_content, where child 1 means the lock
        // panel is showing.
        if (view.findViewById<ViewSwitcher>(ViewIds.switcher_content).displayedChild == 1) {
            view.contentDescription = (ticket.product?.productName ?: "") + ' ' +
                view.findViewById<TextView>(ViewIds.text_lock_title).text.toString() + ' ' +
                view.findViewById<TextView>(ViewIds.text_lock_description).text.toString()
        } else {
            var nbTransferTicket = ""
            var remaining = ""
            if (ticket.transferEnabled) {
                // The "\$" escape keeps Kotlin from treating $(PARAM_n) as a template. For
                // productName "Day pass" and userQuantity 3, PARAM_1 becomes "Day pass" and
                // PARAM_2 becomes "3".
                view.findViewById<ImageView>(ViewIds.image_transfer).contentDescription =
                    getString(StringIds.wallet_button_transfer_accessibility)
                        .replace("\$(PARAM_1)", ticket.product?.productName ?: "")
                        .replace("\$(PARAM_2)", ticket.userQuantity?.toString() ?: "")

                nbTransferTicket = view.findViewById<TextView>(ViewIds.text_message).text.toString()
                remaining = getString(StringIds.wallet_ticket_transfer_accessibility)
            }

            // Hidden sections contribute an empty string, so their placeholders disappear from the
            // sentence.
            var validity = ""
            if (view.findViewById<Group>(ViewIds.group_validity).visibility == View.VISIBLE) {
                validity = getString(StringIds.wallet_validity_period_accessibility)
                    .replace("\$(PARAM_1)", view.findViewById<TextView>(ViewIds.text_start_date).text.toString())
                    .replace("\$(PARAM_2)", view.findViewById<TextView>(ViewIds.text_end_date).text.toString())
            }

            var trip = ""
            if (view.findViewById<Group>(ViewIds.group_od).visibility == View.VISIBLE) {
                trip = getString(StringIds.wallet_ticket_od_accessibility)
                    .replace("\$(PARAM_1)", view.findViewById<TextView>(ViewIds.text_origin).text.toString())
                    .replace("\$(PARAM_2)", view.findViewById<TextView>(ViewIds.text_destination).text.toString())
            }

            // Reads the texts bindTicket just wrote, so this must stay the last step of binding.
            view.contentDescription = getString(StringIds.wallet_usable_ticket_accessibility)
                .replace("\$(PARAM_1)", view.findViewById<TextView>(ViewIds.text_product_name).text.toString())
                .replace("\$(PARAM_2)", view.findViewById<TextView>(ViewIds.text_quantity).text.toString())
                .replace("\$(PARAM_3)", validity)
                .replace("\$(PARAM_4)", trip)
                .replace("\$(PARAM_5)", nbTransferTicket)
                .replace("\$(PARAM_6)", view.findViewById<TextView>(ViewIds.text_info).text.toString())
                .replace("\$(PARAM_7)", remaining)
        }
    }

    /** The transfer icon selects the tickets of the same item that this session may transfer. */
    private fun bindTransfer(ticket: Ticket, tickets: List<Ticket>, itemView: View) {
        // sessionCode is read when the icon is tapped, not when the row is bound, so a later
        // Session render affects the selection.
        itemView.findViewById<ImageView>(ViewIds.image_transfer).setOnClickListener {
            // Matches by itemId against the full list passed in, not by fingerprint, and keeps
            // only tickets isTransferableForSession accepts.
            val groupedTickets = tickets.filter {
                ticket.itemId == it.itemId && isTransferableForSession(it, sessionCode)
            }

            dispatchAction(WalletAction.SelectedTickets(tickets = groupedTickets))
        }
    }

    private fun bindTicket(ticket: Ticket, itemView: View) {
        // Rows are recycled, so every branch below sets both the shown and the hidden state to
        // clear what a previous ticket left behind.
        if (ticket.ticketVersion == TicketVersion.V2) {
            updateTicketState(ticket, itemView)
        } else {
            ViewVisibility.hide(itemView.findViewById<ViewSwitcher>(ViewIds.switcher_action))
            itemView.findViewById<ViewSwitcher>(ViewIds.switcher_content).displayedChild = 0
        }

        if (ticket.isOD) {
            ViewVisibility.show(itemView.findViewById<Group>(ViewIds.group_od))
            ViewVisibility.show(itemView.findViewById<View>(ViewIds.separator))

            itemView.findViewById<TextView>(ViewIds.text_origin).text =
                ticket.odPaidTrip?.originStop?.stopName
            itemView.findViewById<TextView>(ViewIds.text_destination).text =
                ticket.odPaidTrip?.destinationStop?.stopName

            // The message line is shown only when the trip carries a message. Otherwise the elvis
            // branch hides it.
            ticket.odPaidTrip?.message?.let {
                ViewVisibility.show(itemView.findViewById<TextView>(ViewIds.text_message))
                itemView.findViewById<TextView>(ViewIds.text_message).text = it
            } ?: ViewVisibility.hide(itemView.findViewById<TextView>(ViewIds.text_message))
        } else {
            ViewVisibility.hide(itemView.findViewById<View>(ViewIds.separator))
            ViewVisibility.hide(itemView.findViewById<Group>(ViewIds.group_od))
            ViewVisibility.hide(itemView.findViewById<TextView>(ViewIds.text_message))
        }

        val fallbackProductName = ""
        itemView.findViewById<TextView>(ViewIds.text_product_name)?.apply {
            text = ticket.product?.productName ?: fallbackProductName
        }

        val fallbackDurationInfo = ""
        // The info text and its icon are shown or hidden together, depending on whether infoText
        // is null.
        if (ticket.product?.infoText != null) {
            itemView.findViewById<TextView>(ViewIds.text_info)?.apply {
                text = ticket.product?.infoText ?: fallbackDurationInfo
            }?.also {
                ViewVisibility.show(it)
            }

            itemView.findViewById<ImageView>(ViewIds.image_info)?.also {
                ViewVisibility.show(it)
            }
        } else {
            itemView.findViewById<TextView>(ViewIds.text_info)?.also {
                ViewVisibility.hide(it)
            }

            itemView.findViewById<ImageView>(ViewIds.image_info)?.also {
                ViewVisibility.hide(it)
            }
        }

        // Dates are parsed and formatted in the ticket's own time zone when it has one, otherwise
        // in the device default.
        val zoneId = ticket.ticketInfo?.timeZone?.let { resolveTimeZone(it) } ?: TimeZone.getDefault()
        val startDate: java.util.Date? = ticket.ticketInfo?.ticketStartDate?.let { parseDate(it, zoneId) }
        val endDate: java.util.Date? = ticket.ticketInfo?.ticketEndDate?.let { parseDate(it, zoneId) }
        if (startDate == null && endDate == null) {
            ViewVisibility.hide(itemView.findViewById<Group>(ViewIds.group_validity))
            // Runs after the OD branch, so a ticket with a trip but no dates still ends up with
            // the separator hidden.
            ViewVisibility.hide(itemView.findViewById<View>(ViewIds.separator))
        } else {
            ViewVisibility.show(itemView.findViewById<Group>(ViewIds.group_validity))
            if (startDate != null) {
                itemView.findViewById<TextView>(ViewIds.text_start_date).apply {
                    text = formatDateWithResource(startDate, requireContext(), zoneId)
                }
            } else {
                // With only one date known, the missing side shows the wallet_no_date text instead
                // of being hidden.
                itemView.findViewById<TextView>(ViewIds.text_start_date).text = getString(StringIds.wallet_no_date)
            }
            if (endDate != null) {
                itemView.findViewById<TextView>(ViewIds.text_end_date).apply {
                    text = formatDateWithResource(endDate, requireContext(), zoneId)
                }
            } else {
                itemView.findViewById<TextView>(ViewIds.text_end_date).text = getString(StringIds.wallet_no_date)
            }
            // Called after the date texts are set, because the combined validity label reads the
            // product name and the label views.
            setDateDescriptions(
                view = itemView,
                startDate = startDate,
                endDate = endDate,
                zoneId = zoneId,
            )
        }

        // Null quantity displays as 1, the same default groupTickets uses when summing.
        itemView.findViewById<TextView>(ViewIds.text_quantity)?.text = (ticket.userQuantity ?: 1).toString()
        itemView.findViewById<Button>(ViewIds.button_ticket_code)?.setOnClickListener { view ->
            onTicketClicked(ticket, view)
        }

        updateContentDescription(itemView, ticket)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(ViewIds.recycler_view)
        // Turns off nested scrolling for the list, so it does not send nested-scroll events to a
        // scrolling parent.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.addItemDecoration(SpacingDecoration(resources.getDimensionPixelSize(DimenIds.wallet_item_spacing)))
    }

    /**
     * Session only stores the new code. Rows already on screen are not rebound until the next
     * ticket render.
     */
    override fun render(ui: WalletUiModel) {
        if (ui is WalletUiModel.Error) {
            Toast.makeText(context, ui.throwable?.message, Toast.LENGTH_LONG).show()
        } else if (ui is WalletUiModel.ToUseTickets) {
            showTickets(ui.tickets)
        } else if (ui is WalletUiModel.NetworkToUseTickets) {
            showNetworkTickets(ui.tickets)
        } else if (ui is WalletUiModel.Session) {
            sessionCode = ui.sessionCode
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores only on recreation. A fresh instance keeps the values create assigned, and a
        // missing id falls back to "".
        savedInstanceState?.let {
            viewModelId = it.getString(KEY_VIEW_MODEL_ID, "")
            sessionCode = it.getString(KEY_SESSION_CODE)
            deviceCode = it.getString(KEY_DEVICE_CODE)
            Timber.d("restored view model = $viewModelId")
        }
    }

    /**
     * Scoped to the activity and keyed by viewModelId, so fragments with the same id share one
     * WalletProcessor and it outlives this fragment's recreation.
     */
    override fun createTranslator(): WalletProcessor {
        return ViewModelProvider(requireActivity(), BaseViewModel).get(
            viewModelId,
            WalletProcessor::class.java,
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before calling super so all three values are in the Bundle that onCreate later
        // reads.
        outState.putString(KEY_VIEW_MODEL_ID, viewModelId)
        outState.putString(KEY_SESSION_CODE, sessionCode)
        outState.putString(KEY_DEVICE_CODE, deviceCode)
        super.onSaveInstanceState(outState)
    }

    private fun onTicketClicked(ticket: Ticket, view: View) {
        // Only the ticket is sent. The view argument is not used.
        dispatchAction(WalletAction.TicketCodeRequested(ticket))
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(LayoutIds.fragment_wallet_tickets, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

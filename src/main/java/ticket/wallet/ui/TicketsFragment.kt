/*
 * Shows the tickets in use as a list, either flat or grouped by network with a header and footer
 * around each group. An empty result shows one placeholder row. render picks how to draw from the
 * WalletUiModel subtype, and every ticket row, flat or grouped, is filled by bindTicket. The view
 * model comes from the activity's ViewModelProvider under viewModelId, so both wallet tabs get the
 * same processor instance. That id is set by newInstance and carried through saved state, so it
 * survives recreation.
 */
package ticket.wallet.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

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
import walletui.utils.NetworkItemRows
import walletui.utils.ViewVisibility
import walletui.utils.formatDateWithResource
import walletui.utils.parseDate
import walletui.utils.resolveTimeZone

import fr.torrolix.ticket.common.model.NetworkItem
import fr.torrolix.ticket.common.model.Ticket

import java.util.TimeZone

import timber.log.Timber

/**
 * The wallet's first tab: the tickets in use (validated), alone or grouped by network. Shares the
 * wallet view model of [WalletTicketsFragment] through the same view model id.
 */
internal class TicketsFragment : BaseMviFragment<WalletAction, WalletUiModel, WalletProcessor>() {

    companion object {

        /**
         * Bundle key under which viewModelId is saved and restored.
         */
        private const val KEY_VIEW_MODEL_ID = "viewModelId"

        /**
         * @param viewModelId identify the wallet view model shared with the other tab.
         * @return a new instance of [TicketsFragment] listing the tickets in use.
         */
        fun newInstance(
            viewModelId: String,
            sessionCode: String?,
            deviceCode: String?,
        ): TicketsFragment {
            // The values are set directly on the new fragment, not through arguments; only
            // viewModelId is written to saved state, so after recreation sessionCode and
            // deviceCode stay null unless a Session model sets sessionCode again.
            return TicketsFragment().apply {
                this.viewModelId = viewModelId
                this.sessionCode = sessionCode
                this.deviceCode = deviceCode
            }
        }
    }

    /**
     * Must be set before createTranslator runs, either by newInstance or by the restore in
     * onCreate.
     */
    private lateinit var viewModelId: String
    private var sessionCode: String? = null
    private var deviceCode: String? = null

    // No wallet listener on this tab: the empty row has no action.
    private val emptyAdapter by lazy {
        // A single placeholder item gives the adapter exactly one row, and its action button is
        // hidden.
        SimpleAdapter<String>(LayoutIds.item_wallet_empty, listOf("")) { holder, _, _ ->
            ViewVisibility.hide(holder.itemView.findViewById<Button>(ViewIds.button_empty_action))
        }
    }

    private fun bindTicket(ticket: Ticket, itemView: View) {
        // A ticket in use is never shown locked nor transferable.
        ViewVisibility.hide(itemView.findViewById<View>(ViewIds.switcher_action))
        // Only origin-destination tickets show the stop names and separator; other tickets hide
        // that group, so a recycled row never keeps the previous ticket's stops.
        if (ticket.isOD) {
            ViewVisibility.show(itemView.findViewById<View>(ViewIds.group_od))
            ViewVisibility.show(itemView.findViewById<View>(ViewIds.separator))
            itemView.findViewById<TextView>(ViewIds.text_origin).text = ticket.odPaidTrip?.originStop?.stopName
            itemView.findViewById<TextView>(ViewIds.text_destination).text = ticket.odPaidTrip?.destinationStop?.stopName
        } else {
            ViewVisibility.hide(itemView.findViewById<View>(ViewIds.group_od))
            ViewVisibility.hide(itemView.findViewById<View>(ViewIds.separator))
        }
        // The safe calls skip views the row layout lacks, and a missing product name clears the
        // text.
        itemView.findViewById<TextView>(ViewIds.text_product_name)?.text = ticket.product?.productName ?: ""
        itemView.findViewById<TextView>(ViewIds.text_info)?.let {
            // The info line is hidden when there is no info text, so no blank line is left.
            if (ticket.product?.infoText != null) ViewVisibility.show(it) else ViewVisibility.hide(it)
            it.text = ticket.product?.infoText ?: ""
        }

        // The ticket's own time zone is used when it resolves; otherwise the device default is
        // used, and both dates are parsed and formatted in that zone.
        val zoneId = ticket.ticketInfo?.timeZone?.let { resolveTimeZone(it) } ?: TimeZone.getDefault()
        val startDate = ticket.ticketInfo?.ticketStartDate?.let { parseDate(it, zoneId) }
        val endDate = ticket.ticketInfo?.ticketEndDate?.let { parseDate(it, zoneId) }
        // The group is hidden only when both dates are missing; with a start but no end date, the
        // start is formatted and the end shows the no-date string.
        if (startDate == null && endDate == null) {
            ViewVisibility.hide(itemView.findViewById<View>(ViewIds.group_validity))
        } else {
            ViewVisibility.show(itemView.findViewById<View>(ViewIds.group_validity))
            itemView.findViewById<TextView>(ViewIds.text_start_date).text =
                startDate?.let { formatDateWithResource(it, requireContext(), zoneId) } ?: getString(StringIds.wallet_no_date)
            itemView.findViewById<TextView>(ViewIds.text_end_date).text =
                endDate?.let { formatDateWithResource(it, requireContext(), zoneId) } ?: getString(StringIds.wallet_no_date)
        }

        // A null quantity is shown as 1.
        itemView.findViewById<TextView>(ViewIds.text_quantity)?.text = (ticket.userQuantity ?: 1).toString()
        // The click sends the ticket to the shared processor instead of handling it here.
        itemView.findViewById<Button>(ViewIds.button_ticket_code)?.setOnClickListener {
            dispatchAction(WalletAction.TicketCodeRequested(ticket))
        }
    }

    /**
     * Every ticket row uses the same view type, so the multi-type adapter can recycle ticket rows
     * with one another and tell them apart from header and footer rows.
     */
    private fun ticketItems(tickets: List<Ticket>): List<ViewItem<Ticket>> =
        tickets.map { ticket ->
            ViewItem(type = 165, resId = LayoutIds.item_wallet_ticket, data = ticket) { holder, _, _ ->
                bindTicket(ticket, holder.itemView)
            }
        }

    /**
     * A new adapter is set on each render, and an empty list switches to the placeholder.
     */
    private fun showTickets(tickets: List<Ticket>) {
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view).adapter =
            if (tickets.isEmpty()) emptyAdapter else SimpleAdapter<Ticket>(
                layoutId = LayoutIds.item_wallet_ticket,
                items = tickets,
                binder = { holder, ticket, _ -> bindTicket(ticket, holder.itemView) },
            )
    }

    /**
     * Networks without tickets are dropped, so no header appears over an empty group; for example,
     * A with [t1, t2] and B with [] give header A, t1, t2, footer A, which is four rows.
     */
    private fun showNetworkTickets(networkTickets: List<Pair<NetworkItem, List<Ticket>>>) {
        val viewItems = mutableListOf<ViewItem<*>>()
        networkTickets.filter { it.second.isNotEmpty() }.forEach { (networkItem, tickets) ->
            viewItems.add(NetworkItemRows.header(networkItem, requireParentFragment()))
            viewItems.addAll(ticketItems(tickets))
            viewItems.add(NetworkItemRows.footer(networkItem, requireParentFragment()))
        }
        // The list mixes row types, so it is cast to the element type MultiTypeAdapter accepts.
        @Suppress("UNCHECKED_CAST")
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view).adapter =
            if (viewItems.isEmpty()) emptyAdapter else MultiTypeAdapter(viewItems as List<ViewItem<Any?>>)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds.fragment_wallet_tickets, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.recycler_view)
        // Nested scrolling is turned off so the list scrolls with its parent.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.addItemDecoration(SpacingDecoration(resources.getDimensionPixelSize(DimenIds.wallet_item_spacing)))
    }

    /**
     * Only the models for this tab are drawn; any other subtype, such as the models for the other
     * tab, is ignored.
     */
    override fun render(ui: WalletUiModel) {
        when (ui) {
            is WalletUiModel.Error -> Toast.makeText(context, ui.throwable?.message, Toast.LENGTH_LONG).show()
            is WalletUiModel.InUseTickets -> showTickets(ui.tickets)
            is WalletUiModel.NetworkInUseTickets -> showNetworkTickets(ui.tickets)
            is WalletUiModel.Session -> sessionCode = ui.sessionCode
            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // If the key is absent, the id becomes an empty string, and the processor is then
            // looked up under that empty key.
            viewModelId = it.getString(KEY_VIEW_MODEL_ID, "")
            Timber.d("restored view model = $viewModelId")
        }
    }

    /**
     * Scoping to the activity and keying by viewModelId returns the same processor to every
     * fragment that uses that id.
     */
    override fun createTranslator(): WalletProcessor =
        ViewModelProvider(requireActivity(), BaseViewModel).get(viewModelId, WalletProcessor::class.java)

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the view model id is saved, and it is restored in onCreate.
        outState.putString(KEY_VIEW_MODEL_ID, viewModelId)
        super.onSaveInstanceState(outState)
    }
}

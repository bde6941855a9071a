/*
 * Shows one tab of a user's transfer history, either sent or received, as a RecyclerView list.
 * newInstance stores the tab in the arguments, and onViewCreated reads it back into selectedTab
 * and sets a linear layout. render receives each TransferHistoryState from the activity-scoped
 * TransferHistoryEpic and, for a Loaded state, picks the list for this tab. showTransfers then
 * installs either the one-row empty adapter or a fresh adapter of transfer rows, and both binders
 * branch on selectedTab.
 */
package app.transfer.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.error.DialogUtils
import app.error.loadProfileImage
import app.helpers.reformatDate
import app.binding.TransferHistoryEmptyBinding as FragmentTransferHistoryEmptyBinding
import app.binding.TransferListBinding as FragmentTransferListBinding
import app.binding.ItemTransferHistoryBinding
import fr.torrolix.romeairportbus.R
import recycler.BindingAdapter

class TransferHistoryFragment :
    MviFragment<FragmentTransferListBinding, TransferHistoryAction, TransferHistoryState, TransferHistoryEpic>() {

    companion object {
        /**
         * Stores the tab by ordinal under "KEY_TAB", so the enum order is part of the contract:
         * RECEIVED is 0 and SENT is 1.
         */
        fun newInstance(transferPage: TransferTab): TransferHistoryFragment {
            return TransferHistoryFragment().apply {
                val bundle = Bundle()
                bundle.putInt("KEY_TAB", transferPage.ordinal)
                arguments = bundle
            }
        }
    }

    /**
     * Reordering these entries changes which tab an already saved ordinal maps back to.
     */
    enum class TransferTab {
        RECEIVED, SENT
    }

    /**
     * Stays SENT only when the fragment has no arguments, because onViewCreated overwrites it
     * otherwise.
     */
    private var selectedTab: TransferTab = TransferTab.SENT

    // Single-item adapter shown when the selected tab has no transfers
    private val emptyAdapter by lazy {
        // Lazy, so it is built on first use, after the view exists. The binder reads selectedTab
        // when the row is bound, not when the adapter is created. The one list element only makes
        // a single row, and the binder ignores its value.
        BindingAdapter<String, FragmentTransferHistoryEmptyBinding>(
            inflate = FragmentTransferHistoryEmptyBinding::inflate,
            data = listOf(""),
            binder = { _, _ ->
                when (selectedTab) {
                    TransferTab.SENT -> {
                        binding.description.text =
                            getString(R.string.transfer_history_label_sent_empty_title)
                        binding.shopButton.text =
                            getString(R.string.transfer_history_button_access_wallet)
                        binding.shopButton.setOnClickListener {
                            DialogUtils.openSecondaryScreen(findNavController())
                        }
                    }
                    TransferTab.RECEIVED -> {
                        binding.description.text =
                            getString(R.string.transfer_history_label_received_empty_title)
                        binding.shopButton.text =
                            getString(R.string.common_button_buy_tickets)
                        binding.shopButton.setOnClickListener {
                            DialogUtils.openMainScreen(findNavController())
                        }
                    }
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // If arguments exist but lack the key, getInt returns 0, so the tab becomes RECEIVED
            // rather than the SENT default.
            selectedTab = TransferTab.values()[it.getInt("KEY_TAB")]
        }
        binding.historyList.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun render(ui: TransferHistoryState) {
        when (ui) {
            is TransferHistoryState.Loaded -> {
                // Loaded carries both lists, and this fragment shows only the one that matches its
                // tab.
                when (selectedTab) {
                    TransferTab.SENT -> {
                        showTransfers(ui.transfersHistory.sentTransfers)
                    }
                    TransferTab.RECEIVED -> {
                        showTransfers(ui.transfersHistory.receivedTransfers)
                    }
                }
            }
            is TransferHistoryState.Error -> {

            }
            else -> {

            }
        }
    }

    /**
     * Scoped to the activity, so every fragment of this class in the same activity gets the same
     * epic instance and the same states.
     */
    override fun createTranslator(): TransferHistoryEpic {
        return ViewModelProvider(requireActivity(), BaseViewModel.NEW_INSTANCE).get(TransferHistoryEpic::class.java)
    }

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentTransferListBinding
        get() = FragmentTransferListBinding::inflate

    private fun showTransfers(transfers: List<Transfers>) {
        // An empty list swaps in the shared placeholder adapter instead of an adapter with no
        // rows.
        if (transfers.isEmpty()) {
            binding.historyList.adapter = emptyAdapter
        } else {
            // A new adapter is built on every render, holding a mutable copy of the list.
            binding.historyList.adapter =
                BindingAdapter(
                    inflate = ItemTransferHistoryBinding::inflate,
                    data = transfers.toMutableList()
                ) { transfer, _ ->
                    val dateFormat = getString(R.string.common_label_date_datetime)
                    when (selectedTab) {
                        TransferTab.SENT -> {
                            binding.ticketNameText.text = transfer.productName
                            binding.ticketsCountText.text = transfer.quantity.toString()
                            binding.transferDateText.text = transfer.transferDate.reformatDate(
                                dateFormat
                            ).toString()
                            binding.userNameText.text =
                                "${getString(R.string.transfer_history_label_recipient)} ${transfer.userName}"
                            // Fills the "$(PARAM_n)" placeholders with quantity, product name,
                            // displayed date and user name. For example, quantity 3 turns PARAM_1
                            // into "3". PARAM_3 is read back from transferDateText, so the spoken
                            // date matches the formatted one.
                            val transferAccessibility =
                                getString(R.string.transfer_history_label_ticket_sent_accessibility)
                                    .replace("$(PARAM_1)", transfer.quantity.toString())
                                    .replace("$(PARAM_2)", transfer.productName)
                                    .replace("$(PARAM_3)", binding.transferDateText.text.toString())
                                    .replace("$(PARAM_4)", transfer.userName)
                            binding.root.contentDescription = transferAccessibility
                        }
                        TransferTab.RECEIVED -> {
                            binding.ticketNameText.text = transfer.productName
                            binding.ticketsCountText.text = transfer.quantity.toString()
                            binding.transferDateText.text = transfer.transferDate.reformatDate(
                                dateFormat
                            ).toString()
                            binding.userNameText.text =
                                "${getString(R.string.transfer_history_label_sender)} ${transfer.userName}"
                            // Same placeholder order as the sent branch, but taken from the
                            // received template.
                            val transferAccessibility =
                                getString(R.string.transfer_history_label_ticket_received_accessibility)
                                    .replace("$(PARAM_1)", transfer.quantity.toString())
                                    .replace("$(PARAM_2)", transfer.productName)
                                    .replace("$(PARAM_3)", binding.transferDateText.text.toString())
                                    .replace("$(PARAM_4)", transfer.userName)
                            binding.root.contentDescription = transferAccessibility
                        }
                    }
                    // Set after the tab branch because the client ID and avatar look the same for
                    // both tabs.
                    binding.userIdText.text =
                        "${getString(R.string.common_label_client_id)} ${transfer.userId}"
                    binding.profilePicture.loadProfileImage(transfer.avatarUrl)
                }
        }
    }

}

/*
 * Shows the transfer history as two swipeable tabs, sent and received, and loads it through an MVI
 * cycle. Once the view exists the pager and tabs are wired up, then a LoadTransferHistory action
 * goes to the epic from createTranslator, and pull-to-refresh dispatches that same action. Results
 * come back through render, which only mirrors the loading flag onto the refresh spinner. The
 * pager and the refresh layout both react to drags, so a scroll callback turns pull-to-refresh off
 * while the pager moves.
 */
package fr.torrolix.grandlac.ui.transferhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.arch.BaseViewModel
import app.arch.MviFragment
import com.google.android.material.tabs.TabLayoutMediator
import app.binding.TransferHistoryBinding as FragmentTransferHistoryBinding
import fr.torrolix.romeairportbus.R
import app.transfer.history.TransferHistoryAction
import app.transfer.history.TransferHistoryEpic
import app.transfer.history.TransferHistoryState
import transferpager.TransferHistoryPagerAdapter

class TransferHistoryFragment : MviFragment<FragmentTransferHistoryBinding, TransferHistoryAction, TransferHistoryState, TransferHistoryEpic>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTransferHistoryBinding
        get() = FragmentTransferHistoryBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Runs on every view creation, so coming back after this fragment's view was destroyed
        // loads the history again.
        dispatchAction(TransferHistoryAction.LoadTransferHistory())
    }

    private fun setupViews() {
        // Set up ViewPager2 with fragment adapter
        binding.viewPager.adapter = TransferHistoryPagerAdapter(this)
        // With only two pages, a limit of 2 keeps both tabs' pages alive, so switching tabs does
        // not rebuild them.
        binding.viewPager.offscreenPageLimit = 2

        // Configure TabLayout to work with ViewPager2
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            when (position) {
                0 -> tab.setText(getString(R.string.transfer_history_button_sent_transfers))
                1 -> tab.setText(getString(R.string.transfer_history_button_received_transfers))
            }
        }.attach()

        // Set the tint color for the selected tab indicator
        binding.tabLayout.setSelectedTabIndicatorColor(
            ContextCompat.getColor(requireContext(), R.color.tint)
        )

        // Allow pull-to-refresh only while the pager is idle
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // State 0 is ViewPager2's idle state; during a refresh the layout stays enabled,
                // so a tab swipe cannot cut off the running spinner.
                if (!binding.refreshLayout.isRefreshing) {
                    binding.refreshLayout.isEnabled = state == 0
                }
            }
        })

        // Set up pull-to-refresh
        binding.refreshLayout.setOnRefreshListener {
            refresh()
        }
    }

    private fun refresh() {
        dispatchAction(TransferHistoryAction.LoadTransferHistory())
    }

    override fun render(ui: TransferHistoryState) {
        when (ui) {
            is TransferHistoryState.OnLoading -> {
                // Setting this to false is what stops the spinner, both on the first load and
                // after a pull.
                binding.refreshLayout.isRefreshing = ui.isLoading
            }

            is TransferHistoryState.Error -> {
            }
            else -> {}
        }
    }

    override fun createTranslator(): TransferHistoryEpic {
        // Scoped to the activity, so the epic and its state outlive this fragment's view and are
        // shared by any fragment of that activity asking for the same class.
        return ViewModelProvider(
            requireActivity(),
            BaseViewModel.factory
        ).get(TransferHistoryEpic::class.java)
    }

}

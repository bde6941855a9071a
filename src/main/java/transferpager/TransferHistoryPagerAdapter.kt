package transferpager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.transfer.history.TransferHistoryFragment
import app.transfer.history.TransferHistoryFragment.TransferTab

/**
 * The two tabs of the transfer history: sent transfers first, received second (the tab titles
 * follow this order).
 */
class TransferHistoryPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val tabs = listOf(TransferTab.SENT, TransferTab.RECEIVED)

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment = TransferHistoryFragment.newInstance(tabs[position])
}

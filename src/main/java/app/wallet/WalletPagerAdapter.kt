/*
 * Supplies a two-page pager. Position 0 builds a tickets fragment and position 1 builds a wallet
 * tickets fragment. Both get the same view-model id, session code and device code, but only the
 * second also gets the wallet listener.
 */
package app.wallet

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import ticket.wallet.ui.TicketsFragment
import ticket.wallet.ui.WalletTicketsFragment

internal class WalletPagerAdapter(
    fragment: Fragment,
    private val viewModelId: String,
    private val sessionCode: String?,
    private val deviceCode: String?,
    private val walletListener: WalletCallback
) : FragmentStateAdapter(fragment) {
    /**
     * This count must match the cases in createFragment, because any position without a case
     * throws IllegalStateException.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> TicketsFragment.newInstance(
                viewModelId = viewModelId,
                sessionCode = sessionCode,
                deviceCode = deviceCode
            )

            1 -> WalletTicketsFragment.create(
                viewModelId = viewModelId,
                sessionCode = sessionCode,
                deviceCode = deviceCode,
                walletListener = walletListener
            )

            else -> throw IllegalStateException("Unexpected position $position")
        }
    }

}

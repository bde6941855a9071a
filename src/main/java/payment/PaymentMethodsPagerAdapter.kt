/*
 * Supplies the ViewPager2 tabs. The card list is always shown, and the SEPA fragment is added as a
 * second tab only when transfer is enabled.
 */
package payment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.payment.sepa.PaymentMethodsSepaFragment
import app.payment2.PaymentMethodsFragment

class PaymentMethodsPagerAdapter(
    fragment: Fragment,
    private val hasTransferEnabled: Boolean
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int) = when (position) {
        0 -> PaymentMethodsFragment()
        1 -> PaymentMethodsSepaFragment()
        else -> throw IllegalStateException("Unexpected position $position")
    }

    /**
     * Returning 1 keeps position 1, and so the throwing branch, from ever being requested.
     */
    override fun getItemCount() = if (hasTransferEnabled) 2 else 1
}

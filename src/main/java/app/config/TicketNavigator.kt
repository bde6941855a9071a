/*
 * Companion helpers for leaving the purchase flow: one empties the basket and brings back the
 * ticket tab, the other pops a bounded number of back-stack entries.
 */
package app.config

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.basket.BasketStore
import fr.torrolix.ticket.PrincipalActivity
import java.sql.SQLException

class TicketNavigator {
    companion object{
         /**
          * The fragment must be attached to a PrincipalActivity, since both casts fail otherwise.
          * The basket is cleared before updateBadgeState, so the badge reads the empty basket, and
          * only SQLException is caught.
          */
         fun returnToHome(fragment: Fragment) {
            try
            {

                val basketStore: BasketStore = BasketStore.getInstance(fragment.requireContext())
                basketStore.clear()

                (fragment.activity as PrincipalActivity).updateBadgeState()

                TicketState2.scanned = true

                val activity = fragment.requireActivity() as PrincipalActivity

                activity.resetToTicketTab()
            }
            catch (e: SQLException) {
                timber.log.Timber.e(e)
            }
        }

        /** After a paid order: the basket is emptied and the tickets tab shows the new tickets. */
        fun openNextScreen(fragment: Fragment) = returnToHome(fragment)

        private fun popBackStackIfSafe(fragmentManager: FragmentManager) {
            // Popping after state is saved throws IllegalStateException, so the pop is skipped
            // instead.
            if (!fragmentManager.isStateSaved) {
                fragmentManager.popBackStackImmediate()
            }
        }

        /**
         * times is clamped to the entry count, so 5 with 3 entries pops 3. Skipped pops still
         * decrement it, so the loop always ends.
         */
        fun popBackStackTimes(fragmentManager: FragmentManager, times: Int) {
            var times = times
            if (times > fragmentManager.backStackEntryCount) {
                times = fragmentManager.backStackEntryCount
            }
            while (fragmentManager.backStackEntryCount > 0 && times-- > 0) {
                popBackStackIfSafe(fragmentManager)
            }
        }
    }

}

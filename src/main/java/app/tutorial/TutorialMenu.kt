/*
 * Builds the tutorial menu entries, one per tutorial page, and flags each with whether
 * TutorialPreferences records that tutorial as viewed. TRANSFER appears only when the network
 * config reports transferable tickets, and PROFILE only when profiling is enabled. BUY and
 * VALIDATE are always present. The list is then sorted so that unviewed entries come before viewed
 * ones.
 */
package app.tutorial

import app.config.AppConfig
import app.config.OrderConfigHolder
import app.config.TutorialPreferences
import fr.torrolix.grandlac.ui.tutorial.model.TutorialPage
import tutorial.pages.TutorialMenuItem

class TutorialMenu {
    companion object {
        fun getMenuItems(): List<TutorialMenuItem> {
            val mutableList = mutableListOf<TutorialMenuItem>()
            // hasTransferableTickets yields null when networkConfig is null, and the == true check
            // treats that the same as false.
            if (hasTransferableTickets() == true) {
                mutableList.add(
                    TutorialMenuItem(
                        TutorialPage.TRANSFER,
                        TutorialPreferences.isTransferTutorialViewed()
                    )
                )
            }

            mutableList.add(
                TutorialMenuItem(
                    TutorialPage.BUY,
                    TutorialPreferences.isBuyTutorialViewed()
                )
            )
            mutableList.add(
                TutorialMenuItem(
                    TutorialPage.VALIDATE,
                    TutorialPreferences.isValidateTutorialViewed()
                )
            )

            if (AppConfig.isProfilingEnabled) {
                mutableList.add(
                    TutorialMenuItem(
                        TutorialPage.PROFILE,
                        TutorialPreferences.isProfileTutorialViewed()
                    )
                )
            }

            // compareValues puts false before true, and sortedWith is stable, so entries keep
            // their insertion order within each group. For example, TRANSFER viewed with BUY and
            // VALIDATE unviewed gives BUY, VALIDATE, TRANSFER.
            return mutableList.sortedWith(ItemComparator()).toList()
        }

        private fun hasTransferableTickets() = OrderConfigHolder.networkConfig?.hasTransferableTickets

        private class ItemComparator : Comparator<TutorialMenuItem> {

            override fun compare(o1: TutorialMenuItem, o2: TutorialMenuItem): Int {
                return compareValues(o1.isTutorialViewed, o2.isTutorialViewed)
            }
        }
    }
}

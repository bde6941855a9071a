/*
 * Two private NavDirections classes, reached only through the companion factories, carry either
 * one ticket with an optional network status or an array of tickets under fixed Bundle keys.
 */
package app.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.Ticket

/**
 * Navigation directions from TicketsFragment (navigation_ticket), as Safe Args generates them.
 */
class TicketsFragmentDirections private constructor() {

    private data class ActionNavigationTicketTo(
        val ticket: Ticket,
        val networkStatus: Parcelable? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_navigation_ticket_to

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putParcelable("ticket", ticket)
            // networkStatus is written even when it is the default null, so the Bundle always has
            // a "networkStatus" key, holding null when no status was given.
            result.putParcelable("networkStatus", networkStatus)
            return result
        }
    }

    private data class ActionNavigationTicketToTicketList(
        val tickets: Array<Ticket>
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_navigation_ticket_to_ticket_list

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The whole array goes under the one key "tickets", which the ticket list screen must
            // read back as a Parcelable array.
            result.putParcelableArray("tickets", tickets)
            return result
        }
    }

    /**
     * The factories return NavDirections, so callers never name the private classes and can only
     * build them here.
     */
    companion object {
        fun actionNavigationTicketTo(ticket: Ticket, networkStatus: Parcelable? = null): NavDirections =
            ActionNavigationTicketTo(ticket, networkStatus)

        fun actionNavigationTicketToTicketList(tickets: Array<Ticket>): NavDirections =
            ActionNavigationTicketToTicketList(tickets)
    }
}

package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.Ticket
import com.google.gson.annotations.SerializedName

/**
 * Class to pass data to get successful wallet response.
 */
class WalletResponseBody(
    @SerializedName("wallet")
    var rawWallet: Map<String, Map<String, List<Ticket>>>?
) : ErrorBody() {

    /**
     * Get deleted ticket id.
     *
     * @return list of deleted ticket.
     */
    fun getDeletedTickets(): List<String> {
        // The wallet maps a status key (deleted, in_use, to_use) to named groups of tickets, and
        // each getter merges every group.
        rawWallet?.let {
            it["deleted"]?.let {
                val list = mutableListOf<Ticket>()
                for ((key, value) in it) {
                    list.addAll(value)
                }
                // Only ticket ids are returned, after all groups are merged, with duplicates kept.
                return list.map { it.ticketId }
            }
        }
        // Empty, never null, when the wallet or its deleted entry is missing.
        return emptyList()
    }

    /**
     * Get in use ticket.
     *
     * @return list of in use ticket.
     */
    fun getInUseTicket(): List<Ticket> {
        rawWallet?.let {
            it["in_use"]?.let {
                val list = mutableListOf<Ticket>()
                for ((key, value) in it) {
                    list.addAll(value)
                }
                return list
            }
        }
        return emptyList()
    }

    /**
     * Get to use ticket.
     *
     * @return list of to use ticket.
     */
    fun getToUseTicket(): List<Ticket> {
        rawWallet?.let {
            it["to_use"]?.let {
                val list = mutableListOf<Ticket>()
                for ((key, value) in it) {
                    list.addAll(value)
                }
                return list
            }
        }
        return emptyList()
    }
}

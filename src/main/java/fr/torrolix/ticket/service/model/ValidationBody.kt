package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.Ticket
import com.google.gson.annotations.SerializedName

/**
 * Class to pass data to get successful validation response.
 */
class ValidationBody : ErrorBody() {

    /**
     * Null when the response carries no user, which makes the getters below return null or an
     * empty list.
     */
    @SerializedName("user")
    private var userData: UserData? = null

    /**
     * Model of user in get validation response.
     */
    private class UserData(
        @SerializedName("wallet")
        val rawWallet: Map<String, Map<String, List<Ticket>>>?,

        @SerializedName("torrolixTicket")
        val validation: Ticket?
    )

    /**
     * Get validation ticket response.
     *
     * @return Ticket data.
     */
    fun getValidation(): Ticket? {
        return userData?.validation
    }

    /**
     * Get in use ticket.
     *
     * @return list of in use ticket.
     */
    fun getInUseTicket(): List<Ticket> {
        userData?.rawWallet?.let {
            it["in_use"]?.let {
                val list = mutableListOf<Ticket>()
                // Merges every inner list in the map's iteration order and drops the group keys.
                for ((key, value) in it) {
                    list.addAll(value)
                }
                return list
            }
        }
        // Also returned when the wallet or its in_use entry is missing.
        return emptyList()
    }

    /**
     * Get to use ticket.
     *
     * @return list of to use ticket.
     */
    fun getToUseTicket(): List<Ticket> {
        userData?.rawWallet?.let {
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

/*
 * Wraps the transferable tickets in a Bundle under "tickets" and rebuilds them on read, each entry
 * cast back to Ticket.
 */
package app.transfer

import android.os.Bundle
import androidx.navigation.NavArgs
import fr.torrolix.ticket.common.model.Ticket

/**
 * Arguments of navigation_transfer_contract (as Safe Args generates them): the tickets of one
 * product that may be transferred.
 */
data class TransferContractFragmentArgs(val tickets: Array<Ticket>) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putParcelableArray("tickets", tickets) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TransferContractFragmentArgs {
            // The class loader is set before reading so the Ticket parcelables can be rebuilt.
            bundle.classLoader = TransferContractFragmentArgs::class.java.classLoader
            require(bundle.containsKey("tickets")) { "Required argument \"tickets\" is missing and does not have an android:defaultValue" }
            // A present key holding null fails like a null value would; an entry that is not a
            // Ticket throws ClassCastException instead.
            val tickets = bundle.getParcelableArray("tickets")?.map { it as Ticket }?.toTypedArray()
                ?: throw IllegalArgumentException("Argument \"tickets\" is marked as non-null but was passed a null value.")
            return TransferContractFragmentArgs(tickets)
        }
    }
}

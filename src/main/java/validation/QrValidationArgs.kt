/*
 * Carries the ticket to validate and an optional network status into the QR validation screen.
 * toBundle packs them under the keys "ticket" and "networkStatus", and fromBundle reads them back
 * under the same keys.
 */
package validation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.walletui.utils.NetworkStatus

/**
 * Arguments of navigation_qr_validation (QRValidationFragment), as Safe Args generates them.
 */
data class QrValidationArgs(
    val ticket: Ticket,
    val networkStatus: NetworkStatus? = null
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelable("ticket", ticket)
        result.putParcelable("networkStatus", networkStatus)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QrValidationArgs {
            // The class loader is set before any read so that the Bundle can rebuild the
            // Parcelable Ticket and NetworkStatus.
            bundle.classLoader = QrValidationArgs::class.java.classLoader
            if (!bundle.containsKey("ticket")) {
                throw IllegalArgumentException("Required argument \"ticket\" is missing and does not have an android:defaultValue")
            }
            val ticket = bundle.getParcelable<Ticket>("ticket")
                ?: throw IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.")
            // A missing key and a stored null both give null here; QrValidationViewModel then
            // treats a null status as online.
            val networkStatus = if (bundle.containsKey("networkStatus")) {
                bundle.getParcelable<Parcelable>("networkStatus") as NetworkStatus?
            } else {
                null
            }
            return QrValidationArgs(ticket, networkStatus)
        }
    }
}

package fr.torrolix.ticket.walletui.utils

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The device's connectivity when a ticket is tapped: whether a network is up, and whether that
 * network reaches the internet. Handed on to the validation screens as a navigation argument.
 */
@Parcelize
data class NetworkStatus(
    val networkAvailable: Boolean,
    val hasInternet: Boolean
) : Parcelable {
    fun isConnected(): Boolean = networkAvailable

    fun isInternetAvailable(): Boolean = hasInternet
}

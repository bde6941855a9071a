/*
 * Adds notifications for network items being selected or removed to the wallet callback.
 */
package app.wallet

import fr.torrolix.ticket.common.model.NetworkItem

interface NetworkWalletCallback : WalletCallback {
    fun onNetworkItemSelected(networkItem: NetworkItem)

    fun onNetworkItemRemoved(networkItem: NetworkItem)
}

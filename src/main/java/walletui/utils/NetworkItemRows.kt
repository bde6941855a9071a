package walletui.utils

import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.recycler.ViewItem
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.NetworkItem
import ticket.wallet.ui.WalletFragment

/**
 * The rows framing one network's tickets in the wallet list: a header with the network's name
 * (a tap asks the wallet for the network's details) and a closing footer.
 */
object NetworkItemRows {
    private const val TYPE_HEADER = 166
    private const val TYPE_FOOTER = 167

    fun header(networkItem: NetworkItem, parent: Fragment): ViewItem<NetworkItem> =
        ViewItem(TYPE_HEADER, R.layout.item_wallet_network_header, networkItem) { holder, _, network ->
            holder.itemView.findViewById<TextView>(R.id.text_network_name).text = network.networkName
            holder.itemView.setOnClickListener {
                (parent as? WalletFragment)?.onNetworkDetailRequested(network)
            }
        }

    fun footer(networkItem: NetworkItem, parent: Fragment): ViewItem<NetworkItem> =
        ViewItem(TYPE_FOOTER, R.layout.item_wallet_network_footer, networkItem) { _, _, _ -> }
}

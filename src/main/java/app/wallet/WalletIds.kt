/*
 * Gives the wallet code fixed names for this app's layout, view, string and dimension resource
 * ids, grouped in four objects. Each property just returns the matching R constant, so a renamed
 * or removed resource breaks the build here rather than at the wallet's use.
 */
package app.wallet

import fr.torrolix.romeairportbus.R

/**
 * The wallet screens' resource ids under the names the wallet code reads them by.
 */
object LayoutIds {
    /**
     * walletFragment is the only name in these objects that differs from its resource name,
     * fragment_wallet.
     */
    val walletFragment = R.layout.fragment_wallet
    val fragment_wallet_tickets = R.layout.fragment_wallet_tickets
    val item_wallet_empty = R.layout.item_wallet_empty
    val item_wallet_ticket = R.layout.item_wallet_ticket
}

/**
 * View ids, each bound to the R.id of the same name.
 */
object ViewIds {
    val pager = R.id.pager
    val tabs = R.id.tabs
    val swipeRefresh = R.id.swipeRefresh
    val recycler_view = R.id.recycler_view
    val button_empty_action = R.id.button_empty_action
    val button_ticket_code = R.id.button_ticket_code
    val group_od = R.id.group_od
    val group_validity = R.id.group_validity
    val image_info = R.id.image_info
    val image_transfer = R.id.image_transfer
    val layout_validity = R.id.layout_validity
    val separator = R.id.separator
    val switcher_action = R.id.switcher_action
    val switcher_content = R.id.switcher_content
    val text_destination = R.id.text_destination
    val text_end_date = R.id.text_end_date
    val text_info = R.id.text_info
    val text_lock_description = R.id.text_lock_description
    val text_lock_title = R.id.text_lock_title
    val text_message = R.id.text_message
    val text_origin = R.id.text_origin
    val text_product_name = R.id.text_product_name
    val text_quantity = R.id.text_quantity
    val text_start_date = R.id.text_start_date
    val text_validity_label = R.id.text_validity_label
}

/**
 * Tab titles, lock messages and accessibility texts, each bound to the R.string of the same name.
 */
object StringIds {
    val tabNew = R.string.tabNew
    val tabValid = R.string.tabValid
    val wallet_no_date = R.string.wallet_no_date
    val wallet_device_lock_title = R.string.wallet_device_lock_title
    val wallet_device_lock_description = R.string.wallet_device_lock_description
    val wallet_session_lock_title = R.string.wallet_session_lock_title
    val wallet_session_lock_description = R.string.wallet_session_lock_description
    val wallet_button_transfer_accessibility = R.string.wallet_button_transfer_accessibility
    val wallet_ticket_transfer_accessibility = R.string.wallet_ticket_transfer_accessibility
    val wallet_validity_period_accessibility = R.string.wallet_validity_period_accessibility
    val wallet_ticket_od_accessibility = R.string.wallet_ticket_od_accessibility
    val wallet_usable_ticket_accessibility = R.string.wallet_usable_ticket_accessibility
}

/**
 * This is a resource id, not a size: it must be resolved to pixels through Resources before use as
 * a spacing.
 */
object DimenIds {
    val wallet_item_spacing = R.dimen.wallet_item_spacing
}

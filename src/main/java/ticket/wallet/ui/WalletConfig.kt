/*
 * Pairs a wallet color value with a private QR-code flag.
 */
package ticket.wallet.ui

data class WalletConfig(private var isQRCodeEnabled:Boolean, val color: Int)

package app.wallet

import android.content.Context

/**
 * The wallet's application context, as set by WalletSdk.init.
 */
object WalletEngine {
    val context: Context
        get() = WalletSdk.context
}

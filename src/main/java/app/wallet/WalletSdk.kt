/*
 * Holds the process-wide wallet configuration, application and context. init must run before
 * config, application or context is read, because reading an unassigned lateinit property throws.
 */
package app.wallet

import android.app.Application
import android.content.Context
import ticket.wallet.ui.WalletConfig

object WalletSdk {
    private var initialized = false
    lateinit var config: WalletConfig
        private set
    lateinit var application: Application
        private set
    lateinit var context: Context


    fun init(config: WalletConfig, application: Application) {
        this.config = config
        this.application = application
        this.context = application.applicationContext
        this.initialized = true
    }

    /**
     * Lets callers check this before reading the lateinit properties.
     */
    fun isInitialized(): Boolean {
        return initialized
    }
}

/*
 * Maps a configured payment provider name onto a fixed set of providers.
 */
package app.config

import java.util.Locale

enum class PaymentProvider(value: String) {
    LEMONWAY("LEMONWAY"),
    PAYZEN("PAYZEN"),
    GLOBAL_PAYMENTS("GLOBAL_PAYMENTS"),
    NAPS("NAPS"),
    MONERIS("MONERIS"),
    UNDEFINE("UNDEFINE");

    val isPayzen: Boolean
        get() = this === PAYZEN

    companion object {

        /**
         * Compares the upper-cased input with each entry's name, using Locale.ROOT so case rules
         * don't vary by locale. "payzen" gives PAYZEN, and an unknown name gives UNDEFINE.
         */
        fun fromValue(value: String): PaymentProvider {
            val value = value.uppercase(Locale.ROOT)
            for (provider in entries) {
                if (provider.name == value) {
                    return provider
                }
            }
            return UNDEFINE
        }
    }
}

/*
 * Formats amounts as currency strings using the default_currency code, returning an empty string
 * instead of throwing on bad input.
 */
package app.config

import fr.torrolix.grandlac.App
import fr.torrolix.romeairportbus.R
import timber.log.Timber
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object CurrencyFormatter {

    fun formatAmount(number: Double): String {
        return try {
            currencyNumberFormat.format(number)
        } catch (e: Exception) {
            Timber.e(e)
            ""
        }
    }

    fun formatParsedNumber(number: String): String {
        return try {
            val res = number.replace("\\s+".toRegex(), "")
            currencyNumberFormat.format(res.toDouble())
        } catch (e: Exception) {
            Timber.e(e)
            ""
        }
    }

    /**
     * Built once on first use, so a later change of default locale isn't picked up. Amounts are
     * rounded to at most two decimals, so 3.456 shows as 3.46.
     */
    private val currencyNumberFormat: NumberFormat by lazy {
        val locale = Locale.getDefault().language
        if (locale == "ar") {
            // Arabic locale uses the French currency format
            NumberFormat.getCurrencyInstance(Locale.FRANCE).apply {
                currency = Currency.getInstance(App.getAppContext().getString(R.string.default_currency))
                maximumFractionDigits = 2
            }
        } else {
            NumberFormat.getCurrencyInstance().apply {
                currency = Currency.getInstance(App.getAppContext().getString(R.string.default_currency))
                maximumFractionDigits = 2
            }
        }
    }


    private val percentNumberFormat: NumberFormat by lazy {
        NumberFormat.getPercentInstance().apply {
            minimumFractionDigits = 2
            maximumFractionDigits = 2
        }
    }
}

/*
 * Extension helpers that parse timestamps and format dates with the device's or a resource's
 * pattern, each optionally in a given time zone. A null zone leaves the formatter in the default
 * zone.
 */
package walletui.utils

import android.content.Context
import android.util.Log
import fr.torrolix.romeairportbus.R
import app.wallet.WalletEngine
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun String.parseDate(timezone: TimeZone? = TimeZone.getDefault()): Date? {
    // The Z pattern expects an offset such as +0100; a trailing literal Z or an offset like +01:00
    // fails, is logged, and returns null.
    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
    timezone?.run {
        sdf.timeZone = this
    }
    return try {
        sdf.parse(this)
    } catch (exception: Exception) {
        Log.e("Error parsing", exception.message, exception)
        null
    }
}

fun Date.formatDate(timezone: TimeZone? = TimeZone.getDefault()): String {
    val sdf = getDeviceDateFormat()
    timezone?.run {
        sdf.timeZone = this
    }
    return sdf.format(this)
}

fun Date.formatDateWithResource(context: Context, timezone: TimeZone?): String {
    val sdf = SimpleDateFormat(context.getString(R.string.dateFormat), Locale.getDefault())
    timezone?.run {
        sdf.timeZone = this
    }
    return sdf.format(this)
}

fun Date.formatLongDate(timezone: TimeZone?): String {
    val sdf = getDeviceLongDateFormat()
    timezone?.run {
        sdf.timeZone = this
    }
    return sdf.format(this)
}

fun getTimeZoneOrNull(timezoneId: String?): TimeZone? {
    if (timezoneId.isNullOrEmpty()) {
        return null
    }
    return try {
        // TimeZone.getTimeZone does not throw for unknown ids; it returns GMT, so an unrecognised
        // id resolves to GMT rather than null.
        TimeZone.getTimeZone(timezoneId)
    } catch (exception: Exception) {
        Log.v("DateUtils.kt", exception.message, exception)
        null
    }
}

/**
 * Null or empty ids, for which getTimeZoneOrNull returns null, fall back to defaultTimeZone.
 */
fun String?.resolveTimeZone(defaultTimeZone: TimeZone = TimeZone.getDefault()): TimeZone {
    return getTimeZoneOrNull(this) ?: defaultTimeZone
}

fun getDeviceDateFormat(): java.text.DateFormat {
    // Follows the device locale and the user's date format setting, taken from
    // WalletEngine.context.
    return android.text.format.DateFormat.getDateFormat(WalletEngine.context)
}

fun getDeviceLongDateFormat(): java.text.DateFormat {
    return android.text.format.DateFormat.getLongDateFormat(WalletEngine.context)
}

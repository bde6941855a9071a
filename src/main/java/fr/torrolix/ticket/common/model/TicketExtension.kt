/*
 * Extension helpers that parse and format ISO 8601 strings with a numeric zone offset. They use
 * these to classify a Ticket by its ticketInfo dates against the current clock. Each Ticket check
 * parses its strings on every call, and a missing or unparsable date makes it return false.
 */
package fr.torrolix.ticket.common.model

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Milliseconds in 24 hours (24 × 60 × 60 × 1000).
 */
const val ONE_DAY = 86400000
const val ISO8601_Z = "yyyy-MM-dd'T'HH:mm:ssZ"

/**
 * Passing null for timeZone keeps the formatter's default zone. A parse failure is logged and
 * yields null.
 */
fun String.getDate(timeZone: TimeZone? = TimeZone.getDefault()): Date? {
    val sdf = SimpleDateFormat(ISO8601_Z, Locale.getDefault())
    timeZone?.let {
        sdf.timeZone = it
    }
    return try {
        sdf.parse(this)
    } catch (e: Exception) {
        Log.e("Error parsing", e.message, e)
        return null
    }
}

fun Date.toIsoString(): String? {
    val sdf = SimpleDateFormat(ISO8601_Z, Locale.getDefault())
    return try {
        sdf.format(this)
    } catch (e: Exception) {
        Log.e("Error parsing", e.message, e)
        return null
    }
}

fun DateTime.toIsoString(): String {
    val formatter = DateTimeFormat.forPattern(ISO8601_Z)
    return formatter.print(this)
}

fun Ticket.isValidatedIn3Min(): Boolean {
    // 180000 ms is three minutes. At 12:00:00, a start of 11:58:00 is after 11:57:00, so the check
    // is true.
    val before3Min = Date(Date().time - 180000)
    val date = ticketInfo?.validationStartDate?.getDate();
    return date?.after(before3Min) ?: false
}

fun Ticket.isExpired(): Boolean {
    val date = ticketInfo?.ticketEndDate?.getDate();
    return date?.before(Date()) ?: false
}

fun Ticket.isValidationExpired(): Boolean {
    val date = ticketInfo?.validationEndDate?.getDate();
    return date?.before(Date()) ?: false
}

fun Ticket.isInValidationPeriod() : Boolean {
    val now = Date()
    val before = ticketInfo?.validationStartDate?.getDate()?.before(now) ?: false
    // The end date is only parsed once the start date has passed
    return before && (ticketInfo?.validationEndDate?.getDate()?.after(now) ?: false)
}

fun Ticket.isExpiredInLast24h(): Boolean {
    val last24 = Date(Date().time - ONE_DAY)
    val date = ticketInfo?.ticketEndDate?.getDate();
    return date?.after(last24) ?: false
}

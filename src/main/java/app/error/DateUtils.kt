/*
 * Converts strings to Dates and Dates to display text, using SimpleDateFormat in the default
 * locale, Android's user date format, or Joda-Time for ISO input. Most parsers return null on bad
 * input; formatIsoDate and convertDateTime let the parse exception escape.
 */
package app.error

import fr.torrolix.grandlac.App
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Expired means on or before the current month: both sides are parsed as the first day of their
 * month, so the current month's own MM/yyyy text counts as expired, and unparsable text returns
 * false.
 */
fun String.isExpired(): Boolean = parseDate("MM/yyyy")?.let { _ ->
    (parseDate("MM/yyyy")!! <= currentExpiryDate()!!)
} ?: false

/**
 * Builds the current month as MM/yyyy text and parses it back, giving the first of the month so it
 * compares evenly with parseDate results.
 */
fun currentExpiryDate(): Date? = runCatching {
    val monthExp = (Calendar.getInstance().get(Calendar.MONTH) + 1).toString().padStart(2, '0')
    val yearExp = Calendar.getInstance().get(Calendar.YEAR).toString()
    val sdf = SimpleDateFormat("MM/yyyy", Locale.getDefault())
    sdf.parse("$monthExp/$yearExp")
}.getOrNull()

/**
 * Parse string, assuming :
 * 2020-11-17T12:42:27
 */
fun String.parseIsoDateTime(timezone: TimeZone?): Date? {
    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
    // A null timezone keeps the formatter's default zone.
    if (timezone != null) sdf.timeZone = timezone
    return try {
        sdf.parse(this)
    } catch (e: Exception) {
        timber.log.Timber.e(e, "Error parsing")
        null
    }

}

/**
 * Reads yyyy-MM-dd and prints it in the default locale's short date style.
 */
fun String.formatIsoDate() = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(this)
    .let { DateFormat.getDateInstance(DateFormat.SHORT).format(it) }

/**
 * Depends on App.getContext() being ready; the pattern follows the user's device date settings.
 */
fun localDateFormat(): DateFormat =
    android.text.format.DateFormat.getDateFormat(App.getContext())

fun Date.formatDate(timezone: TimeZone? = TimeZone.getDefault()): String {
    val format = localDateFormat()
    if (timezone != null) {
        format.timeZone = timezone
    }
    return format.format(this)
}

fun Date.formatDayMonthYear(timezone: TimeZone? = TimeZone.getDefault()): String {
    val format = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    if (timezone != null) {
        format.timeZone = timezone
    }
    return format.format(this)
}

/**
 * Parses this ISO date-time (without millis) and prints it with the [output] pattern.
 */
fun String.convertDateTime(output: String): String {
    // This parser expects an offset such as Z or +01:00 after the seconds.
    val fmt = ISODateTimeFormat.dateTimeNoMillis()
    val dateTime = fmt.parseDateTime(this)
    val fmt2 = DateTimeFormat.forPattern(output)
    return fmt2.print(dateTime)
}

fun String.parseDate(pattern: String): Date? {
    val sdf = SimpleDateFormat(pattern, Locale.getDefault())

    return runCatching {
        sdf.parse(this)
    }.getOrNull()
}

fun String.parseUtcDate(pattern: String): Date? {
    val sdf = SimpleDateFormat(pattern, Locale.getDefault())
    // The text is read as UTC, whereas parseDate uses the device's zone.
    sdf.timeZone = TimeZone.getTimeZone("UTC")

    return runCatching {
        sdf.parse(this)
    }.getOrNull()
}

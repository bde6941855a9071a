package app.error

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** The date helpers of DateUtils.kt, called as DateUtils.xxx(value). */
object DateUtils {
    fun currentExpiryDate(): Date? = app.error.currentExpiryDate()

    fun formatDate(date: Date, timezone: TimeZone? = TimeZone.getDefault()): String = date.formatDate(timezone)

    fun formatDayMonthYearWithDefaults(date: Date): String = date.formatDayMonthYear()

    fun formatIsoDate(date: String): String = date.formatIsoDate()

    fun parseDate(date: String, pattern: String): Date? = date.parseDate(pattern)

    fun parseUtcDate(date: String, pattern: String): Date? = date.parseUtcDate(pattern)

    /** True when the date falls within the next month. */
    fun isAboutToExpire(date: Date): Boolean {
        val limit = Calendar.getInstance().apply { add(Calendar.MONTH, 1) }.time
        return date.before(limit)
    }
}

/*
 * Parses ISO 8601 date-time text with Joda-Time and reprints it in a caller-given pattern.
 */
package app.helpers

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat

fun String.reformatDate(output: String): String {
    val dtIn = ISODateTimeFormat.dateTime().parseDateTime(this)
    return DateTimeFormat.forPattern(output).print(dtIn)
}

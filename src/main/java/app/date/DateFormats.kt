package app.date

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

object DateFormats {
    /** The dd/MM/yyyy form dates are shown and typed in. */
    fun displayFormatter(): DateTimeFormatter = DateTimeFormat.forPattern("dd/MM/yyyy")
}

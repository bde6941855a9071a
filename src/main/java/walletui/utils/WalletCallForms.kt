package walletui.utils

import android.content.Context
import fr.torrolix.ticket.common.model.Ticket
import java.util.Date
import java.util.TimeZone

/*
 * The wallet list calls the date and ticket helpers of this package with the receiver as first
 * argument; these forward to the extension forms.
 */

fun formatLongDate(date: Date, timezone: TimeZone?): String = date.formatLongDate(timezone)

fun formatDateWithResource(date: Date, context: Context, timezone: TimeZone?): String =
    date.formatDateWithResource(context, timezone)

fun parseDate(date: String, timezone: TimeZone?): Date? = date.parseDate(timezone)

fun resolveTimeZone(timezoneId: String?): TimeZone = timezoneId.resolveTimeZone()

fun isTransferableForSession(ticket: Ticket, sessionCode: String?): Boolean =
    ticket.isTransferableForSession(sessionCode)

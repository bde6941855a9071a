package fr.torrolix.ticket.common.algorithm

import org.dmfs.rfc5545.DateTime as RecurDateTime

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * The zone is rebuilt from getTimeZone(); other fields are passed in fixed positional order.
 */
internal fun RecurDateTime.toJodaDateTime() = DateTime(
    getYear(),
    getMonth() + 1,
    getDayOfMonth(),
    getHours(),
    getMinutes(),
    getSeconds(),
    DateTimeZone.forTimeZone(getTimeZone())
)

fun DateTime.toRecurDateTime() =
    RecurDateTime(
        getZone().toTimeZone(),
        getYear(),
        getMonthOfYear() - 1,
        getDayOfMonth(),
        getHourOfDay(),
        getMinuteOfHour(),
        getSecondOfMinute()
    )

package fr.torrolix.ticket.common.algorithm

import org.dmfs.rfc5545.DateTime

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * The zone is rebuilt from j(); other fields are passed in fixed positional order.
 */
internal fun DateTime.toJodaDateTime() = DateTime(
    getYear(),
    h() + 1,
    d(),
    e(),
    g(),
    i(),
    DateTimeZone.forTimeZone(getTimeZone())
)

fun DateTime.toRecurDateTime() =
    DateTime(
        getZone().E(),
        N(),
        getMonthOfYear() - 1,
        getDayOfMonth(),
        I(),
        J(),
        L()
    )

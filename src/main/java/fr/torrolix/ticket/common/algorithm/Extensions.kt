package fr.torrolix.ticket.common.algorithm

import gn.a_2

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * The zone is rebuilt from j(); other fields are passed in fixed positional order.
 */
internal fun a_2.toJodaDateTime() = DateTime(
    l(),
    h() + 1,
    d(),
    e(),
    g(),
    i(),
    DateTimeZone.i(j())
)

fun DateTime.toRecurDateTime() =
    a_2(
        r().E(),
        N(),
        K() - 1,
        G(),
        I(),
        J(),
        L()
    )

/*
 * Helpers for Joda date boundaries, a mapping from validation type to event type, and a reflective
 * property reader. startOf and endOf take a unit name and return the time unchanged for any name
 * they do not list.
 */
package fr.torrolix.ticket.common.algorithm

import kotlin.reflect.KProperty1

import kotlin.reflect.full.memberProperties

import kotlin.math.floor

import org.joda.time.DateTime
import org.joda.time.LocalDate

/**
 * PUNCH and TRANSFER map to their namesakes, and every other validation type becomes INSPECTION.
 */
fun ITorrolixWalletAlgorithmStateValidationType.convertTypeEnum() =
    when (this) {
        ITorrolixWalletAlgorithmStateValidationType.PUNCH -> ITorrolixTicketWalletAlgorithmContractEventType.PUNCH
        ITorrolixWalletAlgorithmStateValidationType.TRANSFER -> ITorrolixTicketWalletAlgorithmContractEventType.TRANSFER
        else -> ITorrolixTicketWalletAlgorithmContractEventType.INSPECTION
    }

fun DateTime.endOf(unit: String) = when (unit) {
    "year" -> {
        // The month is set to December before the day, so the maximum day is December's: a
        // mid-February time becomes December 31 at 23:59:59.999.
        monthOfYear().withMaximumValue().dayOfMonth().withMaximumValue().withTimeAtEndOfDay()
    }
    "month" -> {
        dayOfMonth().withMaximumValue().withTimeAtEndOfDay()
    }
    "week" -> {
        // In Joda's ISO chronology the last day of the week is Sunday, while startOf begins the
        // week on Monday.
        dayOfWeek().withMaximumValue().withTimeAtEndOfDay()
    }
    "day" -> {
        withTimeAtEndOfDay()
    }
    "minute" -> {
        secondOfMinute().withMaximumValue().millisOfSecond().withMaximumValue()
    }
    else -> this
}

fun <R> readInstanceProperty(instance: Any, propertyName: String): R? {
    // Only a single property with that name is read
    val property = instance::class.memberProperties
        .filter { it.name == propertyName }
        .singleOrNull() as KProperty1<Any, *>?
    return property?.let {
        // An exception while reading is logged through Timber and reported as null.
        try {
            it.get(instance) as R?
        } catch (e: Exception) {
            timber.log.Timber.e("REFLECTION ERROR: ${e.message}")
            null
        }
    }
}

fun DateTime.startOf(unit: String) = when (unit) {
    "quarters" -> {
        // Quarter math example: month 7 gives floor(6/3)*3+1=7, so July. Months 1, 2 and 3 give 1,
        // the first month of their quarter.
        val quarterMath = floor((getMonthOfYear() - 1) / 3.0) * 3.0 + 1.0
        withMonthOfYear((quarterMath).toInt()).withDayOfMonth(1).withTimeAtStartOfDay()
    }
    "month" -> {
        dayOfMonth().withMinimumValue().withTimeAtStartOfDay()
    }
    "week" -> {
        dayOfWeek().withMinimumValue().withTimeAtStartOfDay()
    }
    "day" -> withTimeAtStartOfDay()
    "hour" -> minuteOfHour().withMinimumValue().secondOfMinute().withMinimumValue().millisOfSecond().withMinimumValue()
    "minute" -> secondOfMinute().withMinimumValue().millisOfSecond().withMinimumValue()
    "second" -> millisOfSecond().withMinimumValue()
    "millisecond" -> millisOfSecond().withMinimumValue()
    else -> {
        this
    }
}

private fun DateTime.withTimeAtEndOfDay(): DateTime {
    return hourOfDay().withMaximumValue()
        .minuteOfHour().withMaximumValue()
        .secondOfMinute().withMaximumValue()
        .millisOfSecond().withMaximumValue()
}

/**
 * The value's date is taken in its own zone, but today comes from the default zone, so a UTC value
 * near midnight can disagree with local time.
 */
val DateTime.isToday: Boolean
get() = LocalDate.now().compareTo(LocalDate(this)) == 0

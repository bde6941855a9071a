/*
 * Helpers over V1 algorithm rules: a Monday-first weekday list and a lookup that fetches a rule
 * value by key name.
 */
package fr.torrolix.ticket.common.model

import fr.torrolix.ticket.common.algorithm.readInstanceProperty

/**
 * A day's position is its index, from Monday at 0 to Sunday at 6.
 */
val weekDayIndex: List<ITorrolixWalletAlgorithmProtoV1WeekDay> = listOf(
    ITorrolixWalletAlgorithmProtoV1WeekDay.MONDAY,
    ITorrolixWalletAlgorithmProtoV1WeekDay.TUESDAY,
    ITorrolixWalletAlgorithmProtoV1WeekDay.WEDNESDAY,
    ITorrolixWalletAlgorithmProtoV1WeekDay.THURSDAY,
    ITorrolixWalletAlgorithmProtoV1WeekDay.FRIDAY,
    ITorrolixWalletAlgorithmProtoV1WeekDay.SATURDAY,
    ITorrolixWalletAlgorithmProtoV1WeekDay.SUNDAY
)

/**
 * Keeps only the first range, so [["08:00","10:00"],["14:00","16:00"]] gives ["08:00","10:00"]; a
 * null first range gives [null, null].
 */
fun List<List<String>?>?.format(): List<String?>? =
    if (isNullOrEmpty()) {
        null
    } else {
        listOf(
            this[0]?.get(0),
            this[0]?.get(1)
        )
    }

/**
 * Stringifies only the first two elements into one pair, so the list returned always has one
 * entry.
 */
fun List<Any>.toPair(): List<Pair<String, String>> =
    listOf(Pair(this[0].toString(), this[1].toString()))

/**
 * Range keys are reduced to their first range; every other key is passed to readInstanceProperty.
 */
fun ITorrolixWalletAlgorithmProtoV1Rule.value(key: String): Any? =
    when (key) {
        "timeBetween" -> timeBetween.format()
        "dateBetween" -> dateBetween.format()
        else -> readInstanceProperty(this, key)
    }

/*
 * Applies the V1 weekday ordering and key lookup to V2 rules, reusing the package-level format
 * extension.
 */
package fr.torrolix.ticket.common.model

import fr.torrolix.ticket.common.algorithm.readInstanceProperty

val weekDayIndexProtoV2: List<ITorrolixWalletAlgorithmProtoV2WeekDay> = listOf(
    ITorrolixWalletAlgorithmProtoV2WeekDay.MONDAY,
    ITorrolixWalletAlgorithmProtoV2WeekDay.TUESDAY,
    ITorrolixWalletAlgorithmProtoV2WeekDay.WEDNESDAY,
    ITorrolixWalletAlgorithmProtoV2WeekDay.THURSDAY,
    ITorrolixWalletAlgorithmProtoV2WeekDay.FRIDAY,
    ITorrolixWalletAlgorithmProtoV2WeekDay.SATURDAY,
    ITorrolixWalletAlgorithmProtoV2WeekDay.SUNDAY
)

/**
 * For timeBetween and dateBetween this returns the first range's bounds, or null when the list is
 * null or empty; other keys go to readInstanceProperty.
 */
fun ITorrolixWalletAlgorithmProtoV2Rule.value(key: String): Any? =
    when (key) {
        "timeBetween" -> timeBetween.format()
        "dateBetween" -> dateBetween.format()
        else -> readInstanceProperty(this, key)
    }

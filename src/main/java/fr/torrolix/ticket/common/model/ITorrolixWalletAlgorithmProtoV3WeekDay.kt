/*
 * Seven weekday constants, Monday first, so ordinal runs from 0 for MONDAY to 6 for SUNDAY.
 */
package fr.torrolix.ticket.common.model

enum class ITorrolixWalletAlgorithmProtoV3WeekDay {
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY,
}

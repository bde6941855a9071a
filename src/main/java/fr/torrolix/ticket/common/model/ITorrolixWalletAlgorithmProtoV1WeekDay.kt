/*
 * Lists the seven weekdays Monday first, so MONDAY has ordinal 0 and SUNDAY ordinal 6.
 */
package fr.torrolix.ticket.common.model

enum class ITorrolixWalletAlgorithmProtoV1WeekDay {
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY
}

/*
 * Lists week days from Monday to Sunday, so ordinals run zero to six.
 */
package fr.torrolix.ticket.common.model

enum class ITorrolixWalletAlgorithmProtoV2WeekDay {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
}

/*
 * Five alert levels, and Gson matches JSON level strings against these constant names.
 */
package fr.torrolix.ticket.service.model

enum class AlertLevel {
    CRITICAL,
    DANGER,
    WARNING,
    NOTICE,
    INFO
}

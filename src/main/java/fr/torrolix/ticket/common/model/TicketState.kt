/*
 * Three lock modes, each tagged with a string prefix in value.
 */
package fr.torrolix.ticket.common.model

enum class TicketState(val value: String) {
    DEVICE_LOCK("device_"),
    SESSION_LOCK("session_"),
    NO_LOCK("free_")
}

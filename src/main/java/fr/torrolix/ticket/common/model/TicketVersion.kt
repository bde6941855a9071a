/*
 * Marks which ticket model generation a ticket uses, V1 or V2.
 */
package fr.torrolix.ticket.common.model

enum class TicketVersion {
    V1,
    V2
}

package fr.torrolix.ticket.common.model

/**
 * The TorrolixNetworkConfiguration secondary constructors pick this value from the arguments given.
 */
enum class AppType {
    UNIVERSAL,
    TICKET,
}

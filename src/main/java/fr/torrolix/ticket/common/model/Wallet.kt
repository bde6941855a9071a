/*
 * Holds tickets in two lists: to use and in use.
 */
package fr.torrolix.ticket.common.model

class Wallet (
    var toUseTickets: List<Ticket>,
    var inUseTickets: List<Ticket>,
)

package fr.torrolix.ticket.persistence

import app.ticket.dao.BlueprintRepository
import app.ticket.dao.OrbRepository
import app.ticket.dao.TicketRepository
import app.ticket.dao.ValidationRepository
import n1.k0_2

/**
 * Accessor names do not match their return types: ticketDao returns BlueprintRepository and
 * userDao returns ValidationRepository.
 */
abstract class WalletDatabase : k0_2() {
    abstract fun ticketDao(): BlueprintRepository
    abstract fun blueprintDao(): OrbRepository
    abstract fun orderDao(): TicketRepository
    abstract fun userDao(): ValidationRepository
}

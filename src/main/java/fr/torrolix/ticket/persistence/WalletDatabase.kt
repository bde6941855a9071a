package fr.torrolix.ticket.persistence

import app.ticket.dao.BlueprintRepository
import app.ticket.dao.OrbRepository
import app.ticket.dao.TicketRepository
import app.ticket.dao.ValidationRepository
import androidx.room.RoomDatabase

/**
 * Accessor names do not match their return types: ticketDao returns BlueprintRepository and
 * userDao returns ValidationRepository.
 */
abstract class WalletDatabase : RoomDatabase() {
    abstract fun ticketDao(): BlueprintRepository
    abstract fun blueprintDao(): OrbRepository
    abstract fun orderDao(): TicketRepository
    abstract fun userDao(): ValidationRepository
}

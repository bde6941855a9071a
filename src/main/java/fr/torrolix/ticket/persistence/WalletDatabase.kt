/*
 * Declares an abstract Room database whose four abstract accessors Room implements, handing out
 * one repository each for blueprints, orbs, tickets and validations.
 */
package fr.torrolix.ticket.persistence

import app.ticket.dao.BlueprintRepository
import app.ticket.dao.OrbRepository
import app.ticket.dao.TicketRepository
import app.ticket.dao.ValidationRepository
import androidx.room.RoomDatabase

abstract class WalletDatabase : RoomDatabase() {
    abstract fun blueprintDao(): BlueprintRepository
    abstract fun orbDao(): OrbRepository
    abstract fun ticketDao(): TicketRepository
    abstract fun validationDao(): ValidationRepository
}

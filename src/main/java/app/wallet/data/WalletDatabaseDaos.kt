/*
 * Each extension simply returns the DAO WalletDatabase builds, typed as the repository interface
 * it satisfies; none adds state, caching or threading, so behaviour is the database's own.
 */
package app.wallet.data

import app.ticket.dao.BlueprintRepository
import app.ticket.dao.OrbRepository
import app.ticket.dao.TicketRepository
import app.ticket.dao.ValidationRepository
import fr.torrolix.ticket.persistence.WalletDatabase

/*
 * The DAOs of WalletDatabase under the names the repository uses.
 */
fun WalletDatabase.getTicketDao(): TicketRepository = ticketDao()

fun WalletDatabase.getBlueprintDao(): BlueprintRepository = blueprintDao()

fun WalletDatabase.getOrbsDao(): OrbRepository = orbDao()

fun WalletDatabase.getValidationDao(): ValidationRepository = validationDao()

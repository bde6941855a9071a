package app.wallet.data

import app.ticket.dao.BlueprintRepository
import app.ticket.dao.OrbRepository
import app.ticket.dao.TicketRepository
import app.ticket.dao.ValidationRepository
import fr.torrolix.ticket.persistence.WalletDatabase

/*
 * The DAOs of WalletDatabase under the names the repository uses. WalletDatabase's own accessor
 * names do not match what they return (ticketDao gives the blueprint DAO, userDao the validation
 * DAO), so each name here goes to the accessor returning the DAO it names.
 */
fun WalletDatabase.getTicketDao(): TicketRepository = orderDao()

fun WalletDatabase.getBlueprintDao(): BlueprintRepository = ticketDao()

fun WalletDatabase.getOrbsDao(): OrbRepository = blueprintDao()

fun WalletDatabase.getValidationDao(): ValidationRepository = userDao()

package persistence

import app.wallet.domain.WalletRepository
import fr.torrolix.ticket.common.model.Blueprint
import fr.torrolix.ticket.common.model.OfflineValidation
import fr.torrolix.ticket.common.model.Orbs
import fr.torrolix.ticket.common.model.Ticket
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The wallet store as app.ticket3.WalletRepository names it: the same store as
 * app.wallet.domain.WalletRepository, its calls under the names used there. "In use" tickets are
 * the rows stored with is_in_use = 1, "to use" tickets those stored with is_in_use = 0.
 */
typealias TicketRepository = WalletRepository

fun TicketRepository.getToUseTickets(): Single<List<Ticket>> = getTickets()
fun TicketRepository.deleteTickets(ids: List<String>): Completable = removeTicketsById(ids)
fun TicketRepository.insertInUseTickets(tickets: List<Ticket>): Completable = saveTicketsOffline(tickets)
fun TicketRepository.insertToUseTickets(tickets: List<Ticket>): Completable = saveTickets(tickets)
fun TicketRepository.clearToUseTickets(): Completable = clearTickets()
fun TicketRepository.insertOfflineValidation(validation: OfflineValidation): Completable = insertValidation(validation)
fun TicketRepository.deleteOfflineValidation(validation: OfflineValidation): Completable = updateValidation(validation)
fun TicketRepository.insertOrbs(orbs: List<Orbs>): Completable = saveOrbs(orbs)
fun TicketRepository.insertValidationTicket(ticket: Ticket): Completable = saveTicket(ticket)
fun TicketRepository.updateSessionCode(ticketIds: List<String>, sessionCode: String): Completable =
    linkTicketsToSession(ticketIds, sessionCode)
fun TicketRepository.deleteTransferredTicket(ticketId: String): Completable = removeTicketById(ticketId)

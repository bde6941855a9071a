/*
 * Declares the wallet store as Rx types: each read is a Single that emits one whole list, and each
 * write is a Completable that carries no value, only completion or an error.
 */
package app.wallet.domain

import fr.torrolix.ticket.common.model.Blueprint
import fr.torrolix.ticket.common.model.OfflineValidation
import fr.torrolix.ticket.common.model.Orbs
import fr.torrolix.ticket.common.model.Ticket
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The wallet's local store: blueprints, orbs, tickets (in use or not yet in use) and the queue of
 * offline validations waiting to be sent.
 */
interface WalletRepository {
    fun insertBlueprints(blueprints: List<Blueprint>): Completable
    fun getBlueprints(): Single<List<Blueprint>>
    fun getOrbs(): Single<List<Orbs>>
    fun saveOrbs(orbs: List<Orbs>): Completable
    fun updateTicketOffline(ticket: Ticket): Completable
    fun saveTicketsOffline(tickets: List<Ticket>): Completable
    fun getTickets(): Single<List<Ticket>>
    fun saveTickets(tickets: List<Ticket>): Completable
    /**
     * Removal is keyed by ticketId, once for a single ticket and once for a list, while
     * clearTickets takes no key at all.
     */
    fun removeTicketById(ticketId: String): Completable
    fun removeTicketsById(ids: List<String>): Completable
    fun clearTickets(): Completable
    /**
     * Takes the ids of the tickets to tie together and the one session code they are tied to.
     */
    fun linkTicketsToSession(ticketIds: List<String>, sessionCode: String): Completable
    fun getInUseTickets(): Single<List<Ticket>>
    fun saveTicket(ticket: Ticket): Completable
    fun getValidations(): Single<List<OfflineValidation>>
    fun insertValidation(validation: OfflineValidation): Completable
    fun updateValidation(validation: OfflineValidation): Completable
}

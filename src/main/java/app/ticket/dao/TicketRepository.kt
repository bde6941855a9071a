/*
 * Declares storage of ticket drafts: inserts take TicketDraftCopy values while reads and updates
 * use TicketDraft, active and expired tickets are fetched separately, and every operation returns
 * an RxJava Completable or Single.
 */
package app.ticket.dao

import app.ticket2.TicketDraft
import app.ticket2.TicketDraftCopy
import io.reactivex.Completable
import io.reactivex.Single

interface TicketRepository {
    fun insertTickets(tickets: List<TicketDraftCopy>): Completable

    fun attachToSession(ticketIds: List<String>, sessionCode: String): Completable

    fun removeTicket(id: String): Completable

    fun updateTicket(ticket: TicketDraft): Completable

    fun getActiveTickets(): Single<List<TicketDraft>>

    fun getExpiredTickets(): Single<List<TicketDraft>>

    fun insertTicket(ticket: TicketDraftCopy): Completable

    fun clearTickets(): Completable
}

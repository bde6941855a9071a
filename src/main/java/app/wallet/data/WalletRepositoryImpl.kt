/*
 * Stores and reads wallet data (blueprints, orbs, tickets and offline validations) in
 * WalletDatabase through its DAOs, converting between domain models and entity rows with
 * EntityMapper. Every method builds an Rx chain that subscribes on the io scheduler, and the reads
 * then move to the computation scheduler to map entities into models. Each chain is assembled
 * while the shared lock is held. The lock is released once the chain is returned, so the database
 * work runs later, outside the lock, when the caller subscribes. Nothing touches the database
 * until subscription.
 */
package app.wallet.data

import app.ticket2.BlueprintEntity
import app.ticket2.OrbsEntity
import app.ticket2.TicketDraft
import app.ticket2.ValidationEntity
import app.wallet.domain.WalletRepository
import app.wallet.mapper.EntityMapper
import fr.torrolix.ticket.common.model.Blueprint
import fr.torrolix.ticket.common.model.OfflineValidation
import fr.torrolix.ticket.common.model.Orbs
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.persistence.WalletDatabase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class WalletRepositoryImpl(
    private val dataDb: WalletDatabase
) : WalletRepository {

    private val lock = Any()

    companion object {

        // Stateless list converters kept in the companion so they need no repository instance;
        // each maps element by element, so an empty list maps to an empty list.
        private fun toBlueprints(blueprintEntities: List<BlueprintEntity>): List<Blueprint> {
            return blueprintEntities.map(EntityMapper::toBlueprint)
        }

        // Same mapping as toTickets: both turn every ticket row into a Ticket through
        // EntityMapper.toTicket.
        private fun toInUseTickets(ticketEntities: List<TicketDraft>): List<Ticket> {
            return ticketEntities.map(EntityMapper::toTicket)
        }

        private fun toOrbs(orbsEntites: List<OrbsEntity>): List<Orbs> {
            return orbsEntites.map(EntityMapper::toOrbs)
        }

        private fun toTickets(ticketEntities: List<TicketDraft>): List<Ticket> {
            return ticketEntities.map(EntityMapper::toTicket)
        }

        private fun toOfflineValidations(validationEntities: List<ValidationEntity>): List<OfflineValidation> {
            return validationEntities.map(EntityMapper::toOfflineValidation)
        }
    }

    override fun insertBlueprints(blueprints: List<Blueprint>): Completable {
        return synchronized(lock) {
            // Writes share one pattern: models are mapped to entities right away, on the calling
            // thread, and only the DAO Completable is deferred to io.
            dataDb.getBlueprintDao().insertBlueprints(blueprints.map(EntityMapper::toBlueprintEntity))
                .subscribeOn(Schedulers.io())
        }
    }

    override fun getBlueprints(): Single<List<Blueprint>> {
        return synchronized(lock) {
            // Reads run on io, and the mapping from entities to models runs on computation, so
            // converting the list does not occupy an io thread.
            dataDb.getBlueprintDao()
                .getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { t -> toBlueprints(t) }
        }
    }

    override fun getOrbs(): Single<List<Orbs>> {
        return synchronized(lock) {
            dataDb.getOrbsDao()
                .getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { t -> toOrbs(t) }
        }
    }

    override fun saveOrbs(orbs: List<Orbs>): Completable {
        return synchronized(lock) {
            dataDb.getOrbsDao()
                .insertOrbs(orbs.map(EntityMapper::toOrbsEntity))
                .subscribeOn(Schedulers.io())
        }
    }

    override fun updateTicketOffline(ticket: Ticket): Completable {
        return synchronized(lock) {
            dataDb.getTicketDao()
                .updateTicket(EntityMapper.toTicketDraft(ticket, true))
                .subscribeOn(Schedulers.io())
        }
    }

    override fun saveTicketsOffline(tickets: List<Ticket>): Completable {
        return synchronized(lock) {
            // Here and in saveTicket the mapper flag is true, while saveTickets passes false; that
            // flag is the only difference between saveTicketsOffline and saveTickets.
            dataDb.getTicketDao()
                .insertTickets(tickets.map { t -> EntityMapper.toTicketDraftCopy(t, true) })
                .subscribeOn(Schedulers.io())
        }
    }

    override fun getTickets(): Single<List<Ticket>> {
        return synchronized(lock) {
            dataDb.getTicketDao()
                .getExpiredTickets()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { t -> toTickets(t) }
        }
    }

    override fun saveTickets(tickets: List<Ticket>): Completable {
        return synchronized(lock) {
            dataDb.getTicketDao()
                .insertTickets(tickets.map { t -> EntityMapper.toTicketDraftCopy(t, false) })
                .subscribeOn(Schedulers.io())
        }
    }

    override fun removeTicketById(ticketId: String): Completable {
        return synchronized(lock) {
            dataDb.getTicketDao()
                .removeTicket(ticketId)
                .subscribeOn(Schedulers.io())
        }
    }

    override fun removeTicketsById(ids: List<String>): Completable {
        return synchronized(lock) {
            // One removeTicket Completable is built per id and they are merged, so the result
            // completes once every removal completes and errors as soon as any one fails; for ids
            // ["a", "b"], two removals run. An empty list completes at once.
            Completable.merge(
                ids.map { id -> dataDb.getTicketDao().removeTicket(id) }
            ).subscribeOn(Schedulers.io())
        }
    }

    override fun clearTickets(): Completable {
        return synchronized(lock) {
            // Only the ticket DAO is called, so blueprints, orbs and validations stay untouched.
            dataDb.getTicketDao()
                .clearTickets()
                .subscribeOn(Schedulers.io())
        }
    }

    override fun linkTicketsToSession(ticketIds: List<String>, sessionCode: String): Completable {
        return synchronized(lock) {
            // All the given ids are attached to sessionCode in a single DAO call, not one call per
            // ticket.
            dataDb.getTicketDao()
                .attachToSession(ticketIds, sessionCode)
                .subscribeOn(Schedulers.io())
        }
    }

    override fun getInUseTickets(): Single<List<Ticket>> {
        return synchronized(lock) {
            dataDb.getTicketDao()
                .getActiveTickets()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { t -> toInUseTickets(t) }
        }
    }

    override fun saveTicket(ticket: Ticket): Completable {
        return synchronized(lock) {
            dataDb.getTicketDao()
                .insertTicket(EntityMapper.toTicketDraftCopy(ticket, true))
                .subscribeOn(Schedulers.io())
        }
    }

    override fun getValidations(): Single<List<OfflineValidation>> {
        return synchronized(lock) {
            dataDb.getValidationDao()
                .getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { t -> toOfflineValidations(t) }
        }
    }

    override fun insertValidation(validation: OfflineValidation): Completable {
        return synchronized(lock) {
            dataDb.getValidationDao()
                .insertValidation(EntityMapper.toValidationEntity(validation))
                .subscribeOn(Schedulers.io())
        }
    }

    override fun updateValidation(validation: OfflineValidation): Completable {
        return synchronized(lock) {
            dataDb.getValidationDao()
                .deleteValidation(EntityMapper.toValidationEntity(validation))
                .subscribeOn(Schedulers.io())
        }
    }
}

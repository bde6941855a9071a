/*
 * Persists wallet data through one injected TicketRepository and exposes it as RxJava Single reads
 * and Completable writes. initialize or setWalletPersistence must run before any other method.
 * Writers return the persistence Completable with success and failure log hooks attached. Readers
 * log list sizes, and the per-profile readers filter by userId. getWallet reads in-use and then
 * to-use tickets and builds a Wallet filtered by profile, optional ticket version and optional
 * network.
 */
package app.ticket3

import fr.torrolix.ticket.common.model.Blueprint
import fr.torrolix.ticket.common.model.OfflineValidation
import fr.torrolix.ticket.common.model.Orbs
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.TicketVersion
import fr.torrolix.ticket.common.model.Wallet
import io.reactivex.Completable
import io.reactivex.Single
import logging.Logger
import persistence.TicketRepository
import persistence.clearToUseTickets
import persistence.deleteOfflineValidation
import persistence.deleteTickets
import persistence.deleteTransferredTicket
import persistence.getToUseTickets
import persistence.insertInUseTickets
import persistence.insertOfflineValidation
import persistence.insertOrbs
import persistence.insertToUseTickets
import persistence.insertValidationTicket
import persistence.updateSessionCode

object WalletRepository {
    /**
     * Because this is lateinit, calling any method that touches it before the setter throws
     * UninitializedPropertyAccessException at call time. Calling the setter again replaces the
     * repository for all later calls.
     */
    private lateinit var walletPersistence: TicketRepository

    /**
     * There is no guard against a second call, so the last repository passed in wins.
     */
    fun setWalletPersistence(wp: TicketRepository) {
        walletPersistence = wp
    }

    /**
     * Same as setWalletPersistence; the name the SDK start-up uses.
     */
    fun initialize(wp: TicketRepository) = setWalletPersistence(wp)

    /**
     * This is plain equality on userId, so a ticket with a null userId never matches, since
     * profileId is non-null. It holds the same rule as filterToUseByProfile.
     */
    private fun filterInUseByProfile(profileId: String, tickets: List<Ticket>): List<Ticket> =
        tickets.filter { it.userId == profileId }

    private fun filterToUseByProfile(profileId: String, tickets: List<Ticket>): List<Ticket> =
        tickets.filter { it.userId == profileId }

    /**
     * A null ticketVersion or networkId disables that filter, while userId must always equal
     * profileId.
     */
    private fun buildWallet(
        inUse: List<Ticket>,
        profileId: String,
        ticketVersion: TicketVersion?,
        networkId: String?,
        toUse: List<Ticket>
    ): Single<Wallet> {
        // Example: with networkId "A" and a null version, a ticket for the profile on network "B"
        // is dropped and one on "A" is kept whatever its version. Empty inputs give a Wallet with
        // two empty lists.
        return Single.just(
            Wallet(
                toUseTickets = toUse.filter { it.userId == profileId && (ticketVersion == null || it.ticketVersion == ticketVersion) && (networkId == null || it.networkId == networkId) },
                inUseTickets = inUse.filter { it.userId == profileId && (ticketVersion == null || it.ticketVersion == ticketVersion) && (networkId == null || it.networkId == networkId) }
            )
        )
    }

    /**
     * An error from either read ends the returned Single with that error, and buildWallet is not
     * reached.
     */
    fun getWallet(
        profileId: String,
        networkId: String?,
        ticketVersion: TicketVersion?
    ): Single<Wallet> {
        // In-use tickets are read first, and the to-use read is started from inside its flatMap.
        // All filtering by profile, version and network happens in buildWallet, not here.
        return walletPersistence.getInUseTickets()
            .flatMap { inUse ->
                walletPersistence.getToUseTickets().flatMap { toUse ->
                    buildWallet(inUse, profileId, ticketVersion, networkId, toUse)
                }
            }
    }

    /**
     * This is the only writer here that returns the persistence Completable without log hooks.
     */
    fun deleteTicketsByIds(ids: List<String>): Completable {
        return walletPersistence.deleteTickets(ids)
    }

    /**
     * Each writer passes the persistence result through doOnComplete for the success log and
     * doOnError for the failure log, then returns that chain to the caller.
     */
    fun insertBlueprints(blueprints: List<Blueprint>): Completable {
        // The hooks run only once the returned Completable is subscribed and finishes. doOnError
        // only observes, so the error still reaches the subscriber.
        return walletPersistence.insertBlueprints(blueprints)
            .doOnComplete { logBlueprintsInserted() }
            .doOnError { error -> logBlueprintsInsertFailure(error) }
    }

    /**
     * Success and failure are logged here in the same way as for the inserts, only with update
     * messages.
     */
    fun updateOfflineTicket(ticket: Ticket): Completable {
        return walletPersistence.updateTicketOffline(ticket)
            .doOnComplete { logOfflineTicketUpdated() }
            .doOnError { error -> logOfflineTicketUpdateFailure(error) }
    }

    fun insertInUseTickets(upToDate: List<Ticket>): Completable {
        return walletPersistence.insertInUseTickets(upToDate)
            .doOnComplete { logInUseTicketsInserted() }
            .doOnError { error -> logInUseTicketsInsertFailure(error) }
    }

    fun insertOfflineValidation(validation: OfflineValidation): Completable {
        return walletPersistence.insertOfflineValidation(validation)
            .doOnComplete { logOfflineValidationInserted() }
            .doOnError { error -> logOfflineValidationInsertFailure(error) }
    }

    fun insertOrbs(orbs: List<Orbs>): Completable {
        return walletPersistence.insertOrbs(orbs)
            .doOnComplete { logOrbsInserted() }
            .doOnError { error -> logOrbsInsertFailure(error) }
    }

    fun insertValidationTicket(validation: Ticket): Completable {
        return walletPersistence.insertValidationTicket(validation)
            .doOnComplete { logValidationTicketInserted() }
            .doOnError { error -> logValidationTicketInsertFailure(error) }
    }

    /**
     * The one sessionCode is applied to every id in ticketIds; the success and failure logs do not
     * list which ids were affected.
     */
    fun updateSessionCode(ticketIds: List<String>, sessionCode: String): Completable {
        return walletPersistence.updateSessionCode(ticketIds, sessionCode)
            .doOnComplete { logSessionCodeUpdated() }
            .doOnError { error -> logSessionCodeUpdateFailure(error) }
    }

    fun insertToUseTickets(upToDate: List<Ticket>): Completable {
        return walletPersistence.insertToUseTickets(upToDate)
            .doOnComplete { logToUseTicketsInserted() }
            .doOnError { error -> logToUseTicketInsertFailure(error) }
    }

    /**
     * The success log here is at info level, while the other writers log success at debug.
     */
    fun clearToUseTickets(): Completable {
        return walletPersistence.clearToUseTickets()
            .doOnComplete { logToUseTicketsCleared() }
            .doOnError { error -> logToUseTicketsClearFailure(error) }
    }

    fun deleteOfflineValidation(validation: OfflineValidation): Completable {
        return walletPersistence.deleteOfflineValidation(validation)
            .doOnComplete { logOfflineValidationDeleted() }
            .doOnError { error -> logOfflineValidationDeleteFailure(error) }
    }

    /**
     * The ticket is removed by its id alone, and the logs carry no id.
     */
    fun deleteTransferredTicket(ticketId: String): Completable {
        return walletPersistence.deleteTransferredTicket(ticketId)
            .doOnComplete { logTransferredTicketDeleted() }
            .doOnError { error -> logTransferredTicketDeleteFailure(error) }
    }

    /**
     * The size is logged and the list is passed on unchanged.
     */
    fun getBlueprints(): Single<List<Blueprint>> {
        return walletPersistence.getBlueprints()
            .doOnSuccess { logBlueprintsSize(it) }
    }

    /**
     * The raw size is logged before filtering and the filtered size after it. Example: 5 stored
     * in-use tickets with 2 for this profile logs 5, then 2, and emits those 2.
     */
    fun getInUseTicketsForProfile(profileId: String): Single<List<Ticket>> {
        return walletPersistence.getInUseTickets()
            .doOnSuccess { logInUseTicketsSize(it) }
            .map { inUse -> filterInUseByProfile(profileId, inUse) }
            .doOnSuccess { logFilteredInUseTicketsSize(it) }
    }

    /**
     * This is not filtered by profile; every stored validation is returned.
     */
    fun getOfflineValidations(): Single<List<OfflineValidation>> {
        return walletPersistence.getValidations()
            .doOnSuccess { logOfflineValidationsSize(it) }
    }

    fun getOrbs(): Single<List<Orbs>> {
        return walletPersistence.getOrbs()
            .doOnSuccess { logOrbsSize(it) }
    }

    /**
     * This follows the same sequence as getInUseTicketsForProfile, reading the to-use store: log
     * the raw size, filter by profile, log the filtered size.
     */
    fun getToUseTicketsForProfile(profileId: String): Single<List<Ticket>> {
        return walletPersistence.getToUseTickets()
            .doOnSuccess { logToUseTicketsSize(it) }
            .map { toUse -> filterToUseByProfile(profileId, toUse) }
            .doOnSuccess { logFilteredToUseTicketsSize(it) }
    }

    // Logging functions

    private fun logSessionCodeUpdateFailure(error: Throwable) {
        // The failure loggers write a fixed message at error level; success messages go to debug,
        // except the to-use clear message, which goes to info.
        Logger.instance.error("fail to update session code for these tickets")
    }

    private fun logOfflineTicketUpdated() {
        Logger.instance.debug("the offline ticket has been successfully updated")
    }

    private fun logOfflineTicketUpdateFailure(error: Throwable) {
        Logger.instance.error("fail to update the offline ticket")
    }

    private fun logToUseTicketsInserted() {
        Logger.instance.debug("up-to-date to-use tickets inserted")
    }

    private fun logToUseTicketInsertFailure(error: Throwable) {
        Logger.instance.error("fail to insert to-use ticket!!")
    }

    private fun logOfflineValidationInserted() {
        Logger.instance.debug("Offline validation has been inserted")
    }

    private fun logOfflineValidationInsertFailure(error: Throwable) {
        Logger.instance.error("Fail to insert offline validation")
    }

    private fun logValidationTicketInserted() {
        Logger.instance.debug("validation ticket inserted ")
    }

    private fun logValidationTicketInsertFailure(error: Throwable) {
        Logger.instance.error("fail to insert validation ticket!!")
    }

    private fun logToUseTicketsCleared() {
        Logger.instance.info("all to-use tickets deleted")
    }

    private fun logToUseTicketsClearFailure(error: Throwable) {
        Logger.instance.error("fail to clear to-use tickets in persistence")
    }

    private fun logOfflineValidationDeleted() {
        Logger.instance.debug("Offline validation has been deleted")
    }

    private fun logOfflineValidationDeleteFailure(error: Throwable) {
        Logger.instance.error("Fail to delete offline validation")
    }

    private fun logTransferredTicketDeleted() {
        Logger.instance.debug("Transferred Ticket has been deleted")
    }

    private fun logTransferredTicketDeleteFailure(error: Throwable) {
        Logger.instance.error("Fail to delete transferred ticket")
    }

    // Logging functions for list sizes

    private fun logBlueprintsSize(blueprints: List<Blueprint>) {
        // The size loggers run inside doOnSuccess, so nothing is logged when the read fails.
        Logger.instance.debug("blueprints size = ${blueprints.size}")
    }

    private fun logInUseTicketsSize(tickets: List<Ticket>) {
        Logger.instance.debug("in-use tickets size = ${tickets.size}")
    }

    private fun logFilteredInUseTicketsSize(tickets: List<Ticket>) {
        Logger.instance.debug("in-use tickets filtered size = ${tickets.size}")
    }

    private fun logOfflineValidationsSize(offlineValidations: List<OfflineValidation>) {
        Logger.instance.debug("offline validation size = ${offlineValidations.size}")
    }

    private fun logOrbsSize(orbs: List<Orbs>) {
        Logger.instance.debug("orbs size = ${orbs.size}")
    }

    private fun logToUseTicketsSize(tickets: List<Ticket>) {
        Logger.instance.debug("to-use tickets size = ${tickets.size}")
    }

    private fun logFilteredToUseTicketsSize(tickets: List<Ticket>) {
        Logger.instance.debug("to-use tickets filtered size = ${tickets.size}")
    }

    /**
     * This runs from insertBlueprints' doOnComplete, so it fires only after the persistence insert
     * has completed.
     */
    private fun logBlueprintsInserted() {
        Logger.instance.debug("up-to-date blueprints inserted ")
    }

    private fun logBlueprintsInsertFailure(error: Throwable) {
        Logger.instance.error("fail to insert blueprints")
    }

    private fun logInUseTicketsInserted() {
        Logger.instance.debug("up-to-date in-use tickets inserted ")
    }

    private fun logInUseTicketsInsertFailure(error: Throwable) {
        Logger.instance.error("fail to insert in-use tickets!!")
    }

    private fun logOrbsInserted() {
        Logger.instance.debug("up-to-date orbs inserted ")
    }

    private fun logOrbsInsertFailure(error: Throwable) {
        Logger.instance.error("fail to insert orbs")
    }

    /**
     * This is the success counterpart of logSessionCodeUpdateFailure, attached by
     * updateSessionCode.
     */
    private fun logSessionCodeUpdated() {
        Logger.instance.debug("session code for these tickets has been successfully updated")
    }
}

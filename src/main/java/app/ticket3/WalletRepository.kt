package app.ticket3

import fr.torrolix.ticket.common.model.Blueprint
import fr.torrolix.ticket.common.model.OfflineValidation
import fr.torrolix.ticket.common.model.Orbs
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.TicketVersion
import fr.torrolix.ticket.common.model.Wallet
import lh.b_2
import lh.s_2
import logging.Logger
import persistence.TicketRepository

/**
 * Holds no tickets itself; every call reads or writes through walletPersistence.
 */
object WalletRepository {
    /**
     * setWalletPersistence must run before any other member, or the lateinit access throws
     * UninitializedPropertyAccessException. Calling it again swaps the store for all later calls.
     */
    private lateinit var walletPersistence: TicketRepository

    fun setWalletPersistence(wp: TicketRepository) {
        walletPersistence = wp
    }

    /**
     * Tickets with a null userId never match, since profileId is non-null.
     */
    private fun filterInUseByProfile(profileId: String, tickets: List<Ticket>): List<Ticket> =
        tickets.filter { it.userId == profileId }

    private fun filterToUseByProfile(profileId: String, tickets: List<Ticket>): List<Ticket> =
        tickets.filter { it.userId == profileId }

    /**
     * The profile is always matched, but a null ticketVersion or networkId means no filtering on
     * that field. For example, a null networkId with version V2 keeps every V2 ticket of the
     * profile across all networks.
     */
    private fun buildWallet(
        inUse: List<Ticket>,
        profileId: String,
        ticketVersion: TicketVersion?,
        networkId: String?,
        toUse: List<Ticket>
    ): s_2<Wallet> {
        return s_2.o(
            Wallet(
                toUse = toUse.filter { it.userId == profileId && (ticketVersion == null || it.ticketVersion == ticketVersion) && (networkId == null || it.networkId == networkId) },
                inUse = inUse.filter { it.userId == profileId && (ticketVersion == null || it.ticketVersion == ticketVersion) && (networkId == null || it.networkId == networkId) }
            )
        )
    }

    fun getWallet(
        profileId: String,
        networkId: String?,
        ticketVersion: TicketVersion?
    ): s_2<Wallet> {
        // In-use tickets are read first, and the to-use read is started from inside its k block.
        // All filtering by profile, version and network happens in buildWallet, not here.
        return walletPersistence.getInUseTickets()
            .k { inUse ->
                walletPersistence.getToUseTickets().k { toUse ->
                    buildWallet(inUse, profileId, ticketVersion, networkId, toUse)
                }
            }
    }

    /**
     * Unlike the other writers, this one attaches no success or failure logging.
     */
    fun deleteTicketsByIds(ids: List<String>): b_2 {
        return walletPersistence.deleteTickets(ids)
    }

    /**
     * Each writer passes the persistence result through h for the success log and i for the
     * failure log, then returns that chain to the caller.
     */
    fun insertBlueprints(blueprints: List<Blueprint>): b_2 {
        return walletPersistence.insertBlueprints(blueprints)
            .h { logBlueprintsInserted() }
            .i { error -> logBlueprintsInsertFailure(error) }
    }

    fun updateOfflineTicket(ticket: Ticket): b_2 {
        return walletPersistence.updateTicketOffline(ticket)
            .h { logOfflineTicketUpdated() }
            .i { error -> logOfflineTicketUpdateFailure(error) }
    }

    fun insertInUseTickets(upToDate: List<Ticket>): b_2 {
        return walletPersistence.insertInUseTickets(upToDate)
            .h { logInUseTicketsInserted() }
            .i { error -> logInUseTicketsInsertFailure(error) }
    }

    fun insertOfflineValidation(validation: OfflineValidation): b_2 {
        return walletPersistence.insertOfflineValidation(validation)
            .h { logOfflineValidationInserted() }
            .i { error -> logOfflineValidationInsertFailure(error) }
    }

    fun insertOrbs(orbs: List<Orbs>): b_2 {
        return walletPersistence.insertOrbs(orbs)
            .h { logOrbsInserted() }
            .i { error -> logOrbsInsertFailure(error) }
    }

    fun insertValidationTicket(validation: Ticket): b_2 {
        return walletPersistence.insertValidationTicket(validation)
            .h { logValidationTicketInserted() }
            .i { error -> logValidationTicketInsertFailure(error) }
    }

    /**
     * The same sessionCode is applied to every id in ticketIds.
     */
    fun updateSessionCode(ticketIds: List<String>, sessionCode: String): b_2 {
        return walletPersistence.updateSessionCode(ticketIds, sessionCode)
            .h { logSessionCodeUpdated() }
            .i { error -> logSessionCodeUpdateFailure(error) }
    }

    fun insertToUseTickets(upToDate: List<Ticket>): b_2 {
        return walletPersistence.insertToUseTickets(upToDate)
            .h { logToUseTicketsInserted() }
            .i { error -> logToUseTicketInsertFailure(error) }
    }

    fun clearToUseTickets(): b_2 {
        return walletPersistence.clearToUseTickets()
            .h { logToUseTicketsCleared() }
            .i { error -> logToUseTicketsClearFailure(error) }
    }

    fun deleteOfflineValidation(validation: OfflineValidation): b_2 {
        return walletPersistence.deleteOfflineValidation(validation)
            .h { logOfflineValidationDeleted() }
            .i { error -> logOfflineValidationDeleteFailure(error) }
    }

    fun deleteTransferredTicket(ticketId: String): b_2 {
        return walletPersistence.deleteTransferredTicket(ticketId)
            .h { logTransferredTicketDeleted() }
            .i { error -> logTransferredTicketDeleteFailure(error) }
    }

    /**
     * Only the list size is logged, and no failure logging is attached to this read.
     */
    fun getBlueprints(): s_2<List<Blueprint>> {
        return walletPersistence.getBlueprints()
            .h { logBlueprintsSize(it) }
    }

    /**
     * Sizes are logged before and after filtering. The gap shows how many stored in-use tickets
     * belong to other profiles or have no userId.
     */
    fun getInUseTicketsForProfile(profileId: String): s_2<List<Ticket>> {
        return walletPersistence.getInUseTickets()
            .h { logInUseTicketsSize(it) }
            .p { inUse -> filterInUseByProfile(profileId, inUse) }
            .h { logFilteredInUseTicketsSize(it) }
    }

    fun getOfflineValidations(): s_2<List<OfflineValidation>> {
        return walletPersistence.getValidations()
            .h { logOfflineValidationsSize(it) }
    }

    fun getOrbs(): s_2<List<Orbs>> {
        return walletPersistence.getOrbs()
            .h { logOrbsSize(it) }
    }

    /**
     * Uses the same before-and-after size logging as the in-use read.
     */
    fun getToUseTicketsForProfile(profileId: String): s_2<List<Ticket>> {
        return walletPersistence.getToUseTickets()
            .h { logToUseTicketsSize(it) }
            .p { toUse -> filterToUseByProfile(profileId, toUse) }
            .h { logFilteredToUseTicketsSize(it) }
    }

    // Logging functions

    private fun logSessionCodeUpdateFailure(error: Throwable) {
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
        // Logged at info, while the other success messages use debug.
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

    private fun logSessionCodeUpdated() {
        Logger.instance.debug("session code for these tickets has been successfully updated")
    }
}

/*
 * Converts each wallet model to and from its database row with plain constructor calls or property
 * assignments, doing no I/O and holding no state. Blueprints, orbs and validations keep the same
 * field names on both sides. Enums are stored as their constant names and read back by a name scan
 * with a fallback, so an unknown stored name never throws. Tickets go out through toTicketDraft or
 * toTicketDraftCopy, which take the in-use flag separately, and come back only from a TicketDraft
 * through toTicket.
 */
package app.wallet.mapper

import app.ticket2.BlueprintEntity
import app.ticket2.OrbsEntity
import app.ticket2.TicketDraft
import app.ticket2.TicketDraftCopy
import app.ticket2.ValidationEntity
import fr.torrolix.ticket.common.algorithm.Algorithm
import fr.torrolix.ticket.common.model.Blueprint
import fr.torrolix.ticket.common.model.OfflineValidation
import fr.torrolix.ticket.common.model.Orbs
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.TicketVersion

/**
 * Maps the wallet's domain objects to and from the rows of the wallet database. The ticket rows
 * (TicketDraft, TicketDraftCopy) keep each Ticket field in a property of another name; the pairs
 * follow the column each property is stored in by TicketDaoImpl (networkId in network_id as label,
 * userId in user_id as origin, ...). The inUse flag is stored in is_in_use (used).
 */
object EntityMapper {

    /**
     * The algorithm column holds an enum constant name; the lookup compares it exactly, case
     * included, with each Algorithm name and falls back to UNKNOWN where Algorithm.valueOf would
     * throw. Every other field is copied unchanged.
     */
    fun toBlueprint(entity: BlueprintEntity): Blueprint = Blueprint(
        id = entity.id,
        revisionOf = entity.revisionOf,
        name = entity.name,
        description = entity.description,
        vendor = entity.vendor,
        networkId = entity.networkId,
        backgroundImage = entity.backgroundImage,
        ticketImage = entity.ticketImage,
        offlineEnabled = entity.offlineEnabled,
        alwaysActive = entity.alwaysActive,
        transferEnabled = entity.transferEnabled,
        priority = entity.priority,
        algorithm = Algorithm.values().firstOrNull { it.name == entity.algorithm } ?: Algorithm.UNKNOWN,
        config = entity.config,
        createdAt = entity.createdAt,
        deletedAt = entity.deletedAt,
        displayMode = entity.displayMode,
        displayConfig = entity.displayConfig
    )

    /**
     * Writes algorithm.name, the exact text toBlueprint matches on, so a blueprint read as UNKNOWN
     * is saved as "UNKNOWN" and reads back as UNKNOWN again; renaming an Algorithm constant turns
     * rows stored under the old name into UNKNOWN.
     */
    fun toBlueprintEntity(blueprint: Blueprint): BlueprintEntity = BlueprintEntity(
        id = blueprint.id,
        revisionOf = blueprint.revisionOf,
        name = blueprint.name,
        description = blueprint.description,
        vendor = blueprint.vendor,
        networkId = blueprint.networkId,
        backgroundImage = blueprint.backgroundImage,
        ticketImage = blueprint.ticketImage,
        offlineEnabled = blueprint.offlineEnabled,
        alwaysActive = blueprint.alwaysActive,
        transferEnabled = blueprint.transferEnabled,
        priority = blueprint.priority,
        algorithm = blueprint.algorithm.name,
        config = blueprint.config,
        createdAt = blueprint.createdAt,
        deletedAt = blueprint.deletedAt,
        displayMode = blueprint.displayMode,
        displayConfig = blueprint.displayConfig
    )

    /**
     * Positional arguments: the order id, primaryColor, secondaryColor, availableAt must follow
     * the constructor's, and swapping two parameters of the same type would still compile.
     */
    fun toOrbs(entity: OrbsEntity): Orbs =
        Orbs(entity.id, entity.primaryColor, entity.secondaryColor, entity.availableAt)

    /**
     * Mirror of toOrbs, with the same positional order on the entity's constructor.
     */
    fun toOrbsEntity(orbs: Orbs): OrbsEntity =
        OrbsEntity(orbs.id, orbs.primaryColor, orbs.secondaryColor, orbs.availableAt)

    /**
     * Named arguments copy all six fields one to one, and toValidationEntity copies the same six
     * back, so the two compose to the same values.
     */
    fun toOfflineValidation(entity: ValidationEntity): OfflineValidation = OfflineValidation(
        contractId = entity.contractId,
        userId = entity.userId,
        type = entity.type,
        networkId = entity.networkId,
        occurredAt = entity.occurredAt,
        context = entity.context
    )

    fun toValidationEntity(validation: OfflineValidation): ValidationEntity = ValidationEntity(
        contractId = validation.contractId,
        userId = validation.userId,
        type = validation.type,
        networkId = validation.networkId,
        occurredAt = validation.occurredAt,
        context = validation.context
    )

    /**
     * Reads each Ticket field from the row property paired with it (backgroundImage from
     * activationDate, userId from origin, and so on). The used flag is not read, so a Ticket built
     * here says nothing about being in use. A ticketVersion that is null or matches no
     * TicketVersion name becomes V1.
     */
    fun toTicket(draft: TicketDraft): Ticket = Ticket(
        ticketVersion = TicketVersion.values().firstOrNull { it.name == draft.ticketVersion } ?: TicketVersion.V1,
        userQuantity = draft.quantity,
        backgroundImage = draft.activationDate,
        colors = draft.tags,
        itemId = draft.destination,
        networkId = draft.label,
        networkTicketImage = draft.activationCode,
        isValidBeforeStart = draft.enabled,
        photoMandatory = draft.checked,
        product = draft.product,
        remainingPunches = draft.maxPassengers,
        remainingConnections = draft.minPassengers,
        signature = draft.expiryDate,
        ticketId = draft.ticketId,
        ticketIdentifier = draft.contactRef,
        showRemainingValidations = draft.refunded,
        transportType = draft.transportType,
        validationType = draft.validationType,
        attestationProvider = draft.attestationProvider,
        ticketInfo = draft.info,
        userId = draft.origin,
        userPhoto = draft.status,
        isOD = draft.valid,
        odPaidTrip = draft.paidTrip,
        validationNetworkIds = draft.options,
        networkQrCodeEnabled = draft.cancelled,
        contractSessionCode = draft.holderName,
        contractDeviceCode = draft.passengerName,
        offlineEnabled = draft.printed,
        displayMode = draft.color,
        displayToken = draft.description,
        passengers = draft.level,
        validationMaxPassengers = draft.count,
        transferEnabled = draft.checkedIn,
        inspectionEndDate = draft.category,
        displayConfig = draft.displayConfig
    )

    /**
     * Builds a fresh row and assigns every property toTicket reads, in the reverse pairing, plus
     * used from inUse. A new Ticket field has to be added here, in toTicketDraftCopy and in
     * toTicket, or it is lost on the round trip.
     */
    fun toTicketDraft(ticket: Ticket, inUse: Boolean): TicketDraft = TicketDraft().apply {
        ticketId = ticket.ticketId
        quantity = ticket.userQuantity
        label = ticket.networkId
        origin = ticket.userId
        destination = ticket.itemId
        maxPassengers = ticket.remainingPunches
        minPassengers = ticket.remainingConnections
        enabled = ticket.isValidBeforeStart
        product = ticket.product
        contactRef = ticket.ticketIdentifier
        refunded = ticket.showRemainingValidations
        transportType = ticket.transportType
        validationType = ticket.validationType
        info = ticket.ticketInfo
        tags = ticket.colors
        checked = ticket.photoMandatory
        status = ticket.userPhoto
        activationCode = ticket.networkTicketImage
        activationDate = ticket.backgroundImage
        expiryDate = ticket.signature
        valid = ticket.isOD
        attestationProvider = ticket.attestationProvider
        paidTrip = ticket.odPaidTrip
        options = ticket.validationNetworkIds
        cancelled = ticket.networkQrCodeEnabled
        // Comes from the caller, not from the Ticket, so the same ticket can be stored as in use
        // or not.
        used = inUse
        // A null version is written as "V1" and toTicket then reads V1, so null does not survive
        // the round trip while every named version does.
        ticketVersion = (ticket.ticketVersion ?: TicketVersion.V1).name
        holderName = ticket.contractSessionCode
        passengerName = ticket.contractDeviceCode
        printed = ticket.offlineEnabled
        checkedIn = ticket.transferEnabled
        count = ticket.validationMaxPassengers
        level = ticket.passengers
        category = ticket.inspectionEndDate
        color = ticket.displayMode
        description = ticket.displayToken
        displayConfig = ticket.displayConfig
    }

    /**
     * Fills a TicketDraftCopy with the pairing toTicketDraft uses, including used from inUse and
     * V1 for a null version; no method here reads a TicketDraftCopy back into a Ticket.
     */
    fun toTicketDraftCopy(ticket: Ticket, inUse: Boolean): TicketDraftCopy = TicketDraftCopy().apply {
        ticketId = ticket.ticketId
        quantity = ticket.userQuantity
        label = ticket.networkId
        origin = ticket.userId
        destination = ticket.itemId
        maxPassengers = ticket.remainingPunches
        minPassengers = ticket.remainingConnections
        enabled = ticket.isValidBeforeStart
        product = ticket.product
        contactRef = ticket.ticketIdentifier
        refunded = ticket.showRemainingValidations
        transportType = ticket.transportType
        validationType = ticket.validationType
        info = ticket.ticketInfo
        tags = ticket.colors
        checked = ticket.photoMandatory
        status = ticket.userPhoto
        activationCode = ticket.networkTicketImage
        activationDate = ticket.backgroundImage
        expiryDate = ticket.signature
        valid = ticket.isOD
        attestationProvider = ticket.attestationProvider
        paidTrip = ticket.odPaidTrip
        options = ticket.validationNetworkIds
        cancelled = ticket.networkQrCodeEnabled
        used = inUse
        ticketVersion = (ticket.ticketVersion ?: TicketVersion.V1).name
        holderName = ticket.contractSessionCode
        passengerName = ticket.contractDeviceCode
        printed = ticket.offlineEnabled
        checkedIn = ticket.transferEnabled
        count = ticket.validationMaxPassengers
        color = ticket.displayMode
        description = ticket.displayToken
        displayConfig = ticket.displayConfig
    }
}

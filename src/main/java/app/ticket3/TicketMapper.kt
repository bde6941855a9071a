/*
 * Converts a TicketV2 contract into the Ticket model, using the Blueprint for display fields,
 * product data and config limits, and the algorithm state for remaining punches, transfers and
 * dates. The helper functions each derive one field: the origin-destination trip, the passenger
 * cap, the validation type and whether remaining validations are shown. State dates become ISO
 * strings, and a null date stays null. When the contract has no userId, the current account's
 * profile id is used instead. TicketMapper wraps the same conversion as an object method.
 */
package app.ticket3

import torrolix.auth.AccountApi
import fr.torrolix.ticket.common.algorithm.Algorithm
import fr.torrolix.ticket.common.algorithm.ITorrolixWalletAlgorithmState
import fr.torrolix.ticket.common.algorithm.ITorrolixWalletContractDataLegacyJourney
import fr.torrolix.ticket.common.model.Blueprint
import fr.torrolix.ticket.common.model.Config
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.TicketInfo
import fr.torrolix.ticket.common.model.TicketV2
import fr.torrolix.ticket.common.model.TicketVersion
import fr.torrolix.ticket.common.model.TransportType
import fr.torrolix.ticket.common.model.ValidationType
import fr.torrolix.ticket.common.model.origindestination.ODPaidTrip
import fr.torrolix.ticket.common.model.origindestination.ODStop
import fr.torrolix.ticket.common.model.products.Product
import fr.torrolix.ticket.common.model.toIsoString

/**
 * Returns null when there is no journey, which matches isOD being false at the call site. Each
 * stop takes its id from the journey point's url and its name from its label, and its date is left
 * null.
 */
private fun toPaidTrip(data: ITorrolixWalletContractDataLegacyJourney?): ODPaidTrip? {
    if (data == null) return null
    val paidTrip = ODPaidTrip()
    paidTrip.originStop = ODStop(stopId = data.origin.url, stopName = data.origin.label, isoDate = null)
    paidTrip.destinationStop = ODStop(stopId = data.destination.url, stopName = data.destination.label, isoDate = null)
    paidTrip.message = data.message
    return paidTrip
}

/**
 * Resolves the maximum number of passengers configured for validation
 * for PROTOv2 and PROTOv3 blueprints; null for other algorithms.
 */
private fun resolveMaxPassengers(blueprint: Blueprint): Int? {
    // The safe casts make a config whose type does not match the algorithm give null instead of
    // throwing. PROTOv2 and PROTOv3 read differently named settings fields.
    return when (blueprint.algorithm) {
        Algorithm.PROTOv2 -> {
            val config = (blueprint.config as? Config.ConfigV2)?.config?.settings
            config?.validationMaxPassengers
        }
        Algorithm.PROTOv3 -> {
            val config = (blueprint.config as? Config.ConfigV3)?.config?.settings
            config?.validationPassengerMax
        }
        else -> null
    }
}

/**
 * Determines the validation type: CONNECTION while punches remain
 * (or when there is no punch limit), TRIP otherwise.
 */
private fun resolveValidationType(algorithmState: ITorrolixWalletAlgorithmState): ValidationType {
    // Example: null remaining punches gives CONNECTION, 3 gives CONNECTION, and 0 or any negative
    // count gives TRIP.
    val remainingPunches = algorithmState.validationRemainingPunches
    return when {
        remainingPunches == null -> ValidationType.CONNECTION
        remainingPunches > 0 -> ValidationType.CONNECTION
        else -> ValidationType.TRIP
    }
}

/**
 * Determines whether a blueprint allows more than one punch, based on
 * the punch max number configured in its config settings (0 when missing).
 * Blueprints with an unknown algorithm count as multi-punch.
 */
private fun isMultiPunch(blueprint: Blueprint): Boolean {
    // Unlike resolveMaxPassengers, these are hard casts, so the config type must match the
    // algorithm (ConfigV1 for PROTOv1, ConfigV2 for PROTOv2, ConfigV3 for PROTOv3), otherwise a
    // ClassCastException is thrown.
    val punchMax = when (blueprint.algorithm) {
        Algorithm.PROTOv1 -> {
            (blueprint.config as Config.ConfigV1).config?.settings?.punchMaxNumber ?: 0
        }
        Algorithm.PROTOv2 -> {
            (blueprint.config as Config.ConfigV2).config?.settings?.punchMaxNumber ?: 0
        }
        Algorithm.PROTOv3 -> {
            (blueprint.config as Config.ConfigV3).config?.settings?.validationPunchMax ?: 0
        }
        // This returns from the whole function, so the punchMax comparison below is skipped.
        Algorithm.UNKNOWN -> return true
    }
    // Example: a missing setting becomes 0 and gives false, 1 gives false, and 2 gives true.
    return punchMax > 1
}

/**
 * Converts [TicketV2] + [Blueprint] + algorithm state to a [Ticket].
 */
fun TicketV2.toTicket(
    blueprint: Blueprint,
    state: ITorrolixWalletAlgorithmState,
    orbs: List<String>?
): Ticket {
    val ticketVersion = TicketVersion.V2
    // The contract's own userId wins; the current account's profileId is only a fallback and may
    // itself be null.
    val resolvedUserId = userId ?: AccountApi.getCurrentUser()?.profileId

    // The enum's value form is stored, not the enum itself.
    val resolvedValidationType = resolveValidationType(state).value

    // Get max passengers from config
    val maxPassengers = resolveMaxPassengers(blueprint)

    val inspectionEndDateStr = state.inspectionEndDate?.toIsoString()

    val contractStartDateStr = state.contractStartDate?.toIsoString()
    val contractEndDateStr = state.contractEndDate?.toIsoString()
    val validationStartDateStr = state.validationStartDate?.toIsoString()
    val validationEndDateStr = state.validationEndDate?.toIsoString()

    // Some fields are fixed here: one user, BUS transport, no photo requirement and no signature.
    // The contract id fills both ticketId and ticketIdentifier.
    return Ticket(
        ticketVersion = ticketVersion,
        userQuantity = 1,
        backgroundImage = blueprint.backgroundImage,
        colors = orbs,
        itemId = blueprint.id,
        networkId = blueprint.networkId,
        networkTicketImage = blueprint.ticketImage,
        photoMandatory = false,
        networkQrCodeEnabled = null,
        product = Product(
            blueprint.id,
            blueprint.name,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            blueprint.description
        ),
        remainingPunches = state.validationRemainingPunches,
        remainingConnections = state.validationRemainingTransfers,
        signature = null,
        ticketId = contractId,
        ticketIdentifier = contractId,
        showRemainingValidations = isMultiPunch(blueprint),
        transportType = TransportType.BUS.value,
        validationType = resolvedValidationType,
        ticketInfo = TicketInfo(
            validationEndDateStr,
            null,
            validationStartDateStr,
            contractEndDateStr,
            contractStartDateStr,
            null
        ),
        userId = resolvedUserId,
        userPhoto = null,
        isOD = contractJourney != null,
        odPaidTrip = toPaidTrip(contractJourney),
        contractSessionCode = contractSessionCode,
        contractDeviceCode = contractDeviceCode,
        offlineEnabled = blueprint.offlineEnabled,
        validationMaxPassengers = maxPassengers,
        transferEnabled = blueprint.transferEnabled,
        inspectionEndDate = inspectionEndDateStr,
        displayConfig = blueprint.displayConfig
    )
}

/**
 * Object form of [toTicket], the one the repositories call.
 */
object TicketMapper {
    /**
     * colors here is the same list as orbs in the extension and ends up in Ticket.colors.
     */
    fun toTicket(ticket: TicketV2, blueprint: Blueprint, state: ITorrolixWalletAlgorithmState, colors: List<String>?) =
        ticket.toTicket(blueprint, state, colors)
}

/*
 * Evaluates and updates a wallet ticket that is carried as a JSON string and judged against a
 * configuration of base settings, override rules and availability rules. append decodes the ticket
 * with Gson, folds one PUNCH or TRANSFER event into its counters and timestamps, and re-encodes
 * it, while check and lookup read the ticket without changing it. Both check and lookup go through
 * computeState, which derives the contract start and end, the validation and inspection windows,
 * the remaining punches and transfers, and the availability at one instant. check first picks the
 * settings from the last matching rule, then runs a fixed sequence of refusals before proposing
 * the next event type together with event information of the same type that append reads.
 */
package fr.torrolix.ticket.common.algorithm

import com.google.gson.Gson

import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV2WeekDay
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3Availability
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3Config
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule.ITorrolixWalletAlgorithmProtoV3ConfigIntervalAvailabilityRule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule.ITorrolixWalletAlgorithmProtoV3ConfigOperationAvailabilityRule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule.ITorrolixWalletAlgorithmProtoV3ConfigRecurrenceAvailabilityRule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ContractEventInformation
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3Rule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3Settings
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3Ticket
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3WeekDay
import fr.torrolix.ticket.common.model.OperationSpans
import fr.torrolix.ticket.common.model.weekDayIndexProtoV3
import fr.torrolix.ticket.common.model.toIsoString
import fr.torrolix.ticket.common.model.toPair
import fr.torrolix.ticket.common.model.value

import org.dmfs.rfc5545.iterable.RecurrenceSet

import java.net.URISyntaxException

import io.reactivex.Single

import org.dmfs.rfc5545.recur.RecurrenceRule

import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Duration
import org.joda.time.Interval
import org.joda.time.Period

/**
 * Binds the provider to the V3 config type, a plain String ticket and V3 event information; it
 * holds no fields, so each call works only from its arguments.
 */
open class ProtoV3Algorithm() :
    TorrolixWalletAlgorithmProvider<
            ITorrolixWalletAlgorithmProtoV3Config,
            String,
            ITorrolixWalletAlgorithmProtoV3ContractEventInformation>() {
    /**
     * Returns a newly encoded ticket instead of changing the input string; nothing here catches
     * exceptions, so a ticket that cannot be decoded makes the error reach the caller.
     */
    override fun append(
        ticket: String,
        event: ITorrolixTicketWalletAlgorithmContractEvent<ITorrolixWalletAlgorithmProtoV3ContractEventInformation>,
    ): String {
        val ticketContent = decodeTicketOrFail(ticket)

        // A missing offlineUpdates list is normalised to an empty one, so the re-encoded ticket
        // carries an empty array even when the event type is ignored.
        if (ticketContent.offlineUpdates == null) {
            ticketContent.offlineUpdates = emptyList()
        }

        when (event.type) {
            // A PUNCH adds its passenger count through sumEventValue, starting from 0 when no
            // count is stored yet, and it is skipped entirely when its information is marked
            // unaccounted.
            ITorrolixTicketWalletAlgorithmContractEventType.PUNCH -> {
                // Fills if it's the first Punch
                if (ticketContent.firstPunchAt == null) {
                    ticketContent.firstPunchAt = event.occurredAt.toIsoString()
                }

                // Uses the unaccounted 'info' of the event to know if it should add to punchAccountedValue
                if (event.information?.unaccounted != true) {
                    (ticketContent).punchAccountedValue = (ticketContent).punchAccountedValue?.let { sumEventValue((ticketContent).punchAccountedValue ?: 0, event) } ?: sumEventValue(0, event)
                    // lastAccountedPunchAt advances only together with the accounted count, and
                    // check measures validationPunchAccountingLimitPeriod from it, so unaccounted
                    // punches do not restart that period.
                    ticketContent.lastAccountedPunchAt = event.occurredAt.toIsoString()
                }

                // Regardless of the accounting, this information is saved
                ticketContent.lastPunchAt = event.occurredAt.toIsoString()
                ticketContent.lastPunchInformation = event.information
                // The line code and direction stored here are what check compares against when
                // validationCourseBackTrackForbidden is set.
                ticketContent.lastPunchLocationLineCode = event.location?.get("lineCode").toString()
                ticketContent.lastPunchLocationTripDirection = event.location?.get("direction").toString()
                // Resets transferAccountedValue
                ticketContent.transferAccountedValue = 0
            }

            // A TRANSFER has no outer unaccounted test, but sumEventValue still leaves the count
            // unchanged for an unaccounted event; the PUNCH branch zeroes the count again, so it
            // measures transfers since the last punch.
            ITorrolixTicketWalletAlgorithmContractEventType.TRANSFER -> {
                // Simply counts transfers done
                (ticketContent).transferAccountedValue = (ticketContent).transferAccountedValue?.let { sumEventValue((ticketContent).transferAccountedValue ?: 0, event) } ?: sumEventValue(0, event)

                // This information is additionally saved
                ticketContent.lastTransferAt = event.occurredAt.toIsoString()
                ticketContent.lastTransferInformation = event.information
                ticketContent.lastTransferLocationLineCode = event.location?.get("lineCode").toString()
                ticketContent.lastTransferLocationTripDirection = event.location?.get("direction").toString()
            }
            else -> {}
        }

        // Event types other than PUNCH and TRANSFER fall through untouched, so for them only the
        // offlineUpdates normalisation changes the returned JSON; Gson writes back only the fields
        // the ticket class declares.
        return encodeTicketOrFail(ticketContent)
    }

    /**
     * Wraps a synchronous evaluation in an already completed Single. Any exception from decoding
     * the ticket, parsing the context date or computing the state is turned into a refused
     * response whose last argument is the exception message, so the Single itself does not signal
     * an error.
     */
    override fun check(
        config: ITorrolixWalletAlgorithmProtoV3Config,
        ticket: String,
        context: ITorrolixWalletAlgorithmContext,
    ): Single<
            ITorrolixWalletAlgorithmResponse<
                    ITorrolixWalletAlgorithmProtoV3ContractEventInformation>> {
        try {
            val ticketContent = decodeTicketOrFail (ticket)

            // Starts from the base settings; a matching rule replaces them as a whole instead of
            // merging, so an override has to repeat every setting it still needs.
            var overridenConfig = config.settings

            if(!config.rules.isNullOrEmpty()) {
                // Rules are tested in list order and each match overwrites the previous choice, so
                // the last matching rule wins. Example: rules A and B both match a Saturday
                // context, and B's overrides are used.
                for (rule in config.rules!!) {
                    if (validateRule(rule, context)) {
                        overridenConfig = rule.overrides
                    }
                }
            }

            return Single.just(
                checkTicketValidabilityGivenOverridenConfig(ticketContent, overridenConfig, context)
            )
        } catch (error: Exception) {
            return Single.just(
                ITorrolixWalletAlgorithmResponse(
                    false,
                    null,
                    null,
                    null,
                    error.message,
                ),
            )
        }
    }

    /**
     * Returns the state at the given instant, expressed in settings.timezone or UTC. Rules are not
     * applied here, so lookup always uses the base settings even where check would pick an
     * override, and any failure yields an empty state instead of an exception.
     */
    override fun lookup(
        config: ITorrolixWalletAlgorithmProtoV3Config,
        ticket: String,
        date: DateTime,
    ): ITorrolixWalletAlgorithmState {
        try {
            val ticketContent = decodeTicketOrFail(ticket)
            val stateDateTime =
                date.withZone(DateTimeZone.forID(config.settings.timezone ?: "UTC"))
            // The zone only changes how the dates are expressed; the instant compared against the
            // availability rules is the same.
            return computeState(ticketContent, config.settings, stateDateTime)
        } catch (error: Exception) {
            return ITorrolixWalletAlgorithmState()
        }
    }

    /**
     * Decoding relies on Gson reflection, so the JSON keys must match the ticket class field
     * names; malformed JSON throws, and empty input makes Gson return null, which the cast then
     * rejects with an exception.
     */
    private fun decodeTicketOrFail(ticket: String): ITorrolixWalletAlgorithmProtoV3Ticket {
        return Gson().fromJson(ticket, ITorrolixWalletAlgorithmProtoV3Ticket::class.java) as ITorrolixWalletAlgorithmProtoV3Ticket
    }

    /**
     * A fresh Gson instance is built on each call; with the default configuration null fields are
     * omitted, so unset ticket properties are absent from the output.
     */
    private fun encodeTicketOrFail(ticketContent: ITorrolixWalletAlgorithmProtoV3Ticket): String {
        return Gson().toJson(ticketContent)
    }

    /**
     * Applies the checks in a fixed order and returns at the first failure, so when several
     * conditions fail the caller sees only the earliest code: block, availability, start, end,
     * passenger count, backtracking, validationAllowed, transfer or punch passenger limits, and
     * exhausted punches.
     */
    private fun checkTicketValidabilityGivenOverridenConfig(
        ticket: ITorrolixWalletAlgorithmProtoV3Ticket,
        settings: ITorrolixWalletAlgorithmProtoV3Settings,
        context: ITorrolixWalletAlgorithmContext,
    ): ITorrolixWalletAlgorithmResponse<ITorrolixWalletAlgorithmProtoV3ContractEventInformation> {
        // DateTime.parse keeps the offset written in context.date, and a missing date falls back
        // to the current instant in UTC. Any parse failure is rethrown as a plain Exception, which
        // check turns into a refused response.
        val contextDateTime =
            try {
                if (context.date != null) {
                    DateTime.parse(
                        context.date!!,
                    )
                } else {
                    DateTime().withZone(DateTimeZone.forID("UTC"))
                }
            } catch (error: Throwable) {
                throw Exception("Invalid date format specified in Context")
            }

        // Compute the updated state based on both "configuration" and "ticket state".
        val updatedState = computeState(ticket, settings, contextDateTime)

        // Check whether the ticket is blocked (which means the ticket can never be validated).
        if (ticket.blockedAt?.let { DateTime(it) } != null) {
            // A block applies only once blockedAt is strictly before the context date; a blockedAt
            // later than the context date, or equal to it, leaves the ticket usable until then.
            val blockedAtDateTime = DateTime(ticket.blockedAt)

            if (blockedAtDateTime.compareTo(contextDateTime) < 0) {
                return ITorrolixWalletAlgorithmResponse<ITorrolixWalletAlgorithmProtoV3ContractEventInformation>(
                    false,
                    null,
                    null,
                    null,
                    "CONTRACT_BLOCKED",
                )
            }
        }

        // Comparing with false lets a null value through, so settings without availabilities never
        // fail this check.
        if (updatedState.availabilityOngoing == false) {
            // The ticket is currently unavailable for use
            return ITorrolixWalletAlgorithmResponse<ITorrolixWalletAlgorithmProtoV3ContractEventInformation>(
                false,
                null,
                null,
                "Contract is not currently available. Please try again later.",
                "CONTRACT_AVAILABILITY_NOT_ONGOING",
            )
        }

        // Both contract bounds are inclusive: a context exactly at contractStartDate or
        // contractEndDate passes, because only strictly earlier or strictly later instants are
        // refused.
        if (updatedState.contractStartDate != null &&
                contextDateTime.compareTo(updatedState.contractStartDate) < 0
        ) {
            // The start of the contract has not been reached
            return ITorrolixWalletAlgorithmResponse<ITorrolixWalletAlgorithmProtoV3ContractEventInformation>(
                false,
                null,
                null,
                null,
                "CONTRACT_START_DATE_LATER",

            )
        }

        if (updatedState.contractEndDate != null &&
                contextDateTime.compareTo(updatedState.contractEndDate) > 0
        ) {
            // The end of the contract has been reached
            return ITorrolixWalletAlgorithmResponse<ITorrolixWalletAlgorithmProtoV3ContractEventInformation>(
                false,
                null,
                null,
                null,
                "CONTRACT_END_DATE_EXCEEDED",

            )
        }

        // Without validationPassengerMax a single passenger is the limit, so a context with
        // passengers 2 is refused unless the setting allows it; a null passenger count skips both
        // passenger checks.
        val maxPassengersAllowedOnContract = settings.validationPassengerMax ?: 1

        if (context.passengers != null && context.passengers!! > maxPassengersAllowedOnContract) {
            // The current "contract" doesn't accept this many passengers
           return ITorrolixWalletAlgorithmResponse<ITorrolixWalletAlgorithmProtoV3ContractEventInformation>(
                false,
                null,
                null,
                "There are too many passengers for specified contract",
                "CONTRACT_PASSENGERS_EXCEEDED",
            )
        }

        // Example: passengers -1 against a maximum of 1 passes the maximum test above and is
        // refused here.
        if (context.passengers != null && context.passengers!! < 0) {
            // The specified context makes no sense
            return ITorrolixWalletAlgorithmResponse<ITorrolixWalletAlgorithmProtoV3ContractEventInformation>(
                false,
                null,
                null,
                "Cannot validate for a negative number of passengers",
                "CONTRACT_PASSENGERS_INVALID_NUMBER",
            )
        }

        // Check if this PUNCH is impossible because the configuration doesn't allow backtrack and we're on the same linecode but from an opposite direction
        if (settings.validationCourseBackTrackForbidden == true&&
                context.locationLineCode == ticket.lastPunchLocationLineCode &&
                context.locationDirection != ticket.lastPunchLocationTripDirection
        ) {
            // The backtrack refusal needs equal line codes and any difference in direction, both
            // compared with the strings stored by the last PUNCH in append; a different line code
            // lets the validation through.
            return ITorrolixWalletAlgorithmResponse<ITorrolixWalletAlgorithmProtoV3ContractEventInformation>(
                false,
                null,
                null,
                "This configuration does not allow backtracking",
                "CONTRACT_BACKTRACK_FORBIDDEN",
            )
        }


        // As with availability, only an explicit false refuses; a missing validationAllowed counts
        // as allowed here.
        if (settings.validationAllowed == false) {
            // This "contract" simply doesn't allow validation
            return ITorrolixWalletAlgorithmResponse<ITorrolixWalletAlgorithmProtoV3ContractEventInformation>(
                false,
                null,
                null,
                "Settings related",
                "CONTRACT_SETTINGS_NOT_VALIDABLE",
            )
        }

        // Prepares the 'event.information' that will be provided to the caller
        val eventInformation = ITorrolixWalletAlgorithmProtoV3ContractEventInformation()

        // Computes, depending on the current 'state', the next validation type (PUNCH or TRANSFER)
        val nextEventType = computeValidationNextType(updatedState, contextDateTime)

        // The passenger checks run only when the context gives a passenger count; otherwise
        // eventInformation.passengers stays unset and sumEventValue later counts the event as one
        // passenger.
        if (context.passengers != null) {
            // A PUNCH with no information, or with no passengers field, counted as one passenger,
            // matching the default in sumEventValue; the count is taken from the last punch
            // whether or not it was accounted.
            val passengersAccountedForOnLastPunch =
                    (if (ticket.lastPunchInformation != null) {
                        ticket.lastPunchInformation!!.passengers ?: 1
                    } else {
                        1
                    })

            // Example: the last PUNCH covered 2 passengers and the next type is TRANSFER, so a
            // context with 3 passengers is refused while 1 or 2 pass. The check that follows does
            // the same for a PUNCH against the remaining punches: 1 remaining with 2 passengers is
            // refused.
            if (nextEventType == ITorrolixTicketWalletAlgorithmContractEventType.TRANSFER &&
                    (context.passengers != null && context.passengers!! > passengersAccountedForOnLastPunch)
            ) {
                // This is impossible since the caller is trying to validate with more passenger(s) than last used to validate a PUNCH
                return ITorrolixWalletAlgorithmResponse<ITorrolixWalletAlgorithmProtoV3ContractEventInformation>(
                    false,
                    null,
                    null,
                    "Cannot validate a TRANSFER with more passengers than the last PUNCH",
                    "CONTRACT_TRANSFER_PASSENGERS_EXCEEDED",
                )
            }

            // Check whether we are trying to count another passenger than intended
            if (nextEventType == ITorrolixTicketWalletAlgorithmContractEventType.PUNCH &&
                    updatedState.validationRemainingPunches !=
                    null &&
                    context.passengers != null &&
                    context.passengers!! > updatedState.validationRemainingPunches!!
            ) {
                // Impossible to add more punches than what's left !
                return ITorrolixWalletAlgorithmResponse<ITorrolixWalletAlgorithmProtoV3ContractEventInformation>(
                    false,
                    null,
                    null,
                    "Cannot validate for more passengers than remaining punches",
                    "CONTRACT_PUNCHES_PASSENGERS_EXCEEDED",
                )
            }

            // The count copied here is the value sumEventValue adds when this information comes
            // back inside an event.
            eventInformation.passengers = context.passengers
        }

        // unaccounted is set by either of two independent causes and never cleared within this
        // method, so the later accounting test cannot undo it.
        if (settings.validationPunchAccounted == false) {
            // The settings simply do not account for punches
            eventInformation.unaccounted = true
        }

        if (settings.validationPunchAccountingLimitPeriod != null &&
                ticket.lastAccountedPunchAt != null
        ) {
            // The settings allow to only account for certain time frames. Should avoid punches too close to the last one accounted for.
            val limitPeriodDuration =
                Period(settings.validationPunchAccountingLimitPeriod!!)
            // Period parses an ISO 8601 period string; an unparsable value throws, which check
            // reports as a refused response.
            val lastAccountedForPunchRefreshLimitDateTime =
                DateTime(ticket.lastAccountedPunchAt)
                    .plus(limitPeriodDuration)

            // Example: period PT1H with the last accounted punch at 10:00; a context at 10:30 is
            // before 11:00, so this validation is marked unaccounted, while one at 11:00 or later
            // stays accounted.
            if (lastAccountedForPunchRefreshLimitDateTime.compareTo(contextDateTime) > 0) {
                eventInformation.unaccounted = true
            }
        }

        // Check if this PUNCH has been (or will be) accountable (e.g removes a punch from the "stack")
        if (nextEventType == ITorrolixTicketWalletAlgorithmContractEventType.PUNCH &&
                settings.validationPunchAccounted == true &&
                eventInformation.unaccounted != true &&
                updatedState.validationRemainingPunches != null &&
                updatedState.validationRemainingPunches!! <= 0
        ) {
            // This PUNCH cannot be accounted because there are no punches left
            return ITorrolixWalletAlgorithmResponse<ITorrolixWalletAlgorithmProtoV3ContractEventInformation>(
                false,
                null,
                null,
                "No more punches left",
                "CONTRACT_PUNCHES_LEFT_EMPTY",
            )
        }

        // Reaching here means the validation is accepted. The exhausted-punches refusal above
        // needs validationPunchAccounted to be explicitly true, so when that setting is absent and
        // no passenger count is given, a PUNCH is accepted at zero remaining punches.
        return ITorrolixWalletAlgorithmResponse<ITorrolixWalletAlgorithmProtoV3ContractEventInformation>(
            true,
            nextEventType,
            eventInformation,
            "@ + tard dans le car",
        )
    }

    /**
     * Builds a fresh state for one instant: only the availability part depends on dateTime, while
     * the dates and counters come from the settings and the ticket alone. Each field is assigned
     * only when its computed value is non-null, so the state's own defaults stand otherwise.
     */
    private fun computeState(
        ticketContent: ITorrolixWalletAlgorithmProtoV3Ticket,
        settings: ITorrolixWalletAlgorithmProtoV3Settings,
        dateTime: DateTime,
    ): ITorrolixWalletAlgorithmState {
        val state = ITorrolixWalletAlgorithmState()
        // The end date needs the start date, so these two calls must run in this order: without an
        // explicit end, the end is derived from startingAt plus contractDuration.
        val startingAt = computeStateContractStartDate(settings, ticketContent)
        val endingAt = computeStateContractEndDate(startingAt, settings, ticketContent)
        // The validation window opens at the last punch, accounted or not, so an unaccounted PUNCH
        // still starts a fresh window.
        val validationStartsAt =
            if (ticketContent.lastPunchAt != null) DateTime(ticketContent.lastPunchAt) else null
        val validationEndsAt = computeStateValidationEndDate(settings, validationStartsAt)

        // Both counts are remaining allowances and are null when the matching maximum is unset,
        // which check and computeValidationNextType treat as unlimited.
        val punchesLeft = computeStateRemainingPunches(ticketContent, settings)
        val transfersLeft = computeStateRemainingTransfers(ticketContent, settings)

        // These info will only be provided if available
        if (startingAt != null) {
            state.contractStartDate = startingAt
        }
        if (endingAt != null) {
            state.contractEndDate = endingAt
        }
        if (validationStartsAt != null) {
            state.validationStartDate = validationStartsAt
        }
        if (validationEndsAt != null) {
            state.validationEndDate = validationEndsAt
        }
        if (punchesLeft != null) {
            state.validationRemainingPunches = punchesLeft
        }
        if (transfersLeft != null) {
            state.validationRemainingTransfers = transfersLeft
        }

        // Inspection extends the validation window, so it stays null whenever no punch has
        // happened or validationPunchDuration is missing.
        val inspectionEndsAt = computeStateInspectionEndDate(settings, validationEndsAt)
        if (inspectionEndsAt != null) {
            state.inspectionEndDate = inspectionEndsAt
        }
        // lookup passes a date converted to the settings timezone, while check passes the context
        // date with the offset it was parsed with.
        val availability = computeStateAvailability(settings, dateTime)
        if (availability != null) {
            state.availabilityOngoing = availability.isOngoing
            state.availabilityUntilDate = availability.untilDateTime
            state.availabilityNextDate = availability.nextDateTime
        }

          // Example: a contract ending at 23:59:59.999 with contractGarbageAfterDuration 30 gets a
          // garbageDate 30 calendar days later at the same time of day; without an end date no
          // garbageDate is set.
          if (
              settings.contractGarbageAfterDuration !=
                      null && endingAt != null
          ) {
              // State.garbageDate is computed from contractGarbageAfterDuration added to the end of the contract
              state.garbageDate =
                      endingAt.plusDays(
                          settings.contractGarbageAfterDuration!!,
                      )
          }
        return state
    }

    /**
     * Uses the first available source in a fixed priority: the ticket's own startingAt, then
     * settings.contractStartingAt, then the first punch, so a contract with none of them has no
     * start yet. The instant is kept and only re-expressed in the settings timezone when one is
     * set; an unknown zone ID throws.
     */
    private fun computeStateContractStartDate(
        settings: ITorrolixWalletAlgorithmProtoV3Settings,
        ticket: ITorrolixWalletAlgorithmProtoV3Ticket,
    ): DateTime? {
        val timezone = settings.timezone

        if (ticket.startingAt != null) {
            val startingAt = DateTime(ticket.startingAt)

            return if (timezone != null) {
                startingAt.withZone(DateTimeZone.forID(timezone))
            } else {
                startingAt
            }
        }

        if (settings.contractStartingAt != null) {
            val startingAt = DateTime(settings.contractStartingAt)

            return if (timezone != null) {
                startingAt.withZone(DateTimeZone.forID(timezone))
            } else {
                startingAt
            }
        }

        if (ticket.firstPunchAt != null) {
            val startingAt = DateTime(ticket.firstPunchAt)

            return if (timezone != null) {
                startingAt.withZone(DateTimeZone.forID(timezone))
            } else {
                startingAt
            }
        }

        return null
    }

    /**
     * Follows the same priority as the start date: the ticket's endingAt, then
     * settings.contractEndingAt, then a value derived from the start and contractDuration; unlike
     * the start date, the explicit end dates are not converted to the settings timezone.
     */
    private fun computeStateContractEndDate(
        startDate: DateTime?,
        settings: ITorrolixWalletAlgorithmProtoV3Settings,
        ticket: ITorrolixWalletAlgorithmProtoV3Ticket,
    ): DateTime? {
        // The definitive endingAt date is provided
        if (ticket.endingAt != null) {
            return DateTime(ticket.endingAt!!)
        }

        // The contractEndingAt is set explicitely
        if (settings.contractEndingAt != null) {
            return DateTime(settings.contractEndingAt!!)
        }

        // Without a start, for example a contract that begins only at its first punch and has not
        // been punched yet, no duration can be applied, so the end stays open.
        if (startDate == null) {
            return null
        }

        if (settings.contractDuration != null) {
            // The contract duration setting provided is used along with the "startDate" to compute the "end"
            return computeContractEndDateFromDuration(settings, startDate)
        }

        return null
    }

    private fun computeContractEndDateFromDuration(
        configSettings: ITorrolixWalletAlgorithmProtoV3Settings,
        startDate: DateTime?,
    ): DateTime? {
        if (configSettings.contractDuration == null) return null

        // contractDuration is either a number, an ISO duration (ISO:x) or an operation span duration (OPSP:x)
        if (startDate == null) {
            return null
        }

        // A plain number is read as milliseconds; a Period built from a millisecond count holds
        // only time fields, so 86400000 becomes 24 hours rather than one calendar day, and the end
        // is the start plus that amount minus 1 ms, making it the last millisecond inside the
        // contract.
        configSettings.contractDuration!!.toLongOrNull()?.let { durationMillis ->
            return startDate.plus(Period(durationMillis))
                .minusMillis(1)
        }

        // Only the first colon splits, so the text after it keeps any further colons; a value with
        // no colon yields a single element and matches neither prefix, giving no end date.
        val durationFormatValue =
            configSettings.contractDuration!!.split(":".toRegex(), limit = 2).toTypedArray()

        if (durationFormatValue.isNotEmpty() && durationFormatValue[0] == "ISO") {
            return computeContractEndDateFromIsoDuration(durationFormatValue[1], startDate)
        }

        if (durationFormatValue.isNotEmpty() && durationFormatValue[0] == "OPSP") {
            return computeContractEndDateFromOperationSpanDuration(
                    configSettings,
                    durationFormatValue[1],
                    startDate,
                )
        }

        // Duration cannot be parsed as a contract descriptor
        return null
    }

    /**
     * Scans from the finest field to the coarsest and names the first non-zero one, which
     * computeContractEndDateFromIsoDuration passes to startOf. Example: P1M gives month, P1DT2H
     * gives hour, and a period with every field zero falls through to year.
     */
    private fun getSmallestDurationUnit(duration: Period): String {
        if (duration.getMillis() != 0) {
            return "millisecond"
        }

        if (duration.getSeconds() != 0) {
            return "second"
        }

        if (duration.getMinutes() != 0) {
            return "minute"
        }

        if (duration.getHours() != 0) {
            return "hour"
        }

        if (duration.getDays() != 0) {
            return "day"
        }

        if (duration.getWeeks() != 0) {
            return "week"
        }

        if (duration.getMonths() != 0) {
            return "month"
        }

        return "year"
    }

    /**
     * Accepts a period optionally followed by #CAPPED, as in P1M#CAPPED. Any other suffix, or
     * none, gives the start plus the period minus 1 ms, so the end is the last millisecond inside
     * the contract.
     */
    private fun computeContractEndDateFromIsoDuration(
        isoDurationValue: String,
        startDate: DateTime,
    ): DateTime {
        val lteCapped: Boolean
        val durationValue = isoDurationValue.split("#".toRegex(), limit = 2).toTypedArray()

        if (durationValue.size > 1) {
            lteCapped = durationValue[1] == "CAPPED"
        } else {
            lteCapped = false
        }

        // Period parses the ISO 8601 text; an invalid value throws and ends the whole state
        // computation, which check and lookup catch.
        val isoDuration = Period(durationValue[0])
        val startDateAfterAdditionOfDuration = startDate.plus(isoDuration)

        // With CAPPED, the instant after adding the period goes through startOf with the finest
        // unit the period uses before the 1 ms is subtracted, so that unit's boundary sets the end
        // instead of the exact start time.
        if (lteCapped) {
            return startDateAfterAdditionOfDuration
                .startOf(
                    getSmallestDurationUnit(isoDuration),
                )
                .minusMillis(
                    1,
                )
        }

        return startDateAfterAdditionOfDuration.minusMillis(1)
    }

    private fun computeContractEndDateFromOperationSpanDuration(
        configSettings: ITorrolixWalletAlgorithmProtoV3Settings,
        durationOperationSpanValue: String,
        startDate: DateTime,
    ): DateTime? {
        // Operation spans define minute ranges (counted from the start of the week) where the contract is valid,
        // the contract lasts for the given number of spans
        val operationSpans = configSettings.operationSpans
        // Without spans a span count cannot be placed in time, so the contract end stays open.
        if (operationSpans == null || operationSpans.isEmpty()) {
            return null
        }

        val spansNumber = operationSpans.size
        // A missing or non-numeric count is read as 1, which makes the contract end with its
        // initial span.
        val numberOfSpansAfterInitialSpan = (durationOperationSpanValue.toIntOrNull() ?: 1) - 1
        // Example: spans (480, 720) and (840, 1080) with value 3 give two spans after the initial
        // one, so spanOffset 0 and weekOffset 1; a start at minute 600 picks span 0 because 720 >
        // 600, and the end is the week start plus 720 minutes plus one week, at the end of that
        // minute.
        val spanOffset = numberOfSpansAfterInitialSpan % spansNumber
        var weekOffset = numberOfSpansAfterInitialSpan / spansNumber

        // The week start comes from startOf with week, and getStandardMinutes truncates, so
        // seconds within the start minute are dropped from minutesElapsed.
        val initialDateRef = startDate.startOf(
            "week",
        )

        // Number of minutes elapsed between the start of the week and the contract start date
        val minutesElapsed = Interval(
            initialDateRef.getMillis(),
            startDate.getMillis(),
        ).toDuration().getStandardMinutes()

        // Spans ending before they start wrap over the next week (10080 minutes)
        val sortedOperationSpans =
            operationSpans.map { operationSpan: OperationSpans ->
                if (operationSpan.second < operationSpan.first) {
                    // Both branches build copies, so the configured spans stay as they are and
                    // only the copies used here carry the shifted end.
                    operationSpan.copy(operationSpan.first, operationSpan.second + 10080)
                } else {
                    operationSpan.copy(operationSpan.first, operationSpan.second)
                }
            }.sortedWith(Comparator { spanA, spanB -> spanA.second - spanB.second })

        // The initial span is the first one in end order whose end lies strictly after the start
        // minute, so a start before or inside a span counts that span, while a start exactly on a
        // span's end moves on to the next one.
        val firstNextSpanIndex = sortedOperationSpans.indexOfFirst { it.second > minutesElapsed }

        var spanIndex = 0
        if (firstNextSpanIndex < 0) {
            // No span left this week, starts from the first span of next week
            weekOffset++
        } else {
            spanIndex = firstNextSpanIndex
        }

        // spanIndex and spanOffset are each below the span count, so their sum can pass the last
        // index at most once, and that single wrap adds one more week.
        spanIndex += spanOffset
        if (spanIndex >= sortedOperationSpans.size) {
            spanIndex -= sortedOperationSpans.size
            weekOffset++
        }

        // Only the end of the chosen span is used; an end beyond 10080 after wrapping simply
        // reaches into the following week through plusMinutes.
        val endDate =
            initialDateRef
                .plusMinutes(
                    sortedOperationSpans[spanIndex].second,
                )
                .plusWeeks(
                    weekOffset,
                )

        // endOf with minute makes the end inclusive of the span's last minute, while the numeric
        // and ISO branches subtract 1 ms instead.
        return endDate.endOf("minute")
    }

    /**
     * The result is zero or negative once as many or more punches were accounted than
     * validationPunchMax allows, and check refuses further accounted punches in that case.
     * Example: a maximum of 10 with 3 accounted leaves 7.
     */
    private fun computeStateRemainingPunches(
        ticket: ITorrolixWalletAlgorithmProtoV3Ticket,
        settings: ITorrolixWalletAlgorithmProtoV3Settings,
    ): Int? {
        // First, checks whether there's a limit to number of punches on the config
        if (settings.validationPunchMax == null) {
            // Simply no limitation defined
            return null
        }

        // Contract has a "punch limit" defined, returning what will be the number of punches available after the current "validationsPunchAccounted" are used
        else {
            return settings.validationPunchMax!! -
                    (ticket.punchAccountedValue ?: 0)
        }
    }

    // Only "transfers" after last "PUNCH" are accounted for
    private fun computeStateRemainingTransfers(
        ticket: ITorrolixWalletAlgorithmProtoV3Ticket,
        settings: ITorrolixWalletAlgorithmProtoV3Settings,
    ): Int? {
        // Example: validationTransferMax 2 with one transfer since the last punch leaves 1; the
        // count restarts at 0 with every PUNCH passed to append.
        if (settings.validationTransferMax == null) {
            return null
        } else {
            return settings.validationTransferMax!! -
                    (ticket.transferAccountedValue ?: 0)
        }
    }

    /**
     * Decides between starting a new journey and continuing the current one: a PUNCH is proposed
     * when no punch exists or the validation window has closed, otherwise a TRANSFER while
     * transfers remain or are unlimited. Example: a window ending at 11:29:59.999 and a context at
     * 11:30 gives PUNCH, while a context at 11:00 with one transfer left gives TRANSFER.
     */
    private fun computeValidationNextType(
        state: ITorrolixWalletAlgorithmState,
        date: DateTime = DateTime.now(),
    ): ITorrolixTicketWalletAlgorithmContractEventType {
        if (state.validationStartDate == null) {
            return ITorrolixTicketWalletAlgorithmContractEventType.PUNCH
        }

        // A null validationEndDate, which happens when validationPunchDuration is unset, keeps the
        // window open indefinitely, so later validations stay TRANSFER for as long as transfers
        // allow.
        if (state.validationEndDate != null &&
                state.validationEndDate!!.compareTo(date) < 0
        ) {
            return ITorrolixTicketWalletAlgorithmContractEventType.PUNCH
        }

        // No limit on transfers is defined
        if (state.validationRemainingTransfers == null) {
            return ITorrolixTicketWalletAlgorithmContractEventType.TRANSFER
        }

        if (state.validationRemainingTransfers!! > 0) {
            return ITorrolixTicketWalletAlgorithmContractEventType.TRANSFER
        }

        // If there are no transfers left, then the only way to proceed is to punch.
        return ITorrolixTicketWalletAlgorithmContractEventType.PUNCH
    }

    /**
     * Example: a last punch at 10:00 with validationPunchDuration 90 gives 11:29:59.999, the last
     * millisecond of a 90-minute window.
     */
    private fun computeStateValidationEndDate(
        settings: ITorrolixWalletAlgorithmProtoV3Settings,
        validationStartDate: DateTime?,
    ): DateTime? {
        if (validationStartDate == null) {
            return null
        }

        if (settings.validationPunchDuration == null) {
            return null
        }

        return validationStartDate.plusMinutes(settings.validationPunchDuration!!).minusMillis(1)
    }

    /**
     * Example: a validation end of 11:29:59.999 with inspectionDelayDuration 15 gives
     * 11:44:59.998, because 1 ms is subtracted here as well as in the validation end.
     */
    private fun computeStateInspectionEndDate(
        settings: ITorrolixWalletAlgorithmProtoV3Settings,
        validationEndDate: DateTime?,
    ): DateTime? {
        if (settings.inspectionDelayDuration == null) {
            return null
        }

        if (validationEndDate == null) {
            return null
        }

        return validationEndDate.plusMinutes(settings.inspectionDelayDuration!!).minusMillis(1)
    }

    /**
     * The when is an expression without an else branch, so the three rule kinds must cover every
     * subtype, and a new rule kind needs its own branch here.
     */
    private fun computeAvailabilityFromRule(
        availabilityRule: ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule,
        configSettings: ITorrolixWalletAlgorithmProtoV3Settings,
        date: DateTime = DateTime.now(),
    ): ITorrolixWalletAlgorithmProtoV3Availability {
        return when (availabilityRule) {
            is ITorrolixWalletAlgorithmProtoV3ConfigIntervalAvailabilityRule ->
                computeAvailabilityFromIntervalRule(
                    availabilityRule,
                    date,
                )

            is ITorrolixWalletAlgorithmProtoV3ConfigOperationAvailabilityRule ->
                computeAvailabilityFromOperationRule(
                    availabilityRule,
                    configSettings,
                    date,
                )

            is ITorrolixWalletAlgorithmProtoV3ConfigRecurrenceAvailabilityRule ->
                computeAvailabilityFromRecurrenceRule(
                    availabilityRule,
                    date,
                )
        }
    }

    /**
     * An interval rule is ongoing strictly after fromDate and strictly before toDate, and a
     * missing bound leaves that side open; the until date returned when ongoing is toDate itself,
     * or null for an interval without an end.
     */
    private fun computeAvailabilityFromIntervalRule(
        availabilityRule: ITorrolixWalletAlgorithmProtoV3ConfigIntervalAvailabilityRule,
        date: DateTime = DateTime.now(),
    ): ITorrolixWalletAlgorithmProtoV3Availability {
        val toDate = availabilityRule.toDate?.let { DateTime(it) }
        val fromDate = availabilityRule.fromDate?.let { DateTime(it) }

        // toDate is tested first, so a rule whose fromDate lies after its toDate is reported as
        // ended, not as upcoming.
        if (toDate != null && date.compareTo(toDate) >= 0) {
            // Unavailable all the way through
            return ITorrolixWalletAlgorithmProtoV3Availability(false, null, null)
        }

        // A context exactly at fromDate still counts as before the interval and gets fromDate as
        // its next date.
        if (fromDate != null && date.compareTo(fromDate) <= 0) {
            // Not unavailable now, but will be available at fromDate
            return ITorrolixWalletAlgorithmProtoV3Availability(false, null, fromDate)
        }

        return ITorrolixWalletAlgorithmProtoV3Availability(true, toDate, null)
    }

    /**
     * Availability begins at each RRULE occurrence and lasts for the rule's duration; the instant
     * is ongoing while the latest occurrence before it plus the duration has not yet passed.
     */
    private fun computeAvailabilityFromRecurrenceRule(
        availabilityRule: ITorrolixWalletAlgorithmProtoV3ConfigRecurrenceAvailabilityRule,
        date: DateTime = DateTime.now(),
    ): ITorrolixWalletAlgorithmProtoV3Availability {
        val toDate = availabilityRule.toDate?.let { DateTime(it) }
        val fromDate = availabilityRule.fromDate?.let { DateTime(it) }

        if (toDate != null && date.compareTo(toDate) >= 0) {
            // Unavailable all the way through.
            return ITorrolixWalletAlgorithmProtoV3Availability(false, null, null)
        }

        // substringAfter returns the whole string when the RRULE: prefix is absent, so both
        // prefixed and bare rule texts are accepted.
        var rRule: RecurrenceRule? =
            try {
                RecurrenceRule(availabilityRule.rule.substringAfter("RRULE:"))
            } catch (exception: InvalidRecurrenceRuleException) {
                null
            }

        // Invalid RRULE can never be enforced
        if (rRule == null) {
            return ITorrolixWalletAlgorithmProtoV3Availability(false, null, null)
        }

        // fromDate anchors the recurrence and toDate becomes its UNTIL, so no occurrence is
        // produced after toDate; both may be null.
        val startDate = fromDate?.toRecurDateTime()

        rRule.setUntil(toDate?.toRecurDateTime())

        // At most 1000 occurrences are computed
        val rRuleOccurrences =
            RecurrenceSet(startDate, org.dmfs.rfc5545.iterable.instanceiterable.RuleInstances(rRule)).take(
                1000,
            )

        // If fromDate has not been reached yet, the next occurrence is the first one
        if (fromDate != null && date.compareTo(fromDate) <= 0) {
            // When fromDate is still ahead the rule is not ongoing and its first occurrence is
            // reported as the next date; a recurrence with no occurrences gives no next date.
            val firstOccurrence =
                try {
                    rRuleOccurrences.first()
                } catch (ignored: Exception) {
                    null
                }

            if (firstOccurrence == null) {
                return ITorrolixWalletAlgorithmProtoV3Availability(false, null, null)
            }

            return ITorrolixWalletAlgorithmProtoV3Availability(
                false,
                null,
                firstOccurrence.toJodaDateTime(),
            )
        }

        // The previous occurrence is the last one before the date, the next one is the first one after it
        val previousOccurrence =
            try {
                // last and first throw when no element matches, which the catch turns into null;
                // an occurrence equal to the context instant is neither before nor after it, so it
                // counts as neither previous nor next.
                rRuleOccurrences.last {
                    it.before(
                        date.toRecurDateTime(),
                    )
                }
            } catch (ignored: Exception) {
                null
            }
        val previousDateTime = previousOccurrence?.toJodaDateTime()

        val nextOccurrence =
            try {
                rRuleOccurrences.first {
                    it.after(
                        date.toRecurDateTime(),
                    )
                }
            } catch (ignored: Exception) {
                null
            }
        val nextDateTime = nextOccurrence?.toJodaDateTime()

        if (previousDateTime == null) { // No previous occurrence seem to exist ? validity has not started yet
            return ITorrolixWalletAlgorithmProtoV3Availability(false, null, nextDateTime)
        }

        // Simply uses the previous occurrence and the interval to determine whether we are "ongoing"'ish
        val duration: Period
        try {
            // The duration is parsed only after a previous occurrence is found; an unparsable
            // duration reports the rule as unavailable with no next date.
            duration = Period(availabilityRule.duration)
        } catch (e: Exception) {
            return ITorrolixWalletAlgorithmProtoV3Availability(false, null, null)
        }

        // Example: daily occurrences at 08:00 with duration PT2H; at 09:00 the previous occurrence
        // is 08:00, so the rule is ongoing until 09:59:59.999 with the following day's 08:00 as
        // the next date, while at 11:00 it is not ongoing and only that next date is returned.
        val validUntilDate =
            previousDateTime.plus(duration.toStandardDuration()).minusMillis(1)

        if (validUntilDate.compareTo(date) < 0) {
            // No longer valid but might have a nextDate
            return ITorrolixWalletAlgorithmProtoV3Availability(false, null, nextDateTime)
        }

        return ITorrolixWalletAlgorithmProtoV3Availability(true, validUntilDate, nextDateTime)
    }

    /**
     * The spans are read from the settings, not from the rule, so every operation rule shares them
     * and differs only in its fromDate and toDate bounds.
     */
    private fun computeAvailabilityFromOperationRule(
        availabilityRule: ITorrolixWalletAlgorithmProtoV3ConfigOperationAvailabilityRule,
        configSettings: ITorrolixWalletAlgorithmProtoV3Settings,
        date: DateTime = DateTime.now(),
    ): ITorrolixWalletAlgorithmProtoV3Availability {
        // Operation spans define minute ranges (counted from the start of the week) where validation will be accepted
        if (configSettings.operationSpans == null || configSettings.operationSpans!!.isEmpty()) {
            return ITorrolixWalletAlgorithmProtoV3Availability(
                false,
                null,
                null,
            )
        }

        val toDate = availabilityRule.toDate?.let { DateTime(it) }
        val fromDate = availabilityRule.fromDate?.let { DateTime(it) }

        if (toDate != null && date.compareTo(toDate) >= 0) {
            // Unavailable all the way through.
            return ITorrolixWalletAlgorithmProtoV3Availability(
                false,
                null,
                null,
            )
        }

        // Date of the "0" offset (start of the week of the initial date)
        val initialDate =
            (if (fromDate == null || date.compareTo(fromDate) > 0) date else fromDate).startOf(
                "week",
            )

        // Number of minutes contained within initialDate -> date, negative before a later fromDate's week
        val minutesElapsed = Duration(
            initialDate,
            date,
        ).getStandardMinutes()

        // Get the first span that isn't finished
        var currentElapsedSpan =
            configSettings.operationSpans?.firstOrNull { span: OperationSpans ->
                span.second > minutesElapsed
            }

        // Spans are searched in their configured order, without the wrapping and sorting used for
        // OPSP end dates; toAdd records whether the chosen span lies in the following week.
        val toAdd: Int
        // If no span is found, the first one is taken (with "one week" added to)
        if (currentElapsedSpan == null) {
            currentElapsedSpan = configSettings.operationSpans!![0]
            // Adds an offset of 1 week (e.g next week first span is used)
            toAdd = 1
        } else {
            toAdd = 0
        }

        // Both span bounds are inclusive here. Example: span (480, 720) at minutesElapsed 600 is
        // ongoing until the week start plus 720 minutes, to the end of that minute; at 800 no span
        // ends later, so the next date is the week start plus one week plus 480 minutes.
        if (minutesElapsed >= currentElapsedSpan.first &&
                minutesElapsed <= currentElapsedSpan.second
        ) {
            // Available until the end of the current span
            val availableToDate =
                initialDate.plusMinutes(
                    currentElapsedSpan.second,
                ).plusWeeks(toAdd)

            return ITorrolixWalletAlgorithmProtoV3Availability(
                true,
                availableToDate.endOf("minute"),
                null,
            )
        }

        // Contract will be available at the start of the span
        val availableFromDate =
            initialDate.plusMinutes(
                currentElapsedSpan.first,
            ).plusWeeks(toAdd)

        // When fromDate lies in a later week, minutesElapsed is negative, so the first configured
        // span is chosen and its start in fromDate's week becomes the next date.
        return ITorrolixWalletAlgorithmProtoV3Availability(
            false,
            null,
            availableFromDate,
        )
    }

    /**
     * A null result means the settings define no availability rule, which check lets through. In
     * the three rule kinds above only an ongoing result carries an until date, so the merged until
     * date comes from ongoing rules. Example: until dates 12:00 and 14:00 merge to 14:00, and next
     * dates 18:00 and 09:00 merge to 09:00.
     */
    private fun computeStateAvailability(
        configSettings: ITorrolixWalletAlgorithmProtoV3Settings,
        date: DateTime = DateTime.now(),
    ): ITorrolixWalletAlgorithmProtoV3Availability? {
        if (configSettings.availabilities == null || configSettings.availabilities!!.isEmpty()) {
            return null
        }

        val availabilityContexts =
            configSettings.availabilities?.map { rule: ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule ->
                computeAvailabilityFromRule(rule, configSettings, date)
            }

        if (availabilityContexts.isNullOrEmpty()) {
            return null
        }

        // Ongoing as soon as one of the rules is ongoing
        var isContextOngoing = false

        // Latest "until" date and soonest "next" date among all the rules
        var contextsUntilDate: DateTime? = null
        var contextsNextDate: DateTime? = null

        for (availability in availabilityContexts) {
            if (availability.isOngoing == true) {
                isContextOngoing = true
            }

            if (availability.untilDateTime != null) {
                // The first non-null value seeds the running extreme, and the comparison that
                // follows leaves it in place because it equals itself.
                if (contextsUntilDate == null) {
                    contextsUntilDate = availability.untilDateTime
                }
                if (availability.untilDateTime!!.compareTo(contextsUntilDate) > 0) {
                    contextsUntilDate = availability.untilDateTime
                }
            }

            if (availability.nextDateTime != null) {
                if (contextsNextDate == null) {
                    contextsNextDate = availability.nextDateTime
                }
                if (availability.nextDateTime!!.compareTo(contextsNextDate) < 0) {
                    contextsNextDate = availability.nextDateTime
                }
            }
        }

        return ITorrolixWalletAlgorithmProtoV3Availability(
            isContextOngoing,
            contextsUntilDate,
            contextsNextDate,
        )
    }

    /**
     * Takes the yyyy-MM-dd prefix of the date's ISO text, in the date's own zone, and compares it
     * as a string, which works because zero-padded ISO dates sort the same way as text. The start
     * is inclusive and the end exclusive, so a range whose two bounds are the same day matches
     * nothing.
     */
    private fun isDateInRange(
        date: DateTime,
        dateRange: Pair<String, String>,
    ): Boolean {
        var timeWithoutTimezone: String = date.toString()

        // Keeps "YYYY-MM-DD" part
        timeWithoutTimezone = timeWithoutTimezone.substring(0, 10)

        return timeWithoutTimezone.compareTo(dateRange.first) >= 0 &&
            timeWithoutTimezone.compareTo(dateRange.second) < 0
    }

    /**
     * Compares the HH:mm:ss text in the date's own zone as strings, so the bounds must be written
     * in the same zero-padded form. A range whose end sorts before its start wraps past midnight:
     * for 22:00:00 to 05:00:00 the code tests 05:00:00 to 22:00:00 and negates, so 23:00 and 03:00
     * match while 12:00 does not.
     */
    private fun isTimeInRange(
        date: DateTime,
        timeRange: Pair<String, String>,
    ): Boolean {
        // Start date is also potentially the "end date" of time range (e.g "10:00 to 05:00"
        var timeWithoutTimezone: String = date.toString()

        // Keeps "HH:mm:ss" part
        timeWithoutTimezone = timeWithoutTimezone.substring(11, 19)

        // Note that this may reverse "from" and "to" !
        val isReversedRange =
            timeRange.second.compareTo(
                timeRange.first,
            ) <
                    0

        // If reversed, the timeframe becomes everything before ranges[1] and everything after ranges[0]
        val fromTime = if (isReversedRange) timeRange.second else timeRange.first
        val toTime = if (isReversedRange) timeRange.first else timeRange.second

        val isBetween = timeWithoutTimezone.compareTo(fromTime) >=
                0 && timeWithoutTimezone.compareTo(toTime) <= 0

        // With HH:mm:ss bounds a normal range includes both ends, while a wrapped range excludes
        // both, since the inclusive test is negated.
        return if (isReversedRange) {
            !isBetween
        } else {
            isBetween
        }
    }

    /**
     * Returns count unchanged for an unaccounted event and otherwise adds the passenger count,
     * defaulting to 1 when the information or its passengers field is missing. Example: count 3
     * with passengers 2 gives 5, and count 3 with no information gives 4.
     */
    private fun sumEventValue(
        count: Int,
        event: ITorrolixTicketWalletAlgorithmContractEvent<ITorrolixWalletAlgorithmProtoV3ContractEventInformation>,
    ): Int {
        // Unaccounted events shouldn't count as an impactin event
        if (event.information != null &&
            event.information!!.unaccounted == true
        ) {
            return count
        }

        return count + (
                if (event.information != null) event.information!!.passengers ?: 1 else 1
                )
    }

    /**
     * dateBetween and timeBetween receive their values as pairs through toPair; any other key is
     * read from the context under the same name and must equal one of the listed values, with
     * weekDay replaced afterwards by the weekday computed from context.date.
     */
    private fun validateRuleOption(
        ruleOptionKey: String,
        ruleOptionValues: List<Any>,
        context: ITorrolixWalletAlgorithmContext,
    ): Boolean {
        // Treats some Context values differently : some of those need to be computed, for others, their native counterpart is enough
        if (ruleOptionKey === "dateBetween") {
            return validateDateBetweenRule(
                ruleOptionValues.toPair(),
                context,
            )
        }

        if (ruleOptionKey === "timeBetween") {
            return validateTimeBetweenRule(
                ruleOptionValues.toPair(),
                context,
            )
        }

        // readInstanceProperty gets the context and the key as the property name, and its result
        // is matched through contains, which uses equals against each listed value.
        var toCompare: Any? = readInstanceProperty<Any>(context, ruleOptionKey)

        if (ruleOptionKey === "weekDay") {
            // Converts the "date" into a weekDay
            if (context.date == null) {
                return false
            }

            // The weekday from getWeekDayFromDate is a ProtoV2 value converted to the ProtoV3 enum
            // by name, so both enums must share constant names or valueOf throws.
            toCompare = ITorrolixWalletAlgorithmProtoV3WeekDay.valueOf(getWeekDayFromDate(DateTime(context.date)).name)
        }

        // A property the context lacks, or holds as null, never matches, so a rule that lists
        // values for it is not applied.
        return if (toCompare != null) ruleOptionValues.contains(toCompare) else false
    }

    /**
     * Walks the rule class's declared fields by reflection, so every field except overrides acts
     * as a criterion and all non-null ones must match. Null fields are ignored, so a rule carrying
     * only overrides matches every context. Example: weekDay set and dateBetween null means only
     * the weekday is checked.
     */
    private fun validateRule(
        rule: ITorrolixWalletAlgorithmProtoV3Rule,
        context: ITorrolixWalletAlgorithmContext,
    ): Boolean {
        val ruleOptions =
            rule::class.java.declaredFields

        val matchesRule =
            ruleOptions.all { ruleOption ->
                if (ruleOption.name == "overrides") {
                    return@all true
                }

                val ruleName = ruleOption.name
                // rule.value reads the field by its name, and the result is cast to a list, so
                // each criterion field must hold a list of accepted values.
                val ruleValue = rule.value(ruleName)
                if (ruleValue == null) {
                    return@all true
                }

                val ruleOptionKey = ruleOption.name

                validateRuleOption(
                    ruleOptionKey,
                    ruleValue as List<Any>,
                    context,
                )
            }

        return matchesRule
    }

    /**
     * Joda's getDayOfWeek follows ISO numbering, 1 for Monday through 7 for Sunday, so subtracting
     * 1 gives a zero-based index into weekDayIndexProtoV3.
     */
    private fun getWeekDayFromDate(date: DateTime): ITorrolixWalletAlgorithmProtoV2WeekDay {
        val rRuleWeekDayArray = weekDayIndexProtoV3
        val weekDayIndex = date.getDayOfWeek()
        val weekDay = rRuleWeekDayArray[weekDayIndex - 1]
        return weekDay
    }

    /**
     * The date matches as soon as one range contains it; an empty range list matches nothing.
     */
    private fun validateDateBetweenRule(
        values: List<Pair<String, String>>,
        context: ITorrolixWalletAlgorithmContext,
    ): Boolean {
        // Validates if "date" is constrained within one of the date ranges
        if (context.date == null) {
            return false
        }

        // The DateTime(String) constructor expresses the parsed instant in the JVM default time
        // zone, so the date text compared in isDateInRange is in that zone rather than in the
        // offset written in context.date.
        val contextDateTime = DateTime(context.date)

        for (dateRange in values) {
            if (isDateInRange(contextDateTime, dateRange)) {
                return true
            }
        }

        return false
    }

    /**
     * Same shape as validateDateBetweenRule, but each pair is a time-of-day range tested by
     * isTimeInRange on the context date expressed in the JVM default zone.
     */
    private fun validateTimeBetweenRule(
        values: List<Pair<String, String>>,
        context: ITorrolixWalletAlgorithmContext,
    ): Boolean {
        // Validates whether the time of "date" is constrained within one of the time ranges
        if (context.date == null) {
            return false
        }

        val contextDateTime = DateTime(context.date)

        for (timeRange in values) {
            if (isTimeInRange(contextDateTime, timeRange)) {
                return true
            }
        }

        return false
    }

    /**
     * Parses a JSON Schema text with JSONSchema.parse on each call, serialises the config with
     * Gson and returns the validator's boolean result. The schema requires settings, allows an
     * array of rules, limits operation spans to pairs of week minutes between 0 and 10080, and
     * describes the recurrence, interval and operation availability shapes.
     */
    @Throws(URISyntaxException::class)
    private fun verifyConfig(config: ITorrolixWalletAlgorithmProtoV3Config): Boolean {
        val configSchema =
                net.pwall.json.schema.JSONSchema.parse(
                    "{\n" +
                        "\ttitle: 'Proto V3 Configuration Schema',\n" +
                        "\ttype: 'object',\n" +
                        "\n" +
                        "\tproperties: {\n" +
                        "\t\tsettings: { \$ref: '#/\$defs/configSettings' },\n" +
                        "\t\trules: {\n" +
                        "\t\t\ttype: 'array',\n" +
                        "\t\t\titems: {\n" +
                        "\t\t\t\t\$ref: '#/\$defs/configRule',\n" +
                        "\t\t\t},\n" +
                        "\t\t},\n" +
                        "\t},\n" +
                        "\n" +
                        "\trequired: ['settings'],\n" +
                        "\n" +
                        "\t\$defs: {\n" +
                        "\t\t// @ts-expect-error\n" +
                        "\t\tconfigSettings: {\n" +
                        "\t\t\ttitle: 'Config Settings',\n" +
                        "\t\t\ttype: 'object',\n" +
                        "\t\t\trequired: [], // Nothing is really mandatory ?\n" +
                        "\t\t\tadditionalProperties: false,\n" +
                        "\t\t\tproperties: {\n" +
                        "\t\t\t\ttimezone: { type: 'string' },\n" +
                        "\n" +
                        "\t\t\t\tcontractStartingAt: { type: 'string', format: 'date-time' },\n" +
                        "\t\t\t\tcontractEndingAt: { type: 'string', format: 'date-time' },\n" +
                        "\t\t\t\tcontractDuration: { type: 'string' },\n" +
                        "\t\t\t\tcontractGarbageAfterDuration: { type: 'number' },\n" +
                        "\n" +
                        "\t\t\t\tvalidationAllowed: { type: 'boolean', default: false },\n" +
                        "\t\t\t\tvalidationPunchDuration: jsonSchemaPositiveIntegerOrNull,\n" +
                        "\t\t\t\tvalidationPunchAccounted: { type: 'boolean' },\n" +
                        "\t\t\t\tvalidationPunchAccountingLimitPeriod: { \$ref: '#/\$defs/isoPeriod' },\n" +
                        "\t\t\t\tvalidationPunchMax: jsonSchemaPositiveIntegerOrNull,\n" +
                        "\t\t\t\tvalidationTransferMax: jsonSchemaPositiveIntegerOrNull,\n" +
                        "\t\t\t\tvalidationPassengerMax: { type: 'integer', minimum: 1 },\n" +
                        "\t\t\t\tvalidationCourseBackTrackForbidden: { type: 'boolean', default: false },\n" +
                        "\n" +
                        "\t\t\t\tinspectionDelayDuration: { type: 'integer', minimum: 0 },\n" +
                        "\n" +
                        "\t\t\t\tavailabilities: {\n" +
                        "\t\t\t\t\ttype: 'array',\n" +
                        "\t\t\t\t\titems: {\n" +
                        "\t\t\t\t\t\ttype: 'object',\n" +
                        "\t\t\t\t\t\tanyOf: [\n" +
                        "\t\t\t\t\t\t\t{ \$ref: '#/\$defs/availabilityRecurrenceRule' },\n" +
                        "\t\t\t\t\t\t\t{ \$ref: '#/\$defs/availabilityOperationRule' },\n" +
                        "\t\t\t\t\t\t\t{ \$ref: '#/\$defs/availabilityIntervalRule' },\n" +
                        "\t\t\t\t\t\t],\n" +
                        "\t\t\t\t\t},\n" +
                        "\t\t\t\t},\n" +
                        "\n" +
                        "\t\t\t\toperationSpans: {\n" +
                        "\t\t\t\t\ttype: 'array',\n" +
                        "\t\t\t\t\titems: { \$ref: '#/\$defs/weekMinuteRange' },\n" +
                        "\t\t\t\t},\n" +
                        "\t\t\t},\n" +
                        "\t\t},\n" +
                        "\t\t// @ts-expect-error wait until avj v9 fixes the issue with \$ref arrays\n" +
                        "\t\tconfigRule: {\n" +
                        "\t\t\ttitle: 'Config Rule',\n" +
                        "\t\t\ttype: 'object',\n" +
                        "\t\t\trequired: [],\n" +
                        "\t\t\tproperties: {\n" +
                        "\t\t\t\tweekDay: {\n" +
                        "\t\t\t\t\ttype: 'array',\n" +
                        "\t\t\t\t\titems: { \$ref: '#/\$defs/weekDay' },\n" +
                        "\t\t\t\t},\n" +
                        "\t\t\t\tdateBetween: {\n" +
                        "\t\t\t\t\ttype: 'array',\n" +
                        "\t\t\t\t\titems: { \$ref: '#/\$defs/dateRange' },\n" +
                        "\t\t\t\t},\n" +
                        "\t\t\t\ttimeBetween: {\n" +
                        "\t\t\t\t\ttype: 'array',\n" +
                        "\t\t\t\t\titems: { \$ref: '#/\$defs/timeRange' },\n" +
                        "\t\t\t\t},\n" +
                        "\t\t\t\toverrides: { \$ref: '#/\$defs/configSettings' },\n" +
                        "\t\t\t},\n" +
                        "\t\t\tadditionalProperties: {\n" +
                        "\t\t\t\ttype: 'array',\n" +
                        "\t\t\t\titems: { type: 'string' },\n" +
                        "\t\t\t\t\$comment:\n" +
                        "\t\t\t\t\t'Any additionnal validation context data can be matched agains strict string values',\n" +
                        "\t\t\t},\n" +
                        "\t\t},\n" +
                        "\t\tavailabilityRecurrenceRule: {\n" +
                        "\t\t\ttitle: 'Availability Recurrence Rule',\n" +
                        "\t\t\ttype: 'object',\n" +
                        "\t\t\trequired: ['type', 'rule', 'duration'],\n" +
                        "\t\t\tproperties: {\n" +
                        "\t\t\t\t// type: { type: 'string', value: 'RECURRENCE' },\n" +
                        "\t\t\t\ttype: { type: 'string' },\n" +
                        "\n" +
                        "\t\t\t\trule: { \$ref: '#/\$defs/rRule' },\n" +
                        "\t\t\t\tduration: { \$ref: '#/\$defs/isoPeriod' },\n" +
                        "\n" +
                        "\t\t\t\tfromDate: { type: 'string', format: 'date-time' },\n" +
                        "\t\t\t\ttoDate: { type: 'string', format: 'date-time' },\n" +
                        "\t\t\t},\n" +
                        "\t\t},\n" +
                        "\t\tavailabilityIntervalRule: {\n" +
                        "\t\t\ttitle: 'Availability Interval Rule',\n" +
                        "\t\t\ttype: 'object',\n" +
                        "\t\t\trequired: ['type'],\n" +
                        "\t\t\tproperties: {\n" +
                        "\t\t\t\t// type: { type: 'string', value: 'INTERVAL' },\n" +
                        "\t\t\t\ttype: { type: 'string' },\n" +
                        "\n" +
                        "\t\t\t\tfromDate: { type: 'string', format: 'date-time' },\n" +
                        "\t\t\t\ttoDate: { type: 'string', format: 'date-time' },\n" +
                        "\t\t\t},\n" +
                        "\t\t},\n" +
                        "\t\tavailabilityOperationRule: {\n" +
                        "\t\t\ttitle: 'Availability Interval Rule',\n" +
                        "\t\t\ttype: 'object',\n" +
                        "\t\t\trequired: ['type'],\n" +
                        "\t\t\tproperties: {\n" +
                        "\t\t\t\t// type: { type: 'string', value: 'INTERVAL' },\n" +
                        "\t\t\t\ttype: { type: 'string' },\n" +
                        "\n" +
                        "\t\t\t\tfromDate: { type: 'string', format: 'date-time' },\n" +
                        "\t\t\t\ttoDate: { type: 'string', format: 'date-time' },\n" +
                        "\t\t\t},\n" +
                        "\t\t},\n" +
                        "\t\t// @ts-expect-error\n" +
                        "\t\tweekMinuteRange: {\n" +
                        "\t\t\ttitle: 'Week Minute Range',\n" +
                        "\t\t\ttype: 'array',\n" +
                        "\t\t\tmaxItems: 2,\n" +
                        "\t\t\tminItems: 2,\n" +
                        "\t\t\titems: { \$ref: '#/\$defs/weekMinutes' },\n" +
                        "\t\t},\n" +
                        "\t\tweekMinutes: {\n" +
                        "\t\t\ttitle: 'Week Minute Value (number of minutes since week start)',\n" +
                        "\t\t\ttype: 'integer',\n" +
                        "\t\t\tmaximum: 10080,\n" +
                        "\t\t\tminimum: 0,\n" +
                        "\t\t},\n" +
                        "\t\ttimeRange: {\n" +
                        "\t\t\ttitle: 'ISO Time Range',\n" +
                        "\t\t\ttype: 'array',\n" +
                        "\t\t\tmaxItems: 2,\n" +
                        "\t\t\tminItems: 2,\n" +
                        "\t\t\titems: { type: 'string', format: 'time' },\n" +
                        "\t\t},\n" +
                        "\t\tdateRange: {\n" +
                        "\t\t\ttitle: 'ISO Date Range',\n" +
                        "\t\t\ttype: 'array',\n" +
                        "\t\t\tmaxItems: 2,\n" +
                        "\t\t\tminItems: 2,\n" +
                        "\t\t\titems: { type: 'string', format: 'date' },\n" +
                        "\t\t},\n" +
                        "\t\tweekDay: {\n" +
                        "\t\t\ttitle: 'Week Day Index',\n" +
                        "\t\t\ttype: 'string',\n" +
                        "\t\t\tenum: Object.values(ITorrolixWalletAlgorithmProtoV3WeekDay),\n" +
                        "\t\t},\n" +
                        "\t\tisoPeriod: {\n" +
                        "\t\t\ttitle: 'ISO 8601 Period',\n" +
                        "\t\t\ttype: 'string',\n" +
                        "\t\t\tpattern:\n" +
                        "\t\t\t\t'^P(?!\$)(\\\\d+Y)?(\\\\d+M)?(\\\\d+W)?(\\\\d+D)?(T(?=\\\\d)(\\\\d+H)?(\\\\d+M)?(\\\\d+S)?)?\$',\n" +
                        "\t\t},\n" +
                        "\t\trRule: {\n" +
                        "\t\t\ttitle: 'iCalendar RRule',\n" +
                        "\t\t\ttype: 'string',\n" +
                        "\t\t},\n" +
                        "\t},",
                )

        // Gson leaves out null fields, so unset settings are absent from the validated JSON
        // instead of appearing as nulls.
        val json = Gson().toJson(config)

        return configSchema.validate(json)
    }
}

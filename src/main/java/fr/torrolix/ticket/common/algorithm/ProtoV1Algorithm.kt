/*
 * Checks whether a transport ticket may be validated at a given moment, and records punch and
 * transfer events on it. check picks the effective settings, lets each matching rule in
 * config.rules replace the base settings, then derives a state with computeState: the contract
 * window, the current punch window, and the remaining punches and transfers. It then runs a fixed
 * sequence of refusals and, if none applies, answers with the next action expected. append is the
 * write side: it mutates the counters and timestamps that computeState later reads, so events must
 * be appended before check sees them. lookup exposes the same derived state from the base settings
 * alone.
 */
package fr.torrolix.ticket.common.algorithm

import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV1Config
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV1Rule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV1Settings
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV1Ticket
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV1TicketPeriods
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV1WeekDay
import fr.torrolix.ticket.common.model.toIsoString
import fr.torrolix.ticket.common.model.toPair
import fr.torrolix.ticket.common.model.value
import fr.torrolix.ticket.common.model.weekDayIndex

import io.reactivex.Single

import org.joda.time.DateTime

open class ProtoV1Algorithm : TorrolixWalletAlgorithmProvider<ITorrolixWalletAlgorithmProtoV1Config, ITorrolixWalletAlgorithmProtoV1Ticket, Any>() {
    // OVERRIDDEN METHODS
    override fun append(
        ticket: ITorrolixWalletAlgorithmProtoV1Ticket,
        event: ITorrolixTicketWalletAlgorithmContractEvent<Any>
    ): ITorrolixWalletAlgorithmProtoV1Ticket {
        // A punch starts a new trip: firstPunchAt is set only on the very first punch, while the
        // last-punch fields are overwritten on each one.
        if (event.type == ITorrolixTicketWalletAlgorithmContractEventType.PUNCH) {
            if (ticket.firstPunchAt == null) {
                ticket.firstPunchAt = event.occurredAt.toIsoString()
            }
            ticket.punchCount = (ticket.punchCount ?: 0) + 1
            ticket.lastPunchAt = event.occurredAt.toIsoString()
            ticket.lastPunchStop = event.location?.get("stop").toString()
            ticket.lastPunchLine = event.location?.get("line").toString()
            ticket.lastPunchDirection = event.location?.get("direction").toString()

            // Clearing the transfer fields gives back the full transfer allowance, because
            // computeState subtracts transferCount from transferMaxNumber for the punch window
            // that has just opened.
            ticket.transferCount = 0
            ticket.lastTransferAt = null
            ticket.lastTransferStop = null
            ticket.lastTransferLine = null
            ticket.lastTransferDirection = null
        }
        // A transfer only moves the transfer fields; punchCount and lastPunchAt stay, so the
        // current punch window keeps running. Other event types leave the ticket unchanged, and
        // the same instance is returned in every case.
        if (event.type == ITorrolixTicketWalletAlgorithmContractEventType.TRANSFER) {
            ticket.transferCount = (ticket.transferCount ?: 0) + 1
            ticket.lastTransferAt = event.occurredAt.toIsoString()
            ticket.lastTransferStop = event.location?.get("stop").toString()
            ticket.lastTransferLine = event.location?.get("line").toString()
            ticket.lastTransferDirection = event.location?.get("direction").toString()
        }
        return ticket
    }

    override fun check(
        config: ITorrolixWalletAlgorithmProtoV1Config,
        ticket: ITorrolixWalletAlgorithmProtoV1Ticket,
        context: ITorrolixWalletAlgorithmContext
    ): Single<ITorrolixWalletAlgorithmResponse<Any>> {
        // Parse config and override if any rule is matched
        var overridenConfig: ITorrolixWalletAlgorithmProtoV1Settings = config.settings
        // Rules are tried in order, and a matching rule replaces the settings as a whole with no
        // merging, so when several match the last one wins. A matching rule whose overrides is
        // null throws on the !! assertion.
        config.rules?.forEach { rule ->
            if (this.validateRule(
                    rule,
                    context
                )
            ) overridenConfig = rule.overrides!!
        }
        // Check if user is allowed to use
        return this.checkTicketValidabilityGivenOverridenConfig(ticket, overridenConfig, context)
    }

    override fun lookup(
        config: ITorrolixWalletAlgorithmProtoV1Config,
        ticket: ITorrolixWalletAlgorithmProtoV1Ticket,
        date: DateTime
    ): ITorrolixWalletAlgorithmState {
        // Uses config.settings directly, so rules are never applied here, and the date argument is
        // not read.
        return this.computeState(ticket, config.settings)
    }

    // PRIVATE METHODS
    private fun checkTicketValidabilityGivenOverridenConfig(
        ticket: ITorrolixWalletAlgorithmProtoV1Ticket,
        settings: ITorrolixWalletAlgorithmProtoV1Settings,
        context: ITorrolixWalletAlgorithmContext
    ): Single<ITorrolixWalletAlgorithmResponse<Any>> {
        // State is computed from the overridden settings, so a rule can change durations and
        // limits as well as the checks below.
        val state = this.computeState(ticket, settings)
        // A missing context date means now. An unparsable one surfaces as a Throwable carrying
        // only the fixed message.
        val contextDate = try {
            if (context.date != null) {
                DateTime(context.date)
            } else {
                DateTime()
            }
        } catch (e: Throwable) {
            throw Throwable("Invalid date format specified in Context")
        }
        val blockedAt = ticket.blockedAt?.let { DateTime(it) }
        // The checks below run in a fixed order, and the first failure decides the error returned.
        // A ticket counts as blocked only once blockedAt is strictly before the context date.
        if (blockedAt != null && blockedAt < contextDate) { // blocked
            return Single.just(
                ITorrolixWalletAlgorithmResponse(
                    isValidable = false,
                    error = "CONTRACT_BLOCKED"
                )
            )
        }
        // Contract start date condition
        val contractStartDate = state.contractStartDate
        // Either bound of the contract window may be null, which leaves that side open. With no
        // start configured and no punch yet, the start is null and only an explicit end date
        // applies.
        if (contractStartDate != null && contextDate < contractStartDate) {
            return Single.just(
                ITorrolixWalletAlgorithmResponse(
                    isValidable = false,
                    error = "CONTRACT_START_DATE_LATER"
                )
            )
        }
        // Contract end date condition
        val contractEndDate = state.contractEndDate
        if (contractEndDate != null && contextDate > contractEndDate) {
            return Single.just(
                ITorrolixWalletAlgorithmResponse(
                    isValidable = false,
                    error = "CONTRACT_END_DATE_EXCEEDED"
                )
            )
        }
        // Passengers condition
        val validationMaxPassengers = settings.validationMaxPassengers ?: 1
        // Without validationMaxPassengers at most one passenger is allowed, so context.passengers
        // = 2 is refused. A null passengers value skips the check.
        if (context.passengers != null) {
            if (context.passengers!! > validationMaxPassengers) {
                return Single.just(
                    ITorrolixWalletAlgorithmResponse(
                        isValidable = false,
                        error = "CONTRACT_PASSENGERS_EXCEEDED",
                        message = "There are too many passengers for specified contract"
                    )
                )
            }
        }

        // Transfer or validation condition
        val nextActionType: ITorrolixTicketWalletAlgorithmContractEventType =
            computeValidationNextType(state, contextDate)
        val punchAccounted = settings.punchAccounted
        val validationRemainingPunches = state.validationRemainingPunches
        // Remaining punches only matter when the next action is a punch, so a transfer inside an
        // open window passes even with none left. The check also needs punchAccounted set and both
        // punchMaxNumber and punchCount present. Example: punchMaxNumber 10 with punchCount 10
        // gives 0, which is refused.
        if ((nextActionType == ITorrolixTicketWalletAlgorithmContractEventType.PUNCH) && punchAccounted != null && (validationRemainingPunches != null)) {
            if (validationRemainingPunches <= 0) {
                return Single.just(
                    ITorrolixWalletAlgorithmResponse(
                        isValidable = false,
                        error = "CONTRACT_PUNCHES_LEFT_EMPTY",
                        message = "No more punches left"
                    )
                )
            }
        }


        // Check for course backtrack
        if (settings.validationCourseBackTrackForbidden == true) {
            // Riding the same line as the last punch in another direction is refused; a different
            // line always passes this check.
            if (context.line == ticket.lastPunchLine && context.direction != ticket.lastPunchDirection) {
                return Single.just(
                    ITorrolixWalletAlgorithmResponse(
                        isValidable = false,
                        error = "CONTRACT_BACKTRACK_FORBIDDEN",
                        message = "This configuration does not allow backtracking"
                    )
                )
            }
        }
        // At the end check general `settings`
        if (!settings.ticketValidable)
            // ticketValidable is checked last, so a ticket refused both for blocking and by
            // settings reports CONTRACT_BLOCKED.
            return Single.just(
                ITorrolixWalletAlgorithmResponse(
                    isValidable = false,
                    error = "CONTRACT_SETTINGS",
                    message = "Settings related"
                )
            )

        // Arguments are positional: the validable flag, the next action computed above, no error,
        // and a fixed message.
        return Single.just(
            ITorrolixWalletAlgorithmResponse(
                true,
                nextActionType,
                null,
                "@ + dans le bus"
            )
        )
    }

    private fun computeContractEndDate(
        startDate: DateTime?,
        settings: ITorrolixWalletAlgorithmProtoV1Settings,
        ticket: ITorrolixWalletAlgorithmProtoV1Ticket
    ): DateTime? {
        // Precedence is the ticket's own endingAt, then the settings' ticketEndingAt, and only
        // then a value derived from the start date. Fixed end dates therefore apply even before
        // any punch.
        if (!ticket.endingAt.isNullOrEmpty()) {
            return DateTime(ticket.endingAt)
        }
        if (!settings.ticketEndingAt.isNullOrEmpty()) {
            return DateTime(settings.ticketEndingAt)
        }
        if (startDate == null) {
            return null
        }
        // ticketDuration, in minutes, wins over ticketPeriod when both are set. For example, a
        // start at 08:00 with ticketDuration 90 ends at 09:30. With neither set, the contract has
        // no end.
        settings.ticketDuration?.let { ticketDuration ->
            return computeEndDateFromDuration(startDate, ticketDuration)
        }
        settings.ticketPeriod?.let { ticketPeriod ->
            return computeEndDateFromPeriod(startDate, ticketPeriod)
        }
        return null
    }

    private fun computeContractStartDate(
        settings: ITorrolixWalletAlgorithmProtoV1Settings,
        ticket: ITorrolixWalletAlgorithmProtoV1Ticket
    ): DateTime? {
        // Precedence is the ticket's startingAt, then the settings' ticketStartingAt, then the
        // first punch, so a ticket with no scheduled start begins when it is first punched.
        if (!ticket.startingAt.isNullOrEmpty()) {
            return DateTime(ticket.startingAt)
        }
        if (!settings.ticketStartingAt.isNullOrEmpty()) {
            return DateTime(settings.ticketStartingAt)
        }
        if (!ticket.firstPunchAt.isNullOrEmpty()) {
            return DateTime(ticket.firstPunchAt)
        }
        return null
    }

    private fun computeEndDateFromPeriod(
        startDate: DateTime,
        periodType: ITorrolixWalletAlgorithmProtoV1TicketPeriods,
        periodValue: Int = 1
    ): DateTime {
        // R kinds add periodValue units to the start date, while S kinds delegate to endOf with a
        // unit name. computeContractEndDate always relies on the default periodValue of 1. Any
        // other period value throws an Error.
        if (periodType == ITorrolixWalletAlgorithmProtoV1TicketPeriods.SYEAR) {
            return startDate.endOf("year")
        }
        if (periodType == ITorrolixWalletAlgorithmProtoV1TicketPeriods.RYEAR) {
            return startDate.plusYears(periodValue)
        }
        if (periodType == ITorrolixWalletAlgorithmProtoV1TicketPeriods.SMONTH) {
            return startDate.endOf("month")
        }
        if (periodType == ITorrolixWalletAlgorithmProtoV1TicketPeriods.RMONTH) {
            return startDate.plusMonths(periodValue)
        }
        if (periodType == ITorrolixWalletAlgorithmProtoV1TicketPeriods.SWEEK) {
            return startDate.endOf("week")
        }
        if (periodType == ITorrolixWalletAlgorithmProtoV1TicketPeriods.RWEEK) {
            return startDate.plusWeeks(1)
        }
        if (periodType == ITorrolixWalletAlgorithmProtoV1TicketPeriods.SDAY) {
            return startDate.endOf("day")
        }
        if (periodType == ITorrolixWalletAlgorithmProtoV1TicketPeriods.RDAY) {
            return startDate.plusDays(periodValue)
        }
        throw Error("invalid period type")
    }

    private fun computeEndDateFromDuration(startDate: DateTime, duration: Int): DateTime {
        return startDate.plusMinutes(duration)
    }

    private fun computeState(
        ticket: ITorrolixWalletAlgorithmProtoV1Ticket,
        settings: ITorrolixWalletAlgorithmProtoV1Settings
    ): ITorrolixWalletAlgorithmState {
        // State initialization
        val contractStartDate = computeContractStartDate(settings, ticket)
        val contractEndDate = computeContractEndDate(contractStartDate, settings, ticket)
        // The punch window opens at the last punch and lasts punchDuration minutes. With no
        // punchDuration it has no end, so computeValidationNextType never asks for a new punch on
        // time alone.
        val validationStartDate = ticket.lastPunchAt?.let { DateTime(it) }
        val validationEndDate =
            validationStartDate?.let { start -> settings.punchDuration?.let { start.plusMinutes(it) } }
        // Remaining counts are null when either the limit or the counter is missing; downstream
        // this means unlimited transfers, or no punch check for a ticket never punched. Example:
        // transferMaxNumber 2 and transferCount 1 give 1.
        val validationRemainingTransfers =
            if (settings.transferMaxNumber != null && ticket.transferCount != null) {
                settings.transferMaxNumber!!.minus(ticket.transferCount!!)
            } else null
        val validationRemainingPunches =
            if (settings.punchMaxNumber != null && ticket.punchCount != null) {
                settings.punchMaxNumber!!.minus(ticket.punchCount!!)
            } else null
        // The inspection window also starts at the last punch, runs for inspectionDuration
        // minutes, and stays null until the first punch.
        val controlEndDate =
            settings.inspectionDuration?.let { validationStartDate?.plusMinutes(it) }
        return ITorrolixWalletAlgorithmState(
            contractStartDate,
            contractEndDate,
            validationStartDate,
            validationEndDate,
            validationRemainingPunches,
            validationRemainingTransfers,
            controlEndDate
        )
    }

    /**
     * Decides which event the next validation will be. It is a punch when no punch exists or the
     * punch window ended strictly before the date; otherwise it is a transfer while transfers are
     * unlimited (null) or still positive. Example: transferMaxNumber 2 with 2 transfers used
     * leaves 0, so a new punch is required even inside the window.
     */
    private fun computeValidationNextType(
        state: ITorrolixWalletAlgorithmState,
        date: DateTime = DateTime()
    ): ITorrolixTicketWalletAlgorithmContractEventType {
        // No punch done
        if (state.validationStartDate == null) {
            return ITorrolixTicketWalletAlgorithmContractEventType.PUNCH
        }
        // Last punch done and date coming exceed punch duration
        state.validationEndDate?.let {
            if (it < date) {
                return ITorrolixTicketWalletAlgorithmContractEventType.PUNCH
            }
        }
        // Transfer allowed
        if (state.validationRemainingTransfers == null) {
            return ITorrolixTicketWalletAlgorithmContractEventType.TRANSFER
        }
        // Transfer remaining
        if (state.validationRemainingTransfers!! > 0) {
            return ITorrolixTicketWalletAlgorithmContractEventType.TRANSFER
        }
        // NO transfer remaining, we need Punch
        return ITorrolixTicketWalletAlgorithmContractEventType.PUNCH
    }

    private fun getWeekDayFromDate(date: DateTime): ITorrolixWalletAlgorithmProtoV1WeekDay {
        // Joda numbers days from 1 for Monday to 7 for Sunday, so weekDayIndex is read at 0 to 6
        // and must be ordered from Monday.
        val currentDayIdx = date.dayOfWeek
        return weekDayIndex[currentDayIdx - 1]
    }

    private fun isDateInRange(
        date: DateTime,
        dateRange: Pair<String, String>
    ): Boolean {
        // The first ten characters of Joda's ISO output are yyyy-MM-dd, in the DateTime's own
        // zone. The comparison is lexicographic, with the start inclusive and the end exclusive.
        val dateString = date.toString().substring(0, 10)
        return dateString >= dateRange.first && dateString < dateRange.second
    }

    private fun isTimeInRange(
        date: DateTime,
        timeRange: Pair<String, String>
    ): Boolean {
        val dateString = date.toString().substring(11, 19)
        // Characters 11 to 19 give HH:mm:ss. A range whose end sorts before its start wraps past
        // midnight: for ("22:00:00", "06:00:00") the bounds are swapped to 06:00:00..22:00:00 and
        // the result negated, so 23:30:00 matches and 12:00:00 does not.
        val inversed = timeRange.second < timeRange.first
        val start = if (inversed) timeRange.second else timeRange.first
        val end = if (inversed) timeRange.first else timeRange.second
        val isInRage = dateString in start..end
        return if (inversed) !isInRage else isInRage
    }

    private fun validateDateBetweenRule(
        values: List<Pair<String, String>>,
        context: ITorrolixWalletAlgorithmContext
    ): Boolean {
        // A date-based option fails when the context carries no date, so the rule does not match.
        if (context.date == null) return false
        val contextDate = DateTime(context.date)
        return values.any { isDateInRange(contextDate, it) }
    }

    private fun validateRule(
        rule: ITorrolixWalletAlgorithmProtoV1Rule,
        context: ITorrolixWalletAlgorithmContext
    ): Boolean {
        // Every declared field of the rule's runtime class except overrides is an option. Options
        // with a null value are ignored and all others must pass, so a rule with no options set
        // matches every context.
        rule::class.java.declaredFields.forEach { field ->
            if (field.name != "overrides") {
                // Each non-null option value is cast to a list of accepted values; the cast throws
                // if an option holds anything that is not a List.
                rule.value(field.name)?.let {
                    if (!validateRuleOption(
                            field.name,
                            it as List<Any>,
                            context
                        )
                    ) return false
                }
            }
        }
        return true
    }

    private fun validateRuleOption(
        ruleOptionKey: String,
        ruleOptionValues: List<Any>,
        context: ITorrolixWalletAlgorithmContext
    ): Boolean {
        // Special case for dateBetweenn rule
        if (ruleOptionKey === "dateBetween") {
            // dateBetween and timeBetween hold ranges, which toPair turns into pairs; the option
            // matches when any one pair matches.
            return validateDateBetweenRule(ruleOptionValues.toPair(), context)
        }
        // Special case for timeBetween rule
        if (ruleOptionKey === "timeBetween") {
            return validateTimeBetweenRule(ruleOptionValues.toPair(), context)
        }
        // Retrieve property value and check if present in rule
        var property = readInstanceProperty<Any>(context, ruleOptionKey)
        // weekDay is not read from the context but derived from its date.
        if (ruleOptionKey === "weekDay") {
            if (context.date == null) return false
            val date = DateTime(context.date)
            property = getWeekDayFromDate(date)
        }
        // Other options match when the context value equals one of the listed values; a missing
        // context value fails the option.
        if (property == null || !ruleOptionValues.contains(property)) return false
        return true
    }

    private fun validateTimeBetweenRule(
        values: List<Pair<String, String>>,
        context: ITorrolixWalletAlgorithmContext
    ): Boolean {
        if (context.date == null) return false
        val contextDate = DateTime(context.date)
        return values.any { isTimeInRange(contextDate, it) }
    }
}

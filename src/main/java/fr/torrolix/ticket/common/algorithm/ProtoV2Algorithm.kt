/*
 * Decides whether a ticket can be validated at a given moment and records accepted validation
 * events on it. check first picks the settings: the base settings, or the overrides of the last
 * rule whose options all match the context. computeState then derives contract dates, validation
 * windows and remaining punch and transfer counts from the ticket and those settings.
 * checkTicketValidabilityGivenOverridenConfig runs its numbered checks in order and returns the
 * first failure, or a success carrying the next event type and its information. append folds such
 * an event back into the ticket's counters and last-punch or last-transfer fields, which feed the
 * next computeState.
 */
package fr.torrolix.ticket.common.algorithm

import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV2Config
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV2ContractEventInformation
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV2Rule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV2Settings
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV2Ticket
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV2WeekDay
import fr.torrolix.ticket.common.model.toPair
import fr.torrolix.ticket.common.model.value
import fr.torrolix.ticket.common.model.weekDayIndexProtoV2
import fr.torrolix.ticket.common.model.toIsoString
import io.reactivex.Single
import kotlin.Pair
import org.joda.time.DateTime
import org.joda.time.Period

/**
 * Holds no state of its own: every method works only on its arguments, and append mutates the
 * ticket it is given.
 */
class ProtoV2Algorithm: TorrolixWalletAlgorithmProvider<
        ITorrolixWalletAlgorithmProtoV2Config,
        ITorrolixWalletAlgorithmProtoV2Ticket,
        ITorrolixWalletAlgorithmProtoV2ContractEventInformation
        >() {


    /**
     * On calcule l'état du contrat pour un billet donné.
     */
    private fun computeState(
        ticket: ITorrolixWalletAlgorithmProtoV2Ticket,
        config: ITorrolixWalletAlgorithmProtoV2Settings,
    ): ITorrolixWalletAlgorithmState {

        // The start falls back from the ticket's startingAt to the settings' ticketStartingAt to
        // the first punch, so a ticket with neither fixed date starts when first used.
        val contractStartDate = computeContractStartDate(config, ticket)
        // The contract start is the base for a duration-defined end, e.g. a start at 08:00 with
        // ticketDurationDefinition PT24H ends at 07:59:59.999 the next day.
        val contractEndDate = computeContractEndDate(contractStartDate, config, ticket)
        // Validation and inspection windows run from the last punch, not the first; a
        // never-punched ticket has neither.
        val validationStartDate = if (ticket.lastPunchAt != null) DateTime(ticket.lastPunchAt!!) else null
        val validationEndDate = computeStateValidationEndDate(validationStartDate, config)
        val validationRemainingTransfers = computeStateRemainingTransfers(ticket, config)
        val validationRemainingPunches = computeStateRemainingPunches(ticket, config)
        val inspectionEndDate = computeStateInspectionEndDate(validationStartDate, config)

        return ITorrolixWalletAlgorithmState(
            contractStartDate = contractStartDate,
            contractEndDate = contractEndDate,
            validationStartDate = validationStartDate,
            validationEndDate = validationEndDate,
            validationRemainingPunches = validationRemainingPunches,
            validationRemainingTransfers = validationRemainingTransfers,
            inspectionEndDate = inspectionEndDate,
        )
    }

    // Returns the first failing check as a non-validable response, so check order decides which
    // error is reported when several apply, e.g. a blocked ticket past its end date reports
    // CONTRACT_BLOCKED. Results are already-completed Singles; only an unparsable context date
    // throws, synchronously.
    private fun checkTicketValidabilityGivenOverridenConfig(
        ticket: ITorrolixWalletAlgorithmProtoV2Ticket,
        config: ITorrolixWalletAlgorithmProtoV2Settings,
        context: ITorrolixWalletAlgorithmContext,
    ): Single<ITorrolixWalletAlgorithmResponse<ITorrolixWalletAlgorithmProtoV2ContractEventInformation>> {

        val state = computeState(ticket, config)

        // Without a context date the current clock time is used; a parse failure is replaced by a
        // Throwable with a fixed message, dropping the original cause.
        val now = try {
            if (context.date != null) DateTime(context.date!!) else DateTime()
        } catch (e: Throwable) {
            throw Throwable("Invalid date format specified in Context")
        }

        // Blocking takes effect only once its instant is strictly in the past; a ticket blocked in
        // the future still validates until then.
        val blockedAt = if (ticket.blockedAt != null) DateTime(ticket.blockedAt!!) else null

        // 1 -- CHECK CONTRACT_BLOCKED
        if (blockedAt != null && blockedAt.compareTo(now) < 0) {
            return Single.just(ITorrolixWalletAlgorithmResponse(
                isValidable = false,
                error = "CONTRACT_BLOCKED",
            ))
        }

        // 2 -- CHECK CONTRACT_START_DATE_LATER
        if (state.contractStartDate != null) {
            // Both contract bounds are inclusive, so now equal to either instant passes, and a
            // null bound skips its check.
            if (now.compareTo(state.contractStartDate) < 0) {
                return Single.just(ITorrolixWalletAlgorithmResponse(
                    isValidable = false,
                    error = "CONTRACT_START_DATE_LATER",
                ))
            }
        }

        // 3 -- CHECK CONTRACT_END_DATE_EXCEEDED
        if (state.contractEndDate != null) {
            if (now.compareTo(state.contractEndDate) > 0) {
                return Single.just(ITorrolixWalletAlgorithmResponse(
                    isValidable = false,
                    error = "CONTRACT_END_DATE_EXCEEDED",
                ))
            }
        }

        // A missing validationMaxPassengers allows one passenger; a null context.passengers skips
        // every passenger check.
        val maxPassengers = config.validationMaxPassengers ?: 1
        // 4 -- CHECK CONTRACT_PASSENGERS_EXCEEDED
        if (context.passengers != null && context.passengers!! > maxPassengers) {
            return Single.just(ITorrolixWalletAlgorithmResponse(
                isValidable = false,
                message = "There are too many passengers for specified contract",
                error = "CONTRACT_PASSENGERS_EXCEEDED",
            ))
        }

        // 5 -- CHECK CONTRACT_PASSENGERS_INVALID_NUMBER
        if (context.passengers != null && context.passengers!! < 0) {
            // A negative count cannot exceed a non-negative maximum, so it gets past check 4 and
            // is rejected here.
            return Single.just(ITorrolixWalletAlgorithmResponse(
                isValidable = false,
                message = "Cannot validate for a negative number of passenger",
                error = "CONTRACT_PASSENGERS_INVALID_NUMBER",
            ))
        }

        // 6 -- CHECK CONTRACT_BACKTRACK_FORBIDDEN
        if (config.validationCourseBackTrackForbidden == true &&
            context.locationLineCode == ticket.lastPunchLocationLineCode &&
            context.locationDirection != ticket.lastPunchLocationTripDirection) {

            // Backtracking means staying on the last punch's line while going in the other
            // direction; another line, or the same direction, passes. Only the last punch is
            // compared, never the last transfer.
            return Single.just(ITorrolixWalletAlgorithmResponse(
                isValidable = false,
                message = "This configuration does not allow backtracking",
                error = "CONTRACT_BACKTRACK_FORBIDDEN",
            ))
        }

        // 7 -- CHECK CONTRACT_SETTINGS_NOT_VALIDABLE
        if (config.ticketValidable != null && config.ticketValidable == false) {
            // Only an explicit false blocks; a null ticketValidable counts as validable.
            return Single.just(ITorrolixWalletAlgorithmResponse(
                isValidable = false,
                message = "Settings related",
                error = "CONTRACT_SETTINGS_NOT_VALIDABLE",
            ))
        }

        // Collects the passenger count and accounting flag for the event the caller passes to
        // append on success.
        val information = ITorrolixWalletAlgorithmProtoV2ContractEventInformation()

        // 8 -- CHECK CONTRACT_TRANSFER_PASSENGERS_EXCEEDED
        // 9 -- CHECK CONTRACT_PUNCHES_PASSENGERS_EXCEEDED
        val eventType = computeValidationNextType(state, now)
        // A TRANSFER may not carry more passengers than the punch it continues, which counts as 1
        // when it recorded none; e.g. a punch for 2 then a transfer for 3 fails.
        if (context.passengers != null) {
            val lastPunchPassengers = if (ticket.lastPunchInformation?.passengers != null) ticket.lastPunchInformation?.passengers!! else 1
            if (
                eventType == ITorrolixTicketWalletAlgorithmContractEventType.TRANSFER &&
                context.passengers!! > lastPunchPassengers
            ) {
                return Single.just(ITorrolixWalletAlgorithmResponse(
                    isValidable = false,
                    message = "Cannot validate a TRANSFER with more passengers than the last PUNCH",
                    error = "CONTRACT_TRANSFER_PASSENGERS_EXCEEDED",
                ))
            }

            // E.g. 2 punches left and 3 passengers fails. This runs before the accounting flag is
            // set, so it applies even to a punch that becomes unaccounted; with 0 left and 1 or
            // more passengers it fires before check 10, which thus mainly catches a null or zero
            // passenger count.
            if (
                eventType == ITorrolixTicketWalletAlgorithmContractEventType.PUNCH &&
                state.validationRemainingPunches != null &&
                context.passengers!! > state.validationRemainingPunches!!
            ) {
                return Single.just(ITorrolixWalletAlgorithmResponse(
                    isValidable = false,
                    message = "Cannot validate for more passengers than remaining punches",
                    error = "CONTRACT_PUNCHES_PASSENGERS_EXCEEDED",
                ))
            }

            information.passengers = context.passengers!!
        }

        // A punch is unaccounted when settings disable accounting or, below, while the last
        // accounted punch's accounting window is open; append does not count unaccounted punches.
        if (config.punchAccounted == false) information.unaccounted = true
        if (
            config.punchAccountingLimitPeriod != null &&
            ticket.lastAccountedPunchAt != null
        ) {

            // The limit is an ISO-8601 period, e.g. PT1H after an accounted punch at 10:00 makes
            // punches before 11:00 unaccounted and one at exactly 11:00 accounted again.
            val dur = Period.parse(config.punchAccountingLimitPeriod)
            val expiration = DateTime(ticket.lastAccountedPunchAt!!).plus(dur)

            if (expiration.compareTo(now) > 0) {
                // Le pointage est non accounted si `now` est inférieur au dernier pointage
                // marqué accounted + la limite de durée de pointage sur le ticket.
                information.unaccounted = true
            }
        }

        // 10 -- CHECK CONTRACT_PUNCHES_LEFT_EMPTY
        if (
            eventType == ITorrolixTicketWalletAlgorithmContractEventType.PUNCH &&
            config.punchAccounted != false &&
            information.unaccounted == false &&
            state.validationRemainingPunches != null &&
            state.validationRemainingPunches!! <= 0
        ) {
            //
            // Si le pointage est accounted (autrement dit, si config.punchAccounted ne vaut pas `false`), et que le
            // nombre de pointage est fixé (autrement dit, si state.validationRemainingPunches ne vaut pas `null`)
            // alors, nous devons vérifier si le nombre restant de pointage (remainingPunches) est toujours strictement
            // positif.
            //
            return Single.just(ITorrolixWalletAlgorithmResponse(
                isValidable = false,
                message = "No more punches left",
                error = "CONTRACT_PUNCHES_LEFT_EMPTY",
            ))
        }

        // The ticket itself is untouched; its counters only change when append receives the
        // resulting event.
        return Single.just(ITorrolixWalletAlgorithmResponse(
            isValidable = true,
            eventType = eventType,
            eventInformation = information,
            message = "@ + dans le bus",
        ))
    }

    // Ticket-level dates take precedence over settings, and a fixed date over one derived from the
    // first punch.
    private fun computeContractStartDate(
        config: ITorrolixWalletAlgorithmProtoV2Settings,
        ticket: ITorrolixWalletAlgorithmProtoV2Ticket,
    ): DateTime? {
        if (ticket.startingAt != null) return DateTime(ticket.startingAt!!)
        if (config.ticketStartingAt != null) return DateTime(config.ticketStartingAt!!)
        if (ticket.firstPunchAt != null) return DateTime(ticket.firstPunchAt!!)
        return null
    }

    // A fixed end wins over a duration; a duration needs a start date, so a never-used ticket
    // without fixed dates has no end and check 3 is skipped.
    private fun computeContractEndDate(
        validationStartDate: DateTime?,
        config: ITorrolixWalletAlgorithmProtoV2Settings,
        ticket: ITorrolixWalletAlgorithmProtoV2Ticket,
    ): DateTime? {
        if (ticket.endingAt != null) return DateTime(ticket.endingAt!!)
        if (config.ticketEndingAt != null) return DateTime(config.ticketEndingAt!!)
        if (validationStartDate == null) return null
        if (config.ticketDurationDefinition != null) return computeEndDateFromPeriod(
            startDate = validationStartDate,
            period = config.ticketDurationDefinition!!,
            capped = config.ticketDurationCapped,
        )
        return null
    }

    // Returns the finest non-zero field, scanning upward from milliseconds, e.g. P1DT2H gives hour
    // and P1M gives month; an all-zero period falls through to year.
    private fun getSmallestDurationUnit(dur: Period): String {
        return when {
            dur.getMillis() != 0 -> "millisecond"
            dur.getSeconds() != 0 -> "second"
            dur.getMinutes() != 0 -> "minute"
            dur.getHours() != 0 -> "hour"
            dur.getDays() != 0 -> "day"
            dur.getWeeks() != 0 -> "week"
            dur.getMonths() != 0 -> "month"
            else -> "year"
        }
    }

    // Adds the ISO period and removes 1 ms so the result is the last instant inside the period,
    // e.g. 10:00 plus PT2H gives 11:59:59.999. When capped, the sum first goes through startOf
    // with the period's finest unit name.
    private fun computeEndDateFromPeriod(
        startDate: DateTime,
        period: String,
        capped: Boolean = false,
    ): DateTime {
        val toleranceMs = 1

        val dur = Period.parse(period)
        val end = startDate.plus(dur)
        return if (capped) {
            end.startOf(getSmallestDurationUnit(dur)).minusMillis(toleranceMs)
        } else {
            end.minusMillis(toleranceMs)
        }
    }

    // A fresh ticket, or one past its validation window, needs a new PUNCH; inside the window a
    // TRANSFER is used while transfers remain or are unlimited. E.g. 1 remaining gives TRANSFER, 0
    // or a negative count gives PUNCH; a null validationEndDate means the window never closes.
    private fun computeValidationNextType(
        state: ITorrolixWalletAlgorithmState,
        now: DateTime = DateTime(),
    ): ITorrolixTicketWalletAlgorithmContractEventType {
        if (state.validationStartDate == null)
            // Le billet n'a pas encore été utilisé pour monter
            return ITorrolixTicketWalletAlgorithmContractEventType.PUNCH

        // Strictly before now, so at exactly the end instant the window is still open.
        if (
            state.validationEndDate != null &&
            state.validationEndDate!!.compareTo(now) < 0
        )
            // le temps de validabilité du billet est dépassé
            return ITorrolixTicketWalletAlgorithmContractEventType.PUNCH

        if (state.validationRemainingTransfers == null)
        // il y a un nombre de transfert illimité, on marque un transfert
            return ITorrolixTicketWalletAlgorithmContractEventType.TRANSFER

        if (state.validationRemainingTransfers!! > 0)
        // il reste des transfert, on marque un transfert
            return ITorrolixTicketWalletAlgorithmContractEventType.TRANSFER

        // dans tous les autres cas on marque un pointage
        return ITorrolixTicketWalletAlgorithmContractEventType.PUNCH
    }

    // punchDuration is in minutes, e.g. a punch at 10:00 with 60 gives a window ending
    // 10:59:59.999.
    private fun computeStateValidationEndDate(
        validationStartDate: DateTime?,
        config: ITorrolixWalletAlgorithmProtoV2Settings,
    ): DateTime? {
        if (validationStartDate == null) return null
        if (config.punchDuration == null) return null
        val dur = config.punchDuration!!
        return validationStartDate.plusMinutes(dur).minusMillis(1)
    }

    // Null means unlimited transfers. The count can go negative, e.g. a maximum of 2 with 3
    // accounted gives -1, which computeValidationNextType treats like 0.
    private fun computeStateRemainingTransfers(
        ticket: ITorrolixWalletAlgorithmProtoV2Ticket,
        config: ITorrolixWalletAlgorithmProtoV2Settings,
    ): Int? {
        if (config.transferMaxNumber == null) return null
        val maxTransfers = if (config.transferMaxNumber != null) config.transferMaxNumber!! else 0
        val transferAccountedValue = if (ticket.transferAccountedValue != null) ticket.transferAccountedValue else 0
        return maxTransfers - transferAccountedValue!!
    }

    // Same rule for punches: null means unlimited, and punchMaxNumber 10 with 4 accounted leaves
    // 6.
    private fun computeStateRemainingPunches(
        ticket: ITorrolixWalletAlgorithmProtoV2Ticket,
        config: ITorrolixWalletAlgorithmProtoV2Settings,
    ): Int? {
        if (config.punchMaxNumber == null) return null
        val maxPunches = config.punchMaxNumber!!
        val punchAccountedValue = if (ticket.punchAccountedValue != null) ticket.punchAccountedValue else 0
        return maxPunches - punchAccountedValue!!
    }

    // Same computation as the validation window, using inspectionDuration minutes.
    private fun computeStateInspectionEndDate(
        validationStartDate: DateTime?,
        config: ITorrolixWalletAlgorithmProtoV2Settings,
    ): DateTime? {
        if (validationStartDate == null) return null
        if (config.inspectionDuration == null) return null
        val dur = config.inspectionDuration!!
        return validationStartDate.plusMinutes(dur).minusMillis(1)
    }

    override fun check(
        config: ITorrolixWalletAlgorithmProtoV2Config,
        ticket: ITorrolixWalletAlgorithmProtoV2Ticket,
        context: ITorrolixWalletAlgorithmContext,
    ): Single<ITorrolixWalletAlgorithmResponse<ITorrolixWalletAlgorithmProtoV2ContractEventInformation>> {

        // Each matching rule replaces the whole settings object rather than merging fields, so the
        // last match wins: if rules A and B both match, only B's overrides apply. A matching rule
        // must have non-null overrides.
        var settings = config.settings
        config.rules?.forEach {
            if (validateRule(it, context)) {
                settings = it.overrides!!
            }
        }
        return checkTicketValidabilityGivenOverridenConfig(ticket, settings, context)
    }

    override fun lookup(
        config: ITorrolixWalletAlgorithmProtoV2Config,
        ticket: ITorrolixWalletAlgorithmProtoV2Ticket,
        date: DateTime,
    ): ITorrolixWalletAlgorithmState {
        // The date argument and the rules are ignored: state always comes from the base settings.
        return computeState(ticket, config.settings)
    }

    // A PUNCH opens a new validation: it updates punch counters and last-punch fields, then resets
    // all transfer tracking so the allowed transfers are available again.
    override fun append(
        ticket: ITorrolixWalletAlgorithmProtoV2Ticket,
        event: ITorrolixTicketWalletAlgorithmContractEvent<ITorrolixWalletAlgorithmProtoV2ContractEventInformation>
    ): ITorrolixWalletAlgorithmProtoV2Ticket {

        // Only ensures offlineUpdates is non-null; nothing here adds to it.
        if (ticket.offlineUpdates == null) {
            ticket.offlineUpdates = emptyList()
        }

        if (event.type == ITorrolixTicketWalletAlgorithmContractEventType.PUNCH) {
            if (ticket.firstPunchAt == null) {
                // Only the first punch is kept, which computeContractStartDate falls back to when
                // no start date is set.
                ticket.firstPunchAt = event.occurredAt.toIsoString()
            }
            // A PUNCH event without information is accounted.
            if (event.information?.unaccounted != true) {
                // An accounted punch both consumes punches and restarts the window checked through
                // punchAccountingLimitPeriod.
                ticket.punchAccountedValue = sumEventValue(ticket.punchAccountedValue ?: 0, event)
                ticket.lastAccountedPunchAt = event.occurredAt.toIsoString()
            }
            ticket.lastPunchAt = event.occurredAt.toIsoString()
            ticket.lastPunchInformation = event.information
            // Kotlin's toString on a nullable yields the text null when the location or key is
            // absent; check 6 compares these strings with the context.
            ticket.lastPunchLocationLineCode = event.location?.get("lineCode").toString()
            ticket.lastPunchLocationTripDirection = event.location?.get("direction").toString()

            // Transfers count from the latest punch, so remaining transfers return to
            // transferMaxNumber.
            ticket.transferAccountedValue = 0
            ticket.lastTransferAt = null
            ticket.lastTransferInformation = null
            ticket.lastTransferLocationLineCode = null
            ticket.lastTransferLocationTripDirection = null
        }

        if (event.type == ITorrolixTicketWalletAlgorithmContractEventType.TRANSFER) {
            // Weighted by passengers like punches, e.g. a transfer for 2 adds 2; an unaccounted
            // transfer adds nothing.
            ticket.transferAccountedValue = sumEventValue(ticket.transferAccountedValue ?: 0, event)
            ticket.lastTransferAt = event.occurredAt.toIsoString()
            ticket.lastTransferInformation = event.information
            ticket.lastTransferLocationLineCode = event.location?.get("lineCode").toString()
            ticket.lastTransferLocationTripDirection = event.location?.get("direction").toString()
        }

        return ticket
    }

    // No information counts as one passenger, an unaccounted event adds nothing, and missing
    // passengers count as 1; e.g. base 3 with 2 passengers gives 5.
    private fun sumEventValue(base: Int, event: ITorrolixTicketWalletAlgorithmContractEvent<ITorrolixWalletAlgorithmProtoV2ContractEventInformation>): Int {
        return event.information?.let {
            if (it.unaccounted) {
                base
            } else {
                base + (it.passengers ?: 1)
            }
        }  ?: base + (1)
    }

    // Joda numbers Monday 1 to Sunday 7, so Monday maps to index 0 of weekDayIndexProtoV2.
    private fun getWeekDayFromDate(date: DateTime): ITorrolixWalletAlgorithmProtoV2WeekDay {
        // getDayOfWeek() commence à 1, la liste à 0
        return weekDayIndexProtoV2[date.getDayOfWeek() - 1]
    }

    // Matches when any range contains the context date; an empty list never matches.
    private fun validateDateBetweenRule(ruleOptionValues: List<Pair<String, String>>, context: ITorrolixWalletAlgorithmContext): Boolean {
        // Si aucune date n'est indiquée dans le context, impossible de valider la règle
        if (context.date == null) {
            return false
        }

        val contextDate = DateTime(context.date!!)
        return ruleOptionValues.any { isDateInRange(contextDate, it) }
    }

    private fun isDateInRange(date: DateTime, dateRange: Pair<String, String>): Boolean {
        // Compares the yyyy-MM-dd prefix as text, which orders like the dates; the first bound is
        // inclusive, the second exclusive.
        val shortDateFormat = date.toString().substring(0, 10)
        return shortDateFormat.compareTo(dateRange.first) >= 0 && shortDateFormat.compareTo(dateRange.second) < 0
    }

    // Same as the date rule, applied to the time of day.
    private fun validateTimeBetweenRule(ruleOptionValues: List<Pair<String, String>>, context: ITorrolixWalletAlgorithmContext): Boolean {
        // Si aucune date n'est indiquée dans le context, impossible de valider la règle
        if (context.date == null) {
            return false
        }

        val contextDate = DateTime(context.date!!)
        return ruleOptionValues.any { isTimeInRange(contextDate, it) }
    }

    private fun isTimeInRange(date: DateTime, timeRange: Pair<String, String>): Boolean {
        // Characters 11 to 18 hold HH:mm:ss. A range whose end sorts before its start wraps
        // midnight and is tested as the complement of the span between them: (22:00:00, 06:00:00)
        // checks 06:00:00 to 22:00:00, so 23:30:00 matches, 12:00:00 does not and both bounds are
        // excluded, while a normal range includes both.
        val shortTimeFormat = date.toString().substring(11, 19)
        val nightTime = timeRange.second.compareTo(timeRange.first) < 0
        val min = if (nightTime) timeRange.second else timeRange.first
        val max = if (nightTime) timeRange.first else timeRange.second
        var result = shortTimeFormat.compareTo(min) >= 0 && shortTimeFormat.compareTo(max) <= 0
        if (nightTime) {
            result = !result
        }
        return result
    }

    // Date and time ranges get their own checks, weekDay is derived from context.date, and any
    // other key matches when the value readInstanceProperty returns for it is among the option's
    // values; a null value never matches.
    private fun validateRuleOption(ruleOptionKey: String, ruleOptionValues: List<Any>, context: ITorrolixWalletAlgorithmContext): Boolean {
        if (ruleOptionKey === "dateBetween") {
            return validateDateBetweenRule(ruleOptionValues.toPair(), context)
        }
        if (ruleOptionKey === "timeBetween") {
            return validateTimeBetweenRule(ruleOptionValues.toPair(), context)
        }

        val currentRuleOptionValue = readInstanceProperty<Any>(context, ruleOptionKey)
        // For weekDay the value read above is replaced by the day computed from context.date.
        val updatedRuleOptionValue = if (ruleOptionKey === "weekDay") {
            // Si aucune date n'est indiquée dans le context, impossible de valider la règle
            if (context.date == null) {
                return false
            } else {
                getWeekDayFromDate(DateTime(context.date!!))
            }
        } else {
            currentRuleOptionValue
        }
        return updatedRuleOptionValue != null && ruleOptionValues.contains(updatedRuleOptionValue)
    }

    // Options are the declared fields of the rule's runtime class minus overrides; each set value
    // must be a list. Null options are ignored, so a rule with none set matches every context.
    private fun validateRule(rule: ITorrolixWalletAlgorithmProtoV2Rule, context: ITorrolixWalletAlgorithmContext): Boolean {
        val ruleOptionsKey = rule.javaClass.declaredFields

        ruleOptionsKey.forEach { ruleOptionKey ->
            if (ruleOptionKey.name != "overrides") {
                rule.value(ruleOptionKey.name)?.let {
                    @Suppress("UNCHECKED_CAST")
                    if (!validateRuleOption(ruleOptionKey.name, it as List<Any>, context)) {
                        // The first failing option ends the check; later options are not
                        // evaluated.
                        return false
                    }
                }
            }
        }
        return true
    }

}

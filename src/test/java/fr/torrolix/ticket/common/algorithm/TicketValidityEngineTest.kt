/*
 * Exercises the offline ticket algorithms ProtoV1Algorithm, ProtoV2Algorithm and ProtoV3Algorithm
 * through the three calls the app chains. check judges a ticket against a config and a context
 * (date, passengers, line, direction) and returns a Single response carrying either an event type
 * with its information or an error code. append folds an event into the ticket, and lookup derives
 * state such as remaining punches and end dates at a given time. V1 and V2 tickets are data
 * objects copied with changes, while V3 tickets are passed as Gson JSON strings. Times come from
 * at() as minute offsets from 10:00 UTC on a Monday, with both default time zones forced to UTC
 * around each test so day and week cut-offs fall on UTC midnight.
 */
package fr.torrolix.ticket.common.algorithm

import com.google.gson.Gson
import fr.torrolix.ticket.common.algorithm.ITorrolixTicketWalletAlgorithmContractEventType.PUNCH
import fr.torrolix.ticket.common.algorithm.ITorrolixTicketWalletAlgorithmContractEventType.TRANSFER
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV1Config
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV1Rule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV1Settings
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV1Ticket
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV1WeekDay
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV2Config
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV2ContractEventInformation
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV2Rule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV2Settings
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV2Ticket
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV2WeekDay
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3Config
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ContractEventInformation
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule.ITorrolixWalletAlgorithmProtoV3ConfigIntervalAvailabilityRule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule.ITorrolixWalletAlgorithmProtoV3ConfigOperationAvailabilityRule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule.ITorrolixWalletAlgorithmProtoV3ConfigRecurrenceAvailabilityRule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3Rule
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3Settings
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3Ticket
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3WeekDay
import fr.torrolix.ticket.common.model.OperationSpans
import io.reactivex.Single
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.TimeZone

/** Offline ticket-validity engine (job J34): check, append and lookup of the three algorithms. */
class TicketValidityEngineTest {

    // ---- shared builders ----
    private val savedJoda = DateTimeZone.getDefault()
    /**
     * Both are read when JUnit builds the instance, which happens before the Before hook runs, so
     * they hold the zones to restore.
     */
    private val savedJava = TimeZone.getDefault()

    /**
     * Joda and java.util each keep their own default zone, so both are set, and the local-day
     * cut-offs in the expected values then match UTC.
     */
    @Before fun utc() { DateTimeZone.setDefault(DateTimeZone.UTC); TimeZone.setDefault(TimeZone.getTimeZone("UTC")) }
    /**
     * Restoring keeps the forced UTC zone from leaking into later tests in the same JVM.
     */
    @After fun restore() { DateTimeZone.setDefault(savedJoda); TimeZone.setDefault(savedJava) }

    /** 2024-03-04 is a Monday. */
    private fun at(minutes: Int = 0, time: String = "10:00") =
        DateTime("2024-03-04T${time}:00Z").plusMinutes(minutes).toString()

    /**
     * The same line and direction fill both the plain and the location fields, so the test holds
     * whichever pair an algorithm reads.
     */
    private fun ctx(date: String?, passengers: Int? = null, line: String? = null, dir: String? = null) =
        ITorrolixWalletAlgorithmContext(direction = dir, line = line, locationDirection = dir, locationLineCode = line,
            passengers = passengers, date = date)

    /**
     * Ids are fixed; the line goes into the event map under lineKey, which V3's punch test sets to
     * "lineCode" while the other tests use "line".
     */
    private fun <I> event(type: ITorrolixTicketWalletAlgorithmContractEventType?, date: String, info: I?, line: String = "L1", dir: String = "A",
                          lineKey: String = "line") =
        ITorrolixTicketWalletAlgorithmContractEvent(type, info, DateTime(date).toDate(), "e", "c",
            mutableMapOf<String, Any>(lineKey to line, "direction" to dir), null)

    /**
     * Blocks on the Single and returns the response's error code, null when the check passed.
     */
    private fun <I> Single<ITorrolixWalletAlgorithmResponse<I>>.error() = blockingGet().error

    private fun v1(s: ITorrolixWalletAlgorithmProtoV1Settings, vararg rules: ITorrolixWalletAlgorithmProtoV1Rule) =
        ITorrolixWalletAlgorithmProtoV1Config(s, rules.toMutableList())

    /**
     * The time pair is wrapped once more, so the rule gets a single start and end range; every
     * other positional field is null.
     */
    private fun v1Rule(s: ITorrolixWalletAlgorithmProtoV1Settings, weekDay: List<ITorrolixWalletAlgorithmProtoV1WeekDay>? = null,
                       time: List<String>? = null) =
        ITorrolixWalletAlgorithmProtoV1Rule(null, null, null, null, null, null, null, null, null, null, null,
            time?.let { listOf(it) }, weekDay, s)

    /**
     * at(-600) is 10:00 minus ten hours, the midnight that starts the base Monday, well before the
     * times the tests check.
     */
    private fun v1Ticket() = ITorrolixWalletAlgorithmProtoV1Ticket(id = "t", blueprint = "b", owner = "o",
        issuedAt = at(-600), updatedAt = at(-600))

    private fun v2(s: ITorrolixWalletAlgorithmProtoV2Settings, vararg rules: ITorrolixWalletAlgorithmProtoV2Rule) =
        ITorrolixWalletAlgorithmProtoV2Config(s, rules.toMutableList())

    private fun v2Rule(s: ITorrolixWalletAlgorithmProtoV2Settings, weekDay: List<ITorrolixWalletAlgorithmProtoV2WeekDay>? = null,
                       time: List<String>? = null) =
        ITorrolixWalletAlgorithmProtoV2Rule(null, null, null, null, null, null, null, null, null, null, null,
            time?.let { listOf(it) }, weekDay, s)

    /**
     * Same positional layout as the V3 ticket below, with issue and update times at midnight of
     * the base day.
     */
    private fun v2Ticket() = ITorrolixWalletAlgorithmProtoV2Ticket(
        "t", null, "b", "o", null, null, null, null, null, null, null, null, null, null, null, null, null, null,
        null, at(-600), at(-600), null, null, null)

    /**
     * The edit lambda sets mutable properties before Gson serialises the ticket, because the V3
     * algorithm takes the ticket as a JSON string.
     */
    private fun v3Ticket(edit: ITorrolixWalletAlgorithmProtoV3Ticket.() -> Unit = {}): String =
        Gson().toJson(ITorrolixWalletAlgorithmProtoV3Ticket(
            "t", null, "b", "o", null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, at(-600), at(-600), null, null, null).apply(edit))

    private fun v3(s: ITorrolixWalletAlgorithmProtoV3Settings, vararg rules: ITorrolixWalletAlgorithmProtoV3Rule) =
        ITorrolixWalletAlgorithmProtoV3Config(s, rules.toList())

    /**
     * Only validationAllowed is set; each test copies this with the limits it needs.
     */
    private val validable = ITorrolixWalletAlgorithmProtoV3Settings(validationAllowed = true)

    // ---- the job as the app runs it ----

    @Test
    fun checkThenAppendThenLookupGivesNewState() {
        val algo = ProtoV3Algorithm()
        val config = v3(validable.copy(validationPunchMax = 10, validationPunchDuration = 60,
            validationPunchAccounted = true, validationPassengerMax = 4))
        // Two passengers against a maximum of four, with punches accounted.
        val response = algo.check(config, v3Ticket(), ctx(at(), passengers = 2)).blockingGet()
        assertTrue(response.isValidable)

        val ticket = algo.append(v3Ticket(), event(response.eventType, at(), response.eventInformation))
        val state = algo.lookup(config, ticket, DateTime(at(5)))

        // Ten punches minus the 2 passengers of the single punch leaves 8.
        assertEquals(8, state.validationRemainingPunches)
        assertEquals(DateTime(at()).millis, state.validationStartDate!!.millis)
        // The validation window runs 60 minutes from the punch, and its end is the last
        // millisecond inside it, hence the minus one.
        assertEquals(DateTime(at(60)).millis - 1, state.validationEndDate!!.millis)
    }

    // ---- ProtoV1 ----

    private val v1Ok = ITorrolixWalletAlgorithmProtoV1Settings(ticketValidable = true)

    @Test
    fun v1TransferInsidePunchDurationAndPunchAfterIt() {
        // One transfer used of two allowed, and the last punch at the base time.
        val config = v1(v1Ok.copy(punchDuration = 60, transferMaxNumber = 2))
        val ticket = v1Ticket().copy(lastPunchAt = at(), transferCount = 1)
        // 30 minutes after the punch is inside the 60-minute window, so a transfer; 61 minutes is
        // past it, so a new punch.
        assertEquals(TRANSFER, ProtoV1Algorithm().check(config, ticket, ctx(at(30))).blockingGet().eventType)
        assertEquals(PUNCH, ProtoV1Algorithm().check(config, ticket, ctx(at(61))).blockingGet().eventType)
    }

    @Test
    fun v1FreshTicketCountsItsFirstPunchAndTransfer() {
        val config = v1(v1Ok.copy(punchMaxNumber = 10, punchDuration = 60, transferMaxNumber = 2))
        val punched = ProtoV1Algorithm().append(v1Ticket(), event<Any>(PUNCH, at(), null))
        // One punch of ten leaves 9.
        assertEquals(9, ProtoV1Algorithm().lookup(config, punched, DateTime(at(5))).validationRemainingPunches)
        // transferCount is cleared first so the transfer counts from nothing: two allowed minus
        // one leaves 1.
        val transferred = ProtoV1Algorithm().append(punched.copy(transferCount = null), event<Any>(TRANSFER, at(10), null))
        assertEquals(1, ProtoV1Algorithm().lookup(config, transferred, DateTime(at(15))).validationRemainingTransfers)
    }

    @Test
    fun v1WeekDayRuleOverridesSettingsOnlyOnThatDay() {
        // The settings are not validable; only the Monday rule makes the ticket validable, and
        // adding 24 * 60 minutes moves the context to Tuesday. V1 reports the refusal as
        // CONTRACT_SETTINGS, while V2 and V3 use CONTRACT_SETTINGS_NOT_VALIDABLE.
        val config = v1(ITorrolixWalletAlgorithmProtoV1Settings(), v1Rule(v1Ok, weekDay = listOf(ITorrolixWalletAlgorithmProtoV1WeekDay.MONDAY)))
        assertTrue(ProtoV1Algorithm().check(config, v1Ticket(), ctx(at())).blockingGet().isValidable)
        assertEquals("CONTRACT_SETTINGS", ProtoV1Algorithm().check(config, v1Ticket(), ctx(at(24 * 60))).error())
    }

    @Test
    fun v1TimeBetweenRuleWrapsMidnight() {
        // The range starts at 22:00 and ends at 06:00, so it spans midnight: 23:00 falls inside,
        // noon outside.
        val config = v1(ITorrolixWalletAlgorithmProtoV1Settings(), v1Rule(v1Ok, time = listOf("22:00:00", "06:00:00")))
        assertTrue(ProtoV1Algorithm().check(config, v1Ticket(), ctx(at(time = "23:00"))).blockingGet().isValidable)
        assertFalse(ProtoV1Algorithm().check(config, v1Ticket(), ctx(at(time = "12:00"))).blockingGet().isValidable)
    }

    @Test
    fun v1PunchesLeftEmpty() {
        val config = v1(v1Ok.copy(punchMaxNumber = 2))
        // Two punches used of a maximum of two.
        assertEquals("CONTRACT_PUNCHES_LEFT_EMPTY",
            ProtoV1Algorithm().check(config, v1Ticket().copy(punchCount = 2), ctx(at())).error())
    }

    @Test
    fun v1TooManyPassengers() {
        val config = v1(v1Ok.copy(validationMaxPassengers = 2))
        // Three passengers against a maximum of two.
        assertEquals("CONTRACT_PASSENGERS_EXCEEDED", ProtoV1Algorithm().check(config, v1Ticket(), ctx(at(), passengers = 3)).error())
    }

    @Test
    fun v1ContractStartLater() {
        // The contract starts an hour after the context time.
        val ticket = v1Ticket().copy(startingAt = at(60))
        assertEquals("CONTRACT_START_DATE_LATER", ProtoV1Algorithm().check(v1(v1Ok), ticket, ctx(at())).error())
    }

    @Test
    fun v1ContractEndFromDurationAfterFirstPunchExceeded() {
        val ticket = v1Ticket().copy(firstPunchAt = at())
        val config = v1(v1Ok.copy(ticketDuration = 90))
        // The context is 91 minutes after the first punch, against a ticketDuration of 90.
        assertEquals("CONTRACT_END_DATE_EXCEEDED", ProtoV1Algorithm().check(config, ticket, ctx(at(91))).error())
    }

    @Test
    fun v1BlockedContract() {
        val ticket = v1Ticket().copy(blockedAt = at(-60))
        // Blocked an hour before the context time.
        assertEquals("CONTRACT_BLOCKED", ProtoV1Algorithm().check(v1(v1Ok), ticket, ctx(at())).error())
    }

    @Test
    fun v1BacktrackForbiddenOnSameLineOtherDirection() {
        // Last punch on line L1 going A; the check asks for L1 going B, the reverse trip on the
        // same line.
        val ticket = v1Ticket().copy(lastPunchLine = "L1", lastPunchDirection = "A")
        val config = v1(v1Ok.copy(validationCourseBackTrackForbidden = true))
        assertEquals("CONTRACT_BACKTRACK_FORBIDDEN",
            ProtoV1Algorithm().check(config, ticket, ctx(at(), line = "L1", dir = "B")).error())
        // a transfer on another line leaves the punch's line and direction for the backtrack check
        val transferred = ProtoV1Algorithm().append(ticket, event<Any>(TRANSFER, at(), null, line = "L2", dir = "B"))
        // After a transfer to L2 going B, L1 going B is still refused, so the append left the
        // punch's line and direction in place.
        assertEquals("CONTRACT_BACKTRACK_FORBIDDEN",
            ProtoV1Algorithm().check(config, transferred, ctx(at(5), line = "L1", dir = "B")).error())
    }

    @Test
    fun v1AndV2BlockedIsJudgedAtTheContextDate() {
        // blockedAt lies an hour after the context date, so neither V1 nor V2 treats the ticket as
        // blocked yet.
        assertTrue(ProtoV1Algorithm().check(v1(v1Ok), v1Ticket().copy(blockedAt = at(60)), ctx(at())).blockingGet().isValidable)
        assertTrue(ProtoV2Algorithm().check(v2(v2Ok), v2Ticket().copy(blockedAt = at(60)), ctx(at())).blockingGet().isValidable)
    }

    // ---- ProtoV2 ----

    private val v2Ok = ITorrolixWalletAlgorithmProtoV2Settings(ticketValidable = true)

    @Test
    fun v2TransferInsidePunchDurationAndPunchAfterIt() {
        val config = v2(v2Ok.copy(punchDuration = 60, transferMaxNumber = 1))
        val ticket = v2Ticket().copy(lastPunchAt = at())
        // At exactly 60 minutes V2 expects a punch, so its transfer window excludes its end.
        assertEquals(TRANSFER, ProtoV2Algorithm().check(config, ticket, ctx(at(59))).blockingGet().eventType)
        assertEquals(PUNCH, ProtoV2Algorithm().check(config, ticket, ctx(at(60))).blockingGet().eventType)
    }

    @Test
    fun v2WeekDayRuleOverridesSettingsOnlyOnThatDay() {
        val config = v2(ITorrolixWalletAlgorithmProtoV2Settings(), v2Rule(v2Ok, weekDay = listOf(ITorrolixWalletAlgorithmProtoV2WeekDay.MONDAY)))
        assertTrue(ProtoV2Algorithm().check(config, v2Ticket(), ctx(at())).blockingGet().isValidable)
        assertEquals("CONTRACT_SETTINGS_NOT_VALIDABLE", ProtoV2Algorithm().check(config, v2Ticket(), ctx(at(24 * 60))).error())
    }

    @Test
    fun v2TimeBetweenRuleWrapsMidnight() {
        val config = v2(ITorrolixWalletAlgorithmProtoV2Settings(), v2Rule(v2Ok, time = listOf("22:00:00", "06:00:00")))
        assertTrue(ProtoV2Algorithm().check(config, v2Ticket(), ctx(at(time = "23:00"))).blockingGet().isValidable)
        assertFalse(ProtoV2Algorithm().check(config, v2Ticket(), ctx(at(time = "12:00"))).blockingGet().isValidable)
    }

    @Test
    fun v2PunchesLeftEmpty() {
        // punchAccountedValue 2 reaches punchMaxNumber 2.
        val config = v2(v2Ok.copy(punchMaxNumber = 2, punchAccounted = true))
        assertEquals("CONTRACT_PUNCHES_LEFT_EMPTY",
            ProtoV2Algorithm().check(config, v2Ticket().copy(punchAccountedValue = 2), ctx(at())).error())
        // punches are counted unless punchAccounted is false
        assertEquals("CONTRACT_PUNCHES_LEFT_EMPTY",
            ProtoV2Algorithm().check(v2(v2Ok.copy(punchMaxNumber = 2)), v2Ticket().copy(punchAccountedValue = 2), ctx(at())).error())
    }

    @Test
    fun v2PunchInsideAccountingLimitPeriodIsUnaccountedAndNotCounted() {
        val algo = ProtoV2Algorithm()
        val config = v2(v2Ok.copy(punchMaxNumber = 2, punchAccounted = true, punchAccountingLimitPeriod = "PT1H"))
        // The last accounted punch is 30 minutes back, inside the PT1H limit period, so the new
        // punch is unaccounted.
        val ticket = v2Ticket().copy(punchAccountedValue = 2, lastAccountedPunchAt = at(-30))
        val response = algo.check(config, ticket, ctx(at())).blockingGet()
        assertTrue(response.eventInformation!!.unaccounted)
        // The unaccounted punch leaves punchAccountedValue at 2 after append.
        assertEquals(2, algo.append(ticket, event(response.eventType, at(), response.eventInformation)).punchAccountedValue)
    }

    @Test
    fun v2TooManyPassengers() {
        val config = v2(v2Ok.copy(validationMaxPassengers = 2))
        // Three passengers against a maximum of two.
        assertEquals("CONTRACT_PASSENGERS_EXCEEDED", ProtoV2Algorithm().check(config, v2Ticket(), ctx(at(), passengers = 3)).error())
    }

    @Test
    fun v2NegativePassengers() {
        // A negative count has its own error code, distinct from exceeding the maximum.
        assertEquals("CONTRACT_PASSENGERS_INVALID_NUMBER",
            ProtoV2Algorithm().check(v2(v2Ok), v2Ticket(), ctx(at(), passengers = -1)).error())
    }

    @Test
    fun v2TransferWithMorePassengersThanLastPunch() {
        val config = v2(v2Ok.copy(punchDuration = 60, transferMaxNumber = null, validationMaxPassengers = 5))
        // The last punch carried 2 passengers; with no transfer limit, the transfer 10 minutes
        // later is refused only because 3 exceed those 2.
        val ticket = v2Ticket().copy(lastPunchAt = at(), lastPunchInformation = ITorrolixWalletAlgorithmProtoV2ContractEventInformation(2))
        assertEquals("CONTRACT_TRANSFER_PASSENGERS_EXCEEDED",
            ProtoV2Algorithm().check(config, ticket, ctx(at(10), passengers = 3)).error())
    }

    @Test
    fun v2PunchWithMorePassengersThanPunchesLeft() {
        // Three punches with one used leaves two, fewer than the three passengers.
        val config = v2(v2Ok.copy(punchMaxNumber = 3, validationMaxPassengers = 5))
        assertEquals("CONTRACT_PUNCHES_PASSENGERS_EXCEEDED",
            ProtoV2Algorithm().check(config, v2Ticket().copy(punchAccountedValue = 1), ctx(at(), passengers = 3)).error())
    }

    @Test
    fun v2ContractStartLater() {
        val config = v2(v2Ok.copy(ticketStartingAt = at(60)))
        assertEquals("CONTRACT_START_DATE_LATER", ProtoV2Algorithm().check(config, v2Ticket(), ctx(at())).error())
        // without a context date the check is made now
        val tomorrow = v2(v2Ok.copy(ticketStartingAt = DateTime.now().plusDays(1).toString()))
        // The start is a day after the current time, so it is still later when the context carries
        // no date.
        assertEquals("CONTRACT_START_DATE_LATER", ProtoV2Algorithm().check(tomorrow, v2Ticket(), ctx(null)).error())
    }

    @Test
    fun v2ContractEndCappedPeriodExceeded() {
        // P1D capped from 10:00 on the 4th ends at the end of the 4th, not 10:00 on the 5th.
        val config = v2(v2Ok.copy(ticketDurationDefinition = "P1D", ticketDurationCapped = true))
        val ticket = v2Ticket().copy(firstPunchAt = at())
        // The end is one millisecond before the next UTC midnight, so a check at that midnight is
        // already past it.
        assertEquals(DateTime("2024-03-05T00:00:00Z").millis - 1, ProtoV2Algorithm().lookup(config, ticket).contractEndDate!!.millis)
        assertEquals("CONTRACT_END_DATE_EXCEEDED", ProtoV2Algorithm().check(config, ticket, ctx("2024-03-05T00:00:00Z")).error())
    }

    @Test
    fun v2BlockedContract() {
        val ticket = v2Ticket().copy(blockedAt = at(-60))
        assertEquals("CONTRACT_BLOCKED", ProtoV2Algorithm().check(v2(v2Ok), ticket, ctx(at())).error())
    }

    @Test
    fun v2BacktrackForbiddenOnSameLineOtherDirection() {
        val ticket = v2Ticket().copy(lastPunchLocationLineCode = "L1", lastPunchLocationTripDirection = "A")
        // V2 reads the last punch's line and direction from its location fields.
        val config = v2(v2Ok.copy(validationCourseBackTrackForbidden = true))
        assertEquals("CONTRACT_BACKTRACK_FORBIDDEN",
            ProtoV2Algorithm().check(config, ticket, ctx(at(), line = "L1", dir = "B")).error())
    }

    // ---- ProtoV3: availability, and what differs from V2 ----

    @Test
    fun v3IntervalAvailability() {
        // Available from one hour to two hours after the base time.
        val rule = ITorrolixWalletAlgorithmProtoV3ConfigIntervalAvailabilityRule(at(60), at(120))
        val config = v3(validable.copy(availabilities = listOf(rule)))
        // At the base time the interval has not begun.
        assertEquals("CONTRACT_AVAILABILITY_NOT_ONGOING", ProtoV3Algorithm().check(config, v3Ticket(), ctx(at())).error())
        assertEquals(DateTime(at(60)).millis, ProtoV3Algorithm().lookup(config, v3Ticket(), DateTime(at())).availabilityNextDate!!.millis)
        val inside = ProtoV3Algorithm().lookup(config, v3Ticket(), DateTime(at(90)))
        assertEquals(true, inside.availabilityOngoing)
        // Unlike the recurrence rule below, the interval's until date equals its end exactly, with
        // no millisecond taken off.
        assertEquals(DateTime(at(120)).millis, inside.availabilityUntilDate!!.millis)
    }

    @Test
    fun v3RecurrenceAvailability() {
        // Every day from 08:00 for two hours.
        val rule = ITorrolixWalletAlgorithmProtoV3ConfigRecurrenceAvailabilityRule("RRULE:FREQ=DAILY", "PT2H",
            "2024-03-01T08:00:00Z", null)
        val config = v3(validable.copy(availabilities = listOf(rule)))
        // 09:00 is inside the 08:00 to 10:00 occurrence of the base day.
        val inside = ProtoV3Algorithm().lookup(config, v3Ticket(), DateTime(at(time = "09:00")))
        assertEquals(true, inside.availabilityOngoing)
        // The occurrence ends at 10:00, reported as its last millisecond.
        assertEquals(DateTime(at(time = "10:00")).millis - 1, inside.availabilityUntilDate!!.millis)
        val after = ProtoV3Algorithm().lookup(config, v3Ticket(), DateTime(at(time = "11:00")))
        assertEquals(false, after.availabilityOngoing)
        // At 11:00 the day's occurrence is over, so the next one is 08:00 on the following day, 24
        // * 60 minutes later.
        assertEquals(DateTime(at(24 * 60, time = "08:00")).millis, after.availabilityNextDate!!.millis)
    }

    @Test
    fun v3BlockedIsJudgedAtTheContextDate() {
        val ticket = v3Ticket { blockedAt = at(60) }
        // The block time is an hour after this context, so the ticket is still validable.
        assertTrue(ProtoV3Algorithm().check(v3(validable), ticket, ctx(at())).blockingGet().isValidable)
        // At 61 minutes the block time has passed.
        assertEquals("CONTRACT_BLOCKED", ProtoV3Algorithm().check(v3(validable), ticket, ctx(at(61))).error())
    }

    @Test
    fun v3WeekDayRuleOverridesSettingsOnlyOnThatDay() {
        // The Monday rule supplies validable settings; the config's own settings are defaults that
        // do not allow validation.
        val rule = ITorrolixWalletAlgorithmProtoV3Rule(null, null, listOf(ITorrolixWalletAlgorithmProtoV3WeekDay.MONDAY), validable)
        val config = v3(ITorrolixWalletAlgorithmProtoV3Settings(), rule)
        assertTrue(ProtoV3Algorithm().check(config, v3Ticket(), ctx(at())).blockingGet().isValidable)
        assertEquals("CONTRACT_SETTINGS_NOT_VALIDABLE", ProtoV3Algorithm().check(config, v3Ticket(), ctx(at(24 * 60))).error())
    }

    @Test
    fun v3PunchInsideIsoAccountingLimitPeriodIsUnaccounted() {
        val config = v3(validable.copy(validationPunchMax = 2, validationPunchAccounted = true,
            validationPunchAccountingLimitPeriod = "PT1H"))
        // Two accounted punches of two allowed, the last one 30 minutes back.
        val ticket = v3Ticket { punchAccountedValue = 2; lastAccountedPunchAt = at(-30) }
        // Inside the hour the punch is unaccounted, so the exhausted count does not refuse it.
        assertEquals(true, ProtoV3Algorithm().check(config, ticket, ctx(at())).blockingGet().eventInformation?.unaccounted)
        // At 31 minutes the last accounted punch is 61 minutes back, outside PT1H, so the punch
        // would count and none are left.
        assertEquals("CONTRACT_PUNCHES_LEFT_EMPTY", ProtoV3Algorithm().check(config, ticket, ctx(at(31))).error())
    }

    @Test
    fun v3AppendedPunchKeepsItsAccountingAndLine() {
        val config = v3(validable.copy(validationPunchMax = 5, validationPunchAccounted = true,
            validationPunchAccountingLimitPeriod = "PT1H", validationCourseBackTrackForbidden = true))
        // a punch without information is accounted, and starts the accounting limit period
        val ticket = ProtoV3Algorithm().append(v3Ticket(),
            event<ITorrolixWalletAlgorithmProtoV3ContractEventInformation>(PUNCH, at(), null, line = "L1", dir = "A", lineKey = "lineCode"))
        // One accounted punch of five leaves 4.
        assertEquals(4, ProtoV3Algorithm().lookup(config, ticket, DateTime(at(5))).validationRemainingPunches)
        // 30 minutes after the appended punch is within its PT1H period, so the next punch is
        // unaccounted.
        assertEquals(true, ProtoV3Algorithm().check(config, ticket, ctx(at(30), line = "L2")).blockingGet().eventInformation?.unaccounted)
        // the punch's line code is kept for the backtrack check
        assertEquals("CONTRACT_BACKTRACK_FORBIDDEN", ProtoV3Algorithm().check(config, ticket, ctx(at(5), line = "L1", dir = "B")).error())
    }

    @Test
    fun v3OperationAvailabilityCountsMinutesFromTheStartOfTheWeek() {
        // Mondays from 09:00 to 11:00
        val spans = listOf(OperationSpans(9 * 60, 11 * 60))
        val always = v3(validable.copy(operationSpans = spans,
            availabilities = listOf(ITorrolixWalletAlgorithmProtoV3ConfigOperationAvailabilityRule(null, null))))
        // Null bounds leave the rule open; the context, Monday 10:00, is minute 600, inside the
        // span.
        assertTrue(ProtoV3Algorithm().check(always, v3Ticket(), ctx(at())).blockingGet().isValidable)
        // a rule from next week: not yet available, and available at its first span
        val nextWeek = v3(validable.copy(operationSpans = spans,
            availabilities = listOf(ITorrolixWalletAlgorithmProtoV3ConfigOperationAvailabilityRule(at(7 * 24 * 60), null))))
        // The rule begins 7 * 24 * 60 = 10080 minutes after the base time, one week later, so the
        // current Monday does not count.
        assertEquals("CONTRACT_AVAILABILITY_NOT_ONGOING", ProtoV3Algorithm().check(nextWeek, v3Ticket(), ctx(at())).error())
        // The expected next date is 09:00 on the next Monday, the start of that week's span.
        assertEquals(DateTime(at(7 * 24 * 60, time = "09:00")).millis,
            ProtoV3Algorithm().lookup(nextWeek, v3Ticket(), DateTime(at())).availabilityNextDate!!.millis)
    }

    @Test
    fun v3ContractEndFromCappedIsoDurationExceeded() {
        // ISO:P1D#CAPPED runs one day from the first punch, capped to the end of that day;
        // contractGarbageAfterDuration 2 puts the garbage date two days after the contract's end.
        val config = v3(validable.copy(contractDuration = "ISO:P1D#CAPPED", contractGarbageAfterDuration = 2))
        val ticket = v3Ticket { firstPunchAt = at() }
        val state = ProtoV3Algorithm().lookup(config, ticket, DateTime(at()))
        // Contract end is one millisecond before the midnight after the first punch's day.
        assertEquals(DateTime("2024-03-05T00:00:00Z").millis - 1, state.contractEndDate!!.millis)
        // Garbage date is the same cut-off two days later.
        assertEquals(DateTime("2024-03-07T00:00:00Z").millis - 1, state.garbageDate!!.millis)
        assertEquals("CONTRACT_END_DATE_EXCEEDED",
            ProtoV3Algorithm().check(config, ticket, ctx("2024-03-05T00:00:00Z")).error())
        // a week capped ends with the week; a plain number counts milliseconds
        val week = v3(validable.copy(contractDuration = "ISO:P1W#CAPPED"))
        // The first punch falls on a Monday, so the capped week ends one millisecond before the
        // following Monday's midnight.
        assertEquals(DateTime("2024-03-11T00:00:00Z").millis - 1, ProtoV3Algorithm().lookup(week, ticket, DateTime(at())).contractEndDate!!.millis)
        val hour = v3(validable.copy(contractDuration = "3600000"))
        // 3600000 ms is one hour, so the end is 60 minutes after the first punch, less one
        // millisecond.
        assertEquals(DateTime(at(60)).millis - 1, ProtoV3Algorithm().lookup(hour, ticket, DateTime(at())).contractEndDate!!.millis)
    }

    @Test
    fun v3InspectionEndCountsFromValidationEnd() {
        // Validation lasts 60 minutes from the last punch, and inspection 30 more after it.
        val config = v3(validable.copy(validationPunchDuration = 60, inspectionDelayDuration = 30))
        val state = ProtoV3Algorithm().lookup(config, v3Ticket { lastPunchAt = at() }, DateTime(at()))
        // The validation end is 60 minutes less 1 ms; inspection adds 30 minutes and ends one more
        // millisecond early, giving 90 minutes less 2 ms.
        assertEquals(DateTime(at(90)).millis - 2, state.inspectionEndDate!!.millis)
    }

    @Test
    fun v3UnreadableTicketGivesAnErrorInsteadOfThrowing() {
        // Text that is not JSON for a V3 ticket still completes the Single, with isValidable false
        // and an error set.
        val response = ProtoV3Algorithm().check(v3(validable), "not a ticket", ctx(at())).blockingGet()
        assertFalse(response.isValidable)
        assertNotNull(response.error)
    }
}

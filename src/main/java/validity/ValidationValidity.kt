package validity

import fr.torrolix.signedticket.entities.EValidation
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat
import java.util.Date
import java.util.TimeZone

/**
 * The dates and validity of a signed ticket validation. Its timestamps are JWT-style epoch seconds
 * (milliseconds when the number is that large) or ISO-8601 date-times in the ticket's time zone;
 * a missing or unreadable one gives null.
 */
private fun EValidation.toDate(timestamp: String?): Date? {
    val value = timestamp?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    value.toLongOrNull()?.let { return Date(if (it > 100_000_000_000L) it else it * 1000) }
    return try {
        val zone = timezone?.let { DateTimeZone.forTimeZone(TimeZone.getTimeZone(it)) } ?: DateTimeZone.getDefault()
        ISODateTimeFormat.dateTimeParser().withZone(zone).parseDateTime(value).toDate()
    } catch (e: IllegalArgumentException) {
        timber.log.Timber.w(e)
        null
    }
}

/** When the ticket was issued. */
fun EValidation.getIssueDateTime(): Date? = toDate(issuedAt)

/** When the validation was made (the start of its validation window). */
fun EValidation.getValidationDateTime(): Date? = toDate(startValidationTimestamp)

/** The end of the validation window. */
fun EValidation.getEndDateTime(): Date? = toDate(endValidationTimestamp)

/** The start of the ticket's validity period. */
fun EValidation.getStartDateTime(): Date? = toDate(startPeriodTimestamp)

/** Until when the validation may be shown to an inspector: its inspection end, else its validation end. */
fun EValidation.getValidUntil(): Date? = toDate(inspectionEndDate) ?: getEndDateTime()

/** The expiry shown with the QR code: the end of the validation window, else the token's expiry. */
fun EValidation.getExpiryDate(): Date? = getEndDateTime() ?: toDate(expirationDate)

fun EValidation.isExpired(): Boolean = getExpiryDate()?.before(Date()) ?: false

/** The validation window is over. */
fun EValidation.isValidationExhausted(): Boolean = getEndDateTime()?.before(Date()) ?: false

/** The ticket's validity period (else the token) has ended: it cannot be validated again. */
fun EValidation.isValidationFinished(): Boolean = (toDate(endPeriodTimestamp) ?: toDate(expirationDate))?.before(Date()) ?: false

/** The ticket's status, read without throwing on a missing date: EXPIRED, USED or VALID. */
fun EValidation.safeTicketStatus(): String = when {
    isValidationFinished() || validationRemainCount?.toIntOrNull() == 0 -> "EXPIRED"
    isValidationExhausted() -> "USED"
    else -> "VALID"
}

/** The ticket's fare type, empty when it has none. */
fun EValidation.safeFareStatus(): String = type ?: ""

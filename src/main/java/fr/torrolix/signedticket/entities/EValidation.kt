/*
 * Gson-mapped ticket validation that extends TicketBase with validation-specific values read from
 * short JSON keys such as vfi, vid, vnd, vst, vtg and ied. Its single constructor takes every
 * value, passes the ticket-level ones to the TicketBase constructor and keeps only the six
 * validation fields itself. Some arguments are renamed on the way: issuer becomes
 * issuerUniqueIdentifier, networkId becomes networkUniqueIdentifier, and departureId and arrivalId
 * become the unique-identifier parameters. The defaults are passengers 1 and null for
 * inspectionEndDate, departure, arrival and names. @Keep stops shrinking from removing the members
 * that Gson finds by reflection.
 */
package fr.torrolix.signedticket.entities

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import model.TicketBase

@Keep
class EValidation : TicketBase {

    /**
     * These properties have no initializer, so the constructor body must assign each one. Every
     * one is nullable, because any of them may be absent from the payload.
     */
    @SerializedName("vfi")
    val tripId: String?

    @SerializedName("vid")
    val validationId: String?

    @SerializedName("vnd")
    val endValidationTimestamp: String?

    @SerializedName("vst")
    val startValidationTimestamp: String?

    @SerializedName("vtg")
    val validationTagData: String?

    @SerializedName("ied")
    val inspectionEndDate: String?

    constructor(
        tripId: String?,
        validationId: String?,
        endValidationTimestamp: String?,
        startValidationTimestamp: String?,
        validationTagData: String?,
        inspectionEndDate: String? = null,
        ticketAudience: String?,
        dailyColors: List<String?>?,
        expirationDate: String?,
        issuedAt: String?,
        issuer: String?,
        networkId: String?,
        timezone: String?,
        subject: String?,
        backgroundUrl: String?,
        ticketCode: String?,
        ticketId: String?,
        avatarUrl: String?,
        endPeriodTimestamp: String?,
        validationRemainCount: String?,
        startPeriodTimestamp: String?,
        type: String?,
        productItemName: String?,
        productId: String?,
        productItemId: String?,
        departureId: String? = null,
        arrivalId: String? = null,
        passengers: Int = 1,
        firstName: String? = null,
        lastName: String? = null,
    ) : super(
        ticketAudience = ticketAudience,
        dailyColors = dailyColors,
        expirationDate = expirationDate,
        issuedAt = issuedAt,
        issuerUniqueIdentifier = issuer,
        networkUniqueIdentifier = networkId,
        timezone = timezone,
        subject = subject,
        backgroundUrl = backgroundUrl,
        ticketCode = ticketCode,
        ticketId = ticketId,
        avatarUrl = avatarUrl,
        endPeriodTimestamp = endPeriodTimestamp,
        validationRemainCount = validationRemainCount,
        startPeriodTimestamp = startPeriodTimestamp,
        type = type,
        productItemName = productItemName,
        productItemId = productItemId,
        productId = productId,
        departureUniqueIdentifier = departureId,
        arrivalUniqueIdentifier = arrivalId,
        passengers = passengers,
        firstName = firstName,
        lastName = lastName
    ) {
        // This runs after the TicketBase constructor, so the superclass is fully set up before the
        // validation fields are stored.
        this.tripId = tripId
        this.validationId = validationId
        this.endValidationTimestamp = endValidationTimestamp
        this.startValidationTimestamp = startValidationTimestamp
        this.validationTagData = validationTagData
        this.inspectionEndDate = inspectionEndDate
    }
}

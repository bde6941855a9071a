package app.home

import com.google.gson.Gson
import app.firebase.getAppContext
import fr.torrolix.signedticket.entities.EValidation
import fr.torrolix.signedticket.helper.JWTValidator
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.getDate
import io.jsonwebtoken.Jwts
import java.util.Date

/**
 * Builds the display token of a ticket validated on the device (V2 tickets, whose server gives
 * none): the ticket's fields as the claims of an EValidation, in an unsigned JWT. The
 * presentation screen reads it through JWTValidator.verify, which accepts unsigned tokens as
 * not signature-valid. Its validation tag (the QR code's content) holds the ticket's id and code,
 * signed HS256 with the app's own secret: the tag has no key id, and JWTValidator checks such a
 * tag with that secret, not with the control key of the last signed ticket shown (cb2dKey).
 */
object ValidationTokenBuilder {

    fun createValidationToken(ticket: Ticket): String {
        val info = ticket.ticketInfo
        JWTValidator.cb2dKey = null
        val tag = JWTValidator(getAppContext()).generateHmacSha256Signature(
            Gson().toJsonTree(mapOf("ticketId" to ticket.ticketId, "ticketCode" to ticket.ticketIdentifier))
        )
        val validation = EValidation(
            tripId = info?.fleetId,
            validationId = ticket.ticketIdentifier,
            endValidationTimestamp = info?.validationEndDate,
            startValidationTimestamp = info?.validationStartDate,
            validationTagData = tag,
            inspectionEndDate = ticket.inspectionEndDate,
            ticketAudience = ticket.userId,
            dailyColors = ticket.colors,
            expirationDate = info?.ticketEndDate?.getDate()?.let { (it.time / 1000).toString() }, // JWT dates: epoch seconds
            issuedAt = (Date().time / 1000).toString(),
            issuer = null,
            networkId = ticket.networkId,
            timezone = info?.timeZone,
            subject = ticket.userId,
            backgroundUrl = ticket.backgroundImage,
            ticketCode = ticket.ticketIdentifier,
            ticketId = ticket.ticketId,
            avatarUrl = ticket.userPhoto ?: ticket.networkTicketImage,
            endPeriodTimestamp = info?.ticketEndDate,
            validationRemainCount = ticket.remainingPunches?.toString(),
            startPeriodTimestamp = info?.ticketStartDate,
            type = ticket.validationType,
            productItemName = ticket.product?.productName,
            productId = ticket.product?.productId,
            productItemId = ticket.itemId,
            passengers = ticket.passengers ?: 1,
            firstName = ticket.firstName,
            lastName = ticket.lastName
        )
        return Jwts.builder()
            .content(Gson().toJson(validation))
            .compact()
    }
}

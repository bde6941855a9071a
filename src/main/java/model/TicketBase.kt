package model

import com.google.gson.annotations.SerializedName

/** The claims every signed ticket token carries; subclasses add their own. */
open class TicketBase(
    @SerializedName("aud") val ticketAudience: String?,
    @SerializedName("dailyColors") val dailyColors: List<String?>?,
    @SerializedName("exp") val expirationDate: String?,
    @SerializedName("iat") val issuedAt: String?,
    @SerializedName("iss") val issuerUniqueIdentifier: String?,
    @SerializedName("networkId") val networkUniqueIdentifier: String?,
    @SerializedName("timezone") val timezone: String?,
    @SerializedName("sub") val subject: String?,
    @SerializedName("backgroundUrl") val backgroundUrl: String?,
    @SerializedName("ticketCode") val ticketCode: String?,
    @SerializedName("ticketId") val ticketId: String?,
    @SerializedName("avatarUrl") val avatarUrl: String?,
    @SerializedName("endPeriodTimestamp") val endPeriodTimestamp: String?,
    @SerializedName("validationRemainCount") val validationRemainCount: String?,
    @SerializedName("startPeriodTimestamp") val startPeriodTimestamp: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("productItemName") val productItemName: String?,
    @SerializedName("productItemId") val productItemId: String?,
    @SerializedName("productId") val productId: String?,
    @SerializedName("departureId") val departureUniqueIdentifier: String?,
    @SerializedName("arrivalId") val arrivalUniqueIdentifier: String?,
    @SerializedName("passengers") val passengers: Int,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
)

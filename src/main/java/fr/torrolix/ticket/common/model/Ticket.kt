/*
 * Ticket is a Parcelable data model read from JSON by Gson, using the keys in its SerializedName
 * annotations, and covering product, validation, display and origin/destination trip details.
 * Besides the constructor fields, it derives a fingerprint from the item id, plus the stops for OD
 * tickets. It combines that fingerprint with a lock status that callers must set before the first
 * read of keyFingerprint.
 */
package fr.torrolix.ticket.common.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import fr.torrolix.ticket.common.model.origindestination.ODPaidTrip
import fr.torrolix.ticket.common.model.products.Product
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only primary-constructor properties, so after unparceling lockStatus is unset
 * again and fingerprint is rebuilt by its initializer.
 */
@Parcelize
data class Ticket(
    val ticketVersion: TicketVersion? = TicketVersion.V1,
    @SerializedName("userQuantity") var userQuantity: Int?,
    @SerializedName("backgroundImage") val backgroundImage: String?,
    @SerializedName("colors") val colors: List<String>?,
    @SerializedName("itemId") val itemId: String?,
    @SerializedName("networkId") val networkId: String?,
    @SerializedName("networkTicketImage") val networkTicketImage: String?,
    @SerializedName("validBeforeStart") val isValidBeforeStart: Boolean? = true,
    @SerializedName("photoMandatory") val photoMandatory: Boolean?,
    @SerializedName("product") val product: Product?,
    @SerializedName("remainingPunches") val remainingPunches: Int?,
    @SerializedName("remainingConnections") val remainingConnections: Int?,
    @SerializedName("signature") val signature: String?,
    @SerializedName("ticketId") val ticketId: String,
    @SerializedName("ticketIdentifier") val ticketIdentifier: String?,
    @SerializedName("showRemainingValidations") val showRemainingValidations: Boolean? = false,
    @SerializedName("transportType") val transportType: String? = TransportType.BUS.value,
    @SerializedName("validationType") var validationType: String? = ValidationType.CONNECTION.value,
    @SerializedName("attestationProvider") val attestationProvider: AttestationDefaultProvider? = null,
    @SerializedName("ticketInfo") val ticketInfo: TicketInfo?,
    @SerializedName("userId") val userId: String?,
    @SerializedName("userPhoto") val userPhoto: String?,
    @SerializedName("infoText") val infoText: String? = null,
    @SerializedName("isOd") val isOD: Boolean = false,
    @SerializedName("odData") val odPaidTrip: ODPaidTrip? = null,
    @SerializedName("validationNetworkIds") val validationNetworkIds: List<String>? = null,
    @SerializedName("networkQrCodeEnabled") val networkQrCodeEnabled: Boolean?,
    @SerializedName("contractSessionCode") var contractSessionCode: String? = null,
    @SerializedName("contractDeviceCode") var contractDeviceCode: String? = null,
    @SerializedName("offlineEnabled") val offlineEnabled: Boolean = false,
    @SerializedName("displayMode") val displayMode: String? = null,
    @SerializedName("displayToken") var displayToken: String? = null,
    var passengers: Int? = null,
    val validationMaxPassengers: Int? = null,
    val transferEnabled: Boolean = false,
    val inspectionEndDate: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var displayConfig: DisplayConfig? = null
) : Parcelable {

    // Reading keyFingerprint before this is assigned throws UninitializedPropertyAccessException.
    // Being outside the constructor, it takes no part in equals, hashCode or copy.
    lateinit var lockStatus: TicketState

    // Origin/destination tickets are told apart by their stops as well as the item id
    var fingerprint: String? = if (isOD) {
        "${itemId}_${odPaidTrip?.originStop?.stopId}_${odPaidTrip?.destinationStop?.stopId}"
    } else {
        // For an OD ticket with item id A and stop ids 1 and 2 the result is A_1_2, and a missing
        // stop shows as null in the text. Here it is just itemId, which may itself be null.
        itemId
    }

    // Computed once, from the lock status at first access
    val keyFingerprint: String by lazy {
        // Later changes to lockStatus or fingerprint do not alter this value. A null fingerprint
        // is appended as the text null.
        lockStatus.value + fingerprint
    }
}

/*
 * Holds a ticket's validation dates and ticket dates as strings, plus a fleet id and a zone name.
 * Gson reads it from JSON, and it passes through a Parcel as six strings.
 */
package fr.torrolix.ticket.common.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The JSON keys endDate and startDate fill validationEndDate and validationStartDate.
 * ticketEndDate and ticketStartDate keep their JSON names.
 */
data class TicketInfo(
    @SerializedName("endDate") val validationEndDate: String?,
    @SerializedName("fleetId") val fleetId: String?,
    @SerializedName("startDate") val validationStartDate: String?,
    @SerializedName("ticketEndDate") val ticketEndDate: String?,
    @SerializedName("ticketStartDate") val ticketStartDate: String?,
    @SerializedName("timezone") val timeZone: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in declaration order, and createFromParcel reads them by position in that
     * same order, so reordering either side swaps values. Null strings round-trip as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(validationEndDate)
        parcel.writeString(fleetId)
        parcel.writeString(validationStartDate)
        parcel.writeString(ticketEndDate)
        parcel.writeString(ticketStartDate)
        parcel.writeString(timeZone)
    }

    class Creator : Parcelable.Creator<TicketInfo> {
        override fun createFromParcel(parcel: Parcel): TicketInfo {
            return TicketInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TicketInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketInfo> = Creator()
    }
}

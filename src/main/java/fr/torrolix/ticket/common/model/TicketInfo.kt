package fr.torrolix.ticket.common.model

import android.os.Parcel
import android.os.Parcelable
import oa.c_2

data class TicketInfo(
    @c_2("endDate") val validationEndDate: String?,
    @c_2("fleetId") val fleetId: String?,
    @c_2("startDate") val validationStartDate: String?,
    @c_2("ticketEndDate") val ticketEndDate: String?,
    @c_2("ticketStartDate") val ticketStartDate: String?,
    @c_2("timezone") val timeZone: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The six strings are written in declaration order. The Creator reads them back positionally
     * in that same order, so both sides must change together.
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

/*
 * Wraps a PlaceOrderBody response and makes it Parcelable, but the parcel holds only the int 1;
 * createFromParcel reads and discards it and returns a new, empty instance.
 */
package fr.torrolix.ticket.service.model

import android.os.Parcel
import android.os.Parcelable

import fr.torrolix.ticket.common.http.model.BaseResponse

class PlaceOrderResponse : BaseResponse<PlaceOrderBody>(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<PlaceOrderResponse> {
        override fun createFromParcel(parcel: Parcel): PlaceOrderResponse {
            parcel.readInt()
            return PlaceOrderResponse()
        }

        override fun newArray(size: Int): Array<PlaceOrderResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaceOrderResponse> = Creator()
    }
}

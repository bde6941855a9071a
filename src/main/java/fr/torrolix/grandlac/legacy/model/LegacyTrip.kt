/*
 * Trip model parcelled the same way as its base, as one int; its own CREATOR makes unparcelling
 * yield a LegacyTrip rather than a LegacyBaseModel.
 */
package fr.torrolix.grandlac.legacy.model

import android.os.Parcel
import android.os.Parcelable

class LegacyTrip : LegacyBaseModel() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class TripCreator : Parcelable.Creator<LegacyTrip> {
        override fun createFromParcel(parcel: Parcel): LegacyTrip {
            parcel.readInt()
            return LegacyTrip()
        }

        override fun newArray(size: Int): Array<LegacyTrip?> {
            return arrayOfNulls<LegacyTrip>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LegacyTrip> = TripCreator()
    }
}

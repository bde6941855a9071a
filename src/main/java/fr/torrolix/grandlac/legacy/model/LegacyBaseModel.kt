/*
 * Parcelable and Serializable base whose parcel form is a single int, 1, with no field state.
 * CREATOR is exposed as a static field through @JvmField for Parcelable lookup. It reads that int
 * back and returns a new empty instance, so writeToParcel and createFromParcel must stay in step.
 */
package fr.torrolix.grandlac.legacy.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

open class LegacyBaseModel : Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<LegacyBaseModel> {
        override fun createFromParcel(parcel: Parcel): LegacyBaseModel {
            parcel.readInt()
            return LegacyBaseModel()
        }

        override fun newArray(size: Int): Array<LegacyBaseModel?> {
            return arrayOfNulls<LegacyBaseModel>(size)
        }
    }

    companion object {
        @JvmField
        @Suppress("UNUSED")
        val CREATOR: Parcelable.Creator<LegacyBaseModel> = ParcelCreator()
    }
}

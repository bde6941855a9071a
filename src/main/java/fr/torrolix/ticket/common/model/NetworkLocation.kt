/*
 * Holds a network's longitude and latitude as strings, both defaulting to empty, and parcels them
 * as two strings in that order.
 */
package fr.torrolix.ticket.common.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NetworkLocation(
    @SerializedName("networkLocationLongitude")
    val networkLocationLongitude: String = "",
    @SerializedName("networkLocationLatitude")
    val networkLocationLatitude: String = ""
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<NetworkLocation> = Creator()
  }

  class Creator : Parcelable.Creator<NetworkLocation> {
    /**
     * Reads longitude then latitude, matching writeToParcel. The !! throws if the parcel holds a
     * null string.
     */
    override fun createFromParcel(parcel: Parcel): NetworkLocation {
      return NetworkLocation(
          parcel.readString()!!,
          parcel.readString()!!
      )
    }

    override fun newArray(size: Int): Array<NetworkLocation?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(networkLocationLongitude)
    out.writeString(networkLocationLatitude)
  }
}

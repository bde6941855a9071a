/*
 * Models a ticketing network that Gson fills from the keys named in each annotation and that
 * Android components pass around as a Parcelable. writeToParcel and Creator.createFromParcel must
 * handle the fields in the same order. Strings are written directly. Each nested object, and the
 * order index, is preceded by an int flag: 0 for null, 1 for present. equals and hashCode are
 * written out by hand over all fourteen properties. toString yields only the network name.
 */
package fr.torrolix.ticket.common.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property is mutable and nullable. category and configuration start as fresh default
 * instances rather than null, so they are written with a flag of 1 unless something sets them to
 * null.
 */
data class NetworkItem(
    @SerializedName("networkId")
    var networkId: String? = null,
    @SerializedName("networkLocation")
    var networkLocation: NetworkLocation? = null,
    @SerializedName("networkName")
    var networkName: String? = null,
    @SerializedName("networkPaymentId")
    var networkPaymentId: String? = null,
    @SerializedName("networkLogo")
    var networkLogo: String? = null,
    @SerializedName("networkTicketImage")
    var networkTicketImage: String? = null,
    @SerializedName("networkbackgroundImage")
    var networkbackgroundImage: String? = null,
    @SerializedName("networkDomain")
    var networkDomain: String? = null,
    @SerializedName("networkDescription")
    var networkDescription: String? = null,
    @SerializedName("timezone")
    var timezone: String? = null,
    @SerializedName("category")
    var category: NetworkCategory? = NetworkCategory(),
    @SerializedName("configuration")
    var configuration: NetworkConfiguration? = NetworkConfiguration(),
    @SerializedName("attestationDefaultProvider")
    var attestationDefaultProvider: AttestationDefaultProvider? = null,
    @SerializedName("order_index")
    var orderIndex: Int? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkItem> = Creator()
    }

    class Creator : Parcelable.Creator<NetworkItem> {
        override fun createFromParcel(parcel: Parcel): NetworkItem {
            // Arguments are read by position in the constructor's parameter order, which must
            // match the write order. For each nullable object, readInt() first consumes the
            // presence flag, and takeIf keeps only a non-zero flag. With a flag of 0 nothing more
            // is read and the argument is null. Example: for orderIndex 5 the parcel holds 1 then
            // 5, so the last argument reads the flag 1 and then the value 5.
            return NetworkItem(
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { NetworkLocation.CREATOR.createFromParcel(parcel) },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { NetworkCategory.CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { NetworkConfiguration.CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { AttestationDefaultProvider.CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }
            )
        }

        /**
         * Builds a null-filled array of the requested size, as Parcelable.Creator requires for
         * typed arrays.
         */
        override fun newArray(size: Int): Array<NetworkItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of writes here is the format that createFromParcel reads back. Adding, removing or
     * reordering a field in one method but not the other shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(networkId)
        // Presence flag: 0 means null and nothing follows; 1 means the nested object's own fields
        // follow.
        if (networkLocation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            networkLocation?.writeToParcel(out, flags)
        }
        out.writeString(networkName)
        out.writeString(networkPaymentId)
        out.writeString(networkLogo)
        out.writeString(networkTicketImage)
        out.writeString(networkbackgroundImage)
        out.writeString(networkDomain)
        out.writeString(networkDescription)
        out.writeString(timezone)
        if (category == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            category?.writeToParcel(out, flags)
        }
        if (configuration == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            configuration?.writeToParcel(out, flags)
        }
        if (attestationDefaultProvider == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            attestationDefaultProvider?.writeToParcel(out, flags)
        }
        // orderIndex uses the same flag so that a null index can be told apart from a stored int.
        // The !! relies on the null check just above.
        if (orderIndex == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(orderIndex!!)
        }
    }

    /**
     * Compares every property in declaration order, with nested objects compared by their own
     * equals. An object of a different class never matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NetworkItem

        if (networkId != other.networkId) return false
        if (networkLocation != other.networkLocation) return false
        if (networkName != other.networkName) return false
        if (networkPaymentId != other.networkPaymentId) return false
        if (networkLogo != other.networkLogo) return false
        if (networkTicketImage != other.networkTicketImage) return false
        if (networkbackgroundImage != other.networkbackgroundImage) return false
        if (networkDomain != other.networkDomain) return false
        if (networkDescription != other.networkDescription) return false
        if (timezone != other.timezone) return false
        if (category != other.category) return false
        if (configuration != other.configuration) return false
        if (attestationDefaultProvider != other.attestationDefaultProvider) return false
        if (orderIndex != other.orderIndex) return false

        return true
    }

    /**
     * Folds each property's hash into the running result by multiplying by 31, using 0 for null,
     * so items that are equal by equals get equal hashes.
     */
    override fun hashCode(): Int {
        var result = networkId?.hashCode() ?: 0
        result = 31 * result + (networkLocation?.hashCode() ?: 0)
        result = 31 * result + (networkName?.hashCode() ?: 0)
        result = 31 * result + (networkPaymentId?.hashCode() ?: 0)
        result = 31 * result + (networkLogo?.hashCode() ?: 0)
        result = 31 * result + (networkTicketImage?.hashCode() ?: 0)
        result = 31 * result + (networkbackgroundImage?.hashCode() ?: 0)
        result = 31 * result + (networkDomain?.hashCode() ?: 0)
        result = 31 * result + (networkDescription?.hashCode() ?: 0)
        result = 31 * result + (timezone?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + (configuration?.hashCode() ?: 0)
        result = 31 * result + (attestationDefaultProvider?.hashCode() ?: 0)
        result = 31 * result + (orderIndex?.hashCode() ?: 0)
        return result
    }

    /**
     * Returns the network name alone, or an empty string when it is null, instead of the generated
     * data class text.
     */
    override fun toString(): String {
        return networkName ?: ""
    }
}

/*
 * Holds one network's feature flags and payment settings, with Gson field names pinned for two
 * fields, and lets Android pass the object between components as a Parcelable. writeToParcel
 * writes every field in declaration order, and createFromParcel reads them back in exactly that
 * order, so the two must always change together. Nested installments and the attestation provider
 * are written and read by their own parcel code.
 */
package fr.torrolix.ticket.common.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NetworkConfiguration(
    var qrcodeValidation: Boolean? = false,
    var profiling: Boolean? = false,
    var phoneMandatory: Boolean? = false,
    var hasSubscriptions: Boolean? = false,
    var multiplePayment: Boolean? = false,
    var multiplePaymentInstallments: MutableList<MultiplePaymentInstallments>? = null,
    var paymentSolution: String? = null,
    var hasGuestOrders: Boolean? = false,
    var currency: String? = null,
    var hasOD: Boolean? = false,
    @field:SerializedName("attestationDefaultProvider")
    var attestationDefaultProvider: AttestationDefaultProvider? = null,
    @field:SerializedName("guestOrderAmountLimit")
    var guestOrderAmountLimit: Float? = null,
    var offlineEnabled: Boolean? = false
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<NetworkConfiguration> {
        override fun createFromParcel(parcel: Parcel): NetworkConfiguration {
            // Kotlin evaluates these arguments left to right, so each readInt pair takes the flag
            // and then the value in written order; true arrives as 1,1, false as 1,0, and a single
            // 0 gives null.
            return NetworkConfiguration(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                    ArrayList<MultiplePaymentInstallments>(size).also {
                        // Reads exactly size installments, each consuming its own bytes through
                        // MultiplePaymentInstallments.CREATOR; a size of 0 gives an empty list,
                        // which is kept distinct from null.
                        repeat(size) { _ ->
                            it.add(
                                MultiplePaymentInstallments.CREATOR.createFromParcel(parcel)
                            )
                        }
                    }
                },
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else AttestationDefaultProvider.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<NetworkConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by a presence flag (0 = null, 1 = value follows)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A Boolean takes two ints when present (flag, then 0 or 1) and one int when null.
        qrcodeValidation?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        profiling?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        phoneMandatory?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        hasSubscriptions?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        multiplePayment?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        // Writes the flag, the count and then each installment inline; the count must match what
        // repeat(size) reads back.
        multiplePaymentInstallments?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { installment ->
                installment.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
        // Needs no presence flag, because Parcel.readString returns null for a string written as
        // null.
        parcel.writeString(paymentSolution)
        hasGuestOrders?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(currency)
        hasOD?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        // The provider's fields follow the flag directly, so its writeToParcel must mirror its
        // CREATOR.
        attestationDefaultProvider?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        // The limit is stored as a raw float after the flag, for readFloat to restore.
        guestOrderAmountLimit?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?: parcel.writeInt(0)
        // A new field must be appended both here and at the same position in createFromParcel.
        offlineEnabled?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }
}

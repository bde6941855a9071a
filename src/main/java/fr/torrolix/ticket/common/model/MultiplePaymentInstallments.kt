/*
 * Carries an optional amount and an optional installment count as a Parcelable. Each field is
 * written as a presence flag, either 0 for null, or 1 followed by the value. createFromParcel
 * reads the flags and values back in the same order.
 */
package fr.torrolix.ticket.common.model

import android.os.Parcel
import android.os.Parcelable

data class MultiplePaymentInstallments(
    var amount: Int? = null,
    var installments: Int? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MultiplePaymentInstallments> {
        override fun createFromParcel(parcel: Parcel): MultiplePaymentInstallments {
            // The flag is read first, and only when it is nonzero is the next int taken as the
            // value. An amount of 500 with no installments arrives as 1, 500, 0.
            return MultiplePaymentInstallments(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MultiplePaymentInstallments?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        amount.let { value ->
            if (value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(value)
            }
        }

        installments.let { value ->
            if (value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(value)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}

/*
 * Holds a network's settings as decoded from JSON by Gson, using the SerializedName keys, and
 * carries them between Android components through a Parcel. The nested types
 * MultiplePaymentInstallments, Colors, Payment and Link each write their own fields and read them
 * back through their own Creator. NetworkConfig.writeToParcel writes its scalars and then calls
 * the nested writers inline, and its Creator reads everything back by position. Each nullable
 * Boolean, number, object or list is written as a presence int (0 absent, 1 present) followed by
 * the value. Because of that, any field added, removed or reordered in a writer must be mirrored
 * at the same spot in its Creator, or every later read shifts.
 */
package fr.torrolix.ticket.common.model.products

import android.os.Parcel
import android.os.Parcelable
import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.AttestationDefaultProvider
import com.google.gson.annotations.SerializedName

/**
 * offlineEnabled is the only var; its constructor default is false, yet a parceled null survives a
 * round trip as null.
 */
data class NetworkConfig(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("logo") val logo: String? = null,
    @SerializedName("timezone") val timezone: String? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("lat") val lat: String? = null,
    @SerializedName("lng") val lng: String? = null,
    @SerializedName("payment_company") val paymentCompany: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("contact_email") val contactEmail: String? = null,
    @SerializedName("registered_address") val registeredAddress: String? = null,
    @SerializedName("network_id") val networkId: String? = null,
    @SerializedName("profiling") val profiling: Boolean? = null,
    @SerializedName("phone_mandatory") val phoneMandatory: Boolean? = null,
    @SerializedName("multiple_payment") val multiplePayment: Boolean? = null,
    @SerializedName("shipping_available") val shippingAvailable: Boolean? = null,
    @SerializedName("save_cards") val saveCards: String? = null,
    @SerializedName("qrcode_available") val qrcodeAvailable: String? = null,
    @SerializedName("has_od") val hasOd: Boolean? = null,
    @SerializedName("use_preauthorization") val usePreauthorization: String? = null,
    @SerializedName("use_mailing_platform") val useMailingPlatform: String? = null,
    @SerializedName("has_subscriptions")  val hasSubscriptions: Boolean? = null,
    @SerializedName("multiple_payment_installments")  val multiplePaymentInstallments : List<MultiplePaymentInstallments>? = null,
    @SerializedName("payment")  val payment: Payment? = null,
    @SerializedName("attestation_default_provider")  val attestationDefaultProvider: AttestationDefaultProvider? = null,
    @SerializedName("guest_order_amount_limit")  val guestOrderAmountLimit: Float? = null,
    @SerializedName("has_transferable_tickets")  val hasTransferableTickets: Boolean? = null,
    @SerializedName("links")  val links: List<Link?>? = null,
    @SerializedName("offlineEnabled")
    var offlineEnabled: Boolean? = false
) : ErrorBody(), Parcelable {

    // An empty instance parcels as two zero ints.
    data class MultiplePaymentInstallments(
        @SerializedName("amount")  val amount : Float? = null,
        @SerializedName("installments")  val installments : Int? = null,
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {

            // Example: amount 3.5 with installments null writes 1, 3.5f, 0, and the Creator reads
            // those back as 3.5 and null.
            if (amount == null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeFloat(amount)
            }

            if (installments == null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(installments)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: android.os.Parcelable.Creator<MultiplePaymentInstallments> =
                Creator()
        }

        class Creator : android.os.Parcelable.Creator<MultiplePaymentInstallments> {
            override fun createFromParcel(parcel: Parcel):  MultiplePaymentInstallments {
                // Kotlin evaluates constructor arguments left to right, so the reads below consume
                // the parcel in field order; the "== 0" and "!= 0" tests are two spellings of the
                // same presence check.
                return  MultiplePaymentInstallments(
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                )
            }

            override fun newArray(size: Int): Array<MultiplePaymentInstallments?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Colors(
        @SerializedName("primary") val primary : String? = null,
        @SerializedName("qrcode") val qrCode : String? = null,
    ) : Parcelable {
        /**
         * writeString and readString carry null themselves, so these String fields need no
         * presence flag.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {

            parcel.writeString(primary)
            parcel.writeString(qrCode)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Colors> =
                Creator()
        }

        class Creator : Parcelable.Creator<Colors> {
            override fun createFromParcel(parcel: Parcel):  Colors {
                return  Colors(
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<Colors?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Payment(
        @SerializedName("transfer_enabled") val transferEnabled : Boolean? = null,
        @SerializedName("transfer_day_of_month") val transferDayOfMonth : String? = null,
        @SerializedName("provider") val provider : String? = null,
    ) : Parcelable {


        /**
         * The Boolean takes up to two ints: null writes 0, true writes 1 then 1, and false writes
         * 1 then 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (transferEnabled == null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(if (transferEnabled) 1 else 0)
            }
            parcel.writeString(transferDayOfMonth)
            parcel.writeString(provider)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Payment> =
                Creator()
        }

        class Creator : Parcelable.Creator<Payment> {
            override fun createFromParcel(parcel: Parcel):  Payment {
                // The first readInt is the presence flag, and the second is the value only when
                // the flag is nonzero, mirroring writeToParcel.
                return  Payment(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<Payment?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Link(
        @SerializedName("type") val type : String? = null,
        @SerializedName("link") val link : String? = null,
    ) : Parcelable {

        /**
         * Same layout as Colors: two nullable strings with no flags, read back in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {

            parcel.writeString(type)
            parcel.writeString(link)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Link> =
                Creator()
        }

        class Creator : Parcelable.Creator<Link> {
            override fun createFromParcel(parcel: Parcel):  Link {
                return  Link(
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<Link?> {
                return arrayOfNulls(size)
            }
        }
    }


    // The write order here is the wire format; Creator.createFromParcel reads the same slots by
    // constructor position, not by name.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(logo)
        parcel.writeString(timezone)
        parcel.writeString(currency)
        parcel.writeString(lat)
        parcel.writeString(lng)
        parcel.writeString(paymentCompany)
        parcel.writeString(phone)
        parcel.writeString(contactEmail)
        parcel.writeString(registeredAddress)
        // The thirteen leading String fields come first and need no flags because writeString
        // accepts null.
        parcel.writeString(networkId)

        //facultatif


        if (profiling == null)
            // Each nullable Boolean below uses the flag-then-value pair described for Payment, so
            // true costs two ints and null costs one.
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (profiling) 1 else 0)
        }

        if (phoneMandatory == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (phoneMandatory) 1 else 0)
        }

        if (multiplePayment == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (multiplePayment) 1 else 0)
        }
        if (shippingAvailable == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (shippingAvailable) 1 else 0)
        }
        // saveCards and qrcodeAvailable are declared as String, so they go through writeString
        // rather than the Boolean flag pattern.
        parcel.writeString(saveCards)
        parcel.writeString(qrcodeAvailable)

        if (hasOd == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasOd) 1 else 0)
        }
        parcel.writeString(usePreauthorization)
        parcel.writeString(useMailingPlatform)
        if (hasSubscriptions == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasSubscriptions) 1 else 0)
        }
        // The list layout is flag, count, then each element's fields inline; elements are
        // non-null, so they carry no per-element flag. Two installments write 1, 2 and then two
        // element records.
        if (multiplePaymentInstallments == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(multiplePaymentInstallments.size)
            multiplePaymentInstallments.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (payment == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The object is written inline rather than through writeParcelable, so no class name
            // is stored, and the reader must call Payment.CREATOR directly at this slot.
            payment.writeToParcel(parcel, flags)
        }
        if (attestationDefaultProvider == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The provider's own writeToParcel fills this slot, and its CREATOR reads it back at
            // the matching constructor position.
            attestationDefaultProvider.writeToParcel(parcel, flags)
        }
        if (guestOrderAmountLimit == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeFloat(guestOrderAmountLimit)
        }
        if (hasTransferableTickets == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasTransferableTickets) 1 else 0)
        }

        // Link elements are nullable, so each element has its own flag: the list [a link, null]
        // writes 1, 2, 1, type, link, 0.
        if (links == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(links.size)
            links.forEach {link ->
                if (link == null)
                    parcel.writeInt(0)
                else {
                    parcel.writeInt(1)
                    link.writeToParcel(parcel, flags)
                }
            }
        }

        if (offlineEnabled == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // offlineEnabled is a var, so Kotlin cannot smart-cast it after the null check; "==
            // true" keeps the expression a plain Boolean instead.
            parcel.writeInt(if (offlineEnabled == true) 1 else 0)
        }
    }


    // Zero means none of the written data holds file descriptors.
    override fun describeContents(): Int {
        return 0
    }


        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NetworkConfig> =
                Creator()
        }

        class Creator : Parcelable.Creator<NetworkConfig> {
            /**
             * Each argument consumes the parcel in sequence, so this list must match writeToParcel
             * one for one; one slot out of step corrupts every field after it.
             */
            override fun createFromParcel(parcel: Parcel): NetworkConfig {
                return  NetworkConfig(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0)
                        null
                    else {
                        // The count is read only after a nonzero flag, matching the size written
                        // just after the flag. It also sets the ArrayList's starting capacity.
                        val size = parcel.readInt()
                        val list = ArrayList<MultiplePaymentInstallments>(size)
                        for (i in 0 until size) {
                            // Elements are read with no per-element flag because the writer never
                            // wrote one for this list.
                            list.add(MultiplePaymentInstallments.CREATOR.createFromParcel(parcel))
                        }
                        list
                    },
                    if (parcel.readInt() == 0) null else Payment.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else AttestationDefaultProvider.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0)
                        null
                    else {
                        // Unlike the installments list, each entry here is preceded by its own
                        // presence flag.
                        val size = parcel.readInt()
                        val list = ArrayList<Link?>(size)
                        for (i in 0 until size) {
                            list.add(
                                if (parcel.readInt() == 0) {
                                    null
                                } else {
                                    // The Link record follows immediately after its nonzero flag.
                                    Link.CREATOR.createFromParcel(parcel)
                                }
                            )
                        }
                        list
                    },
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            /**
             * The array comes back filled with nulls for the platform to populate when it
             * unparcels arrays.
             */
            override fun newArray(size: Int): Array<NetworkConfig?> {
                return arrayOfNulls(size)
            }
        }


}

/*
 * Lists the supported departments with their codes, credentials and network ids, plus an UNKNOWN
 * fallback. Finder resolves input to a constant, getSiteId maps each constant to a site id, and
 * parceling round-trips only the constant's name through valueOf.
 */
package app.region

import android.os.Parcel
import android.os.Parcelable
import app.config.PaymentProvider

enum class Department(
    private val departementName: String,
    private val departmentCode: String,
    private val clientId: String,
    private val clientSecret: String,
    private val networkId: String,
) : Parcelable {
    ARIEGE("Ariège", "09", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "11"),
    AUDE("Aude", "11", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "13"),
    AVEYRON("Aveyron", "12", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "15"),
    GARD("Gard", "30", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "10"),
    HAUTE_GARONNE("Haute-Garonne", "31", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "8"),
    GERS("Gers", "32", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "16"),
    HERAULT("Hérault", "34", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "12"),
    LOT("Lot", "46", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "17"),
    LOZERE("Lozère", "48", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "18"),
    HAUTES_PYRENEES("Hautes-Pyrénées", "65", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "19"),
    PYRENEES_ORIENTALES("Pyrénées-Orientales", "66", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "20"),
    TARN("Tarn", "81", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "5"),
    TARN_ET_GARONNE("Tarn-et-Garonne", "82", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "21"),
    UNKNOWN("unknown", "00", "", "", "");

    fun isKnown(): Boolean = this != UNKNOWN

    override fun describeContents(): Int = 0

    /**
     * Only the constant name (e.g. "TARN") is written, not the display name, so DepartmentCreator
     * can rebuild the constant with valueOf.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
    }

    /**
     * Every known department has its own id; UNKNOWN is the only case that reaches else and gets
     * -1.
     */
    fun getSiteId(): Int {
        return when (this) {
            TARN -> 1
            ARIEGE -> 179
            AUDE -> 180
            AVEYRON -> 182
            GARD -> 183
            GERS -> 184
            HAUTES_PYRENEES -> 185
            LOT -> 186
            LOZERE -> 187
            PYRENEES_ORIENTALES -> 188
            TARN_ET_GARONNE -> 189
            HAUTE_GARONNE -> 201
            HERAULT -> 200
            else -> -1
        }
    }

    /**
     * These feature checks ignore the receiver and return the same value for every department,
     * UNKNOWN included.
     */
    fun isLegacy(): Boolean = false

    fun supportsPayment(): Boolean = true

    fun supportsBooking(): Boolean = true

    fun supportsSeatChoice(): Boolean = true

    fun supportsOnlineTickets(): Boolean = true

    fun supportsRefunds(): Boolean = true

    fun requiresPhoneVerification(): Boolean = false

    fun getPaymentProvider(): PaymentProvider = PaymentProvider.PAYZEN

    class Finder {
        // Matches either the display name or the department code; anything else is UNKNOWN.
        fun find(input: String?): Department {
            // Null and "" are rejected here, but the inputs "unknown" and "00" also resolve to
            // UNKNOWN through the loop.
            if (input == null || input.isEmpty()) {
                return UNKNOWN
            }

            for (department in entries) {
                // Comparison is exact and case-sensitive, in declaration order; e.g. "31" and
                // "Haute-Garonne" both give HAUTE_GARONNE, while "haute-garonne" gives UNKNOWN.
                if (department.departementName == input || department.departmentCode == input) {
                    return department
                }
            }

            return UNKNOWN
        }
    }

    class DepartmentCreator : Parcelable.Creator<Department> {
        override fun createFromParcel(`in`: Parcel): Department {
            // Throws if the parcel holds a null string or a name that matches no constant.
            return valueOf(`in`.readString()!!)
        }

        override fun newArray(size: Int): Array<Department?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        val lookup: Finder = Finder()

        @JvmField
        val CREATOR: Parcelable.Creator<Department> = DepartmentCreator()
    }
}

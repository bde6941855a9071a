package fr.torrolix.ticket.common.model

import com.google.gson.annotations.SerializedName
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Holds the data of the user.
 * Notice the [SerializedName] names matching the web server current expectation.
 */
open class BaseUser {
    @SerializedName("userName")
    var firstName: String? = null

    @SerializedName("userLastname")
    var lastName: String? = null

    @SerializedName("userMail")
    var userMail: String? = null

    @SerializedName("userBirthday")
    var birthDate: String? = null

    @SerializedName("userPhoneNumber")
    var phoneNumber: String? = null

    //set when user requests to delete account
    @SerializedName("userAnonymizationRequestedAt")
    var userAnonymizationRequestedAt: String? = null

    override fun toString(): String {
        return "BaseUser(firstName=$firstName, lastName=$lastName, birthdayDate=$birthDate, phoneNumber=$phoneNumber)"
    }

    /**
     * Returns null when birthDate is null or fails to parse; a parse exception is passed to
     * Timber.d and never thrown.
     */
    fun getDateOfBirth(): Date? {
        return if (birthDate != null) {
            try {
                // A new formatter per call, since SimpleDateFormat is not thread-safe.
                SimpleDateFormat(SERVER_DATE_FORMAT).parse(birthDate!!)
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        } else null
    }

    fun setDateOfBirth(date: Date) {
        // Keeps only the day in the default time zone, so 1990-05-17 14:30 becomes "1990-05-17".
        birthDate = SimpleDateFormat(SERVER_DATE_FORMAT).format(date.time)
    }

    companion object {
        const val SERVER_DATE_FORMAT = "yyyy-MM-dd"
    }
}

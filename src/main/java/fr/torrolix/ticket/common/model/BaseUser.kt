package fr.torrolix.ticket.common.model

import oa.c_2
import yn.a_2
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Holds the data of the user.
 * Notice the [c_2] names matching the web server current expectation.
 */
open class BaseUser {
    @c_2("userName")
    var firstName: String? = null

    @c_2("userLastname")
    var lastName: String? = null

    @c_2("userMail")
    var userMail: String? = null

    @c_2("userBirthday")
    var birthDate: String? = null

    @c_2("userPhoneNumber")
    var phoneNumber: String? = null

    //set when user requests to delete account
    @c_2("userAnonymizationRequestedAt")
    var userAnonymizationRequestedAt: String? = null

    override fun toString(): String {
        return "BaseUser(firstName=$firstName, lastName=$lastName, birthdayDate=$birthDate, phoneNumber=$phoneNumber)"
    }

    /**
     * Returns null when birthDate is null or fails to parse; a parse exception is passed to
     * a_2.a.d and never thrown.
     */
    fun getDateOfBirth(): Date? {
        return if (birthDate != null) {
            try {
                // A new formatter per call, since SimpleDateFormat is not thread-safe.
                SimpleDateFormat(SERVER_DATE_FORMAT).parse(birthDate!!)
            } catch (e: Exception) {
                a_2.a.d(e)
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

package app.error

import android.util.Patterns
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The text checks the account forms run (login, sign-up, email and password screens). Every check
 * takes a nullable string; null never passes.
 */
object StringValidator {

    /** Names must have at least this many characters (R.string.common_error_firstname_min_chars). */
    private const val NAME_MIN_LENGTH = 2

    /** R.string.common_error_password_weak: 8 characters, an upper case, a lower case letter and a digit. */
    private const val PASSWORD_MIN_LENGTH = 8

    private const val BIRTHDATE_FORMAT = "dd/MM/yyyy"

    @JvmStatic
    fun isNotEmpty(str: String?): Boolean = !str.isNullOrEmpty()

    /** Same as isNotEmpty: whitespace counts as filled. */
    @JvmStatic
    fun isFilled(str: String?): Boolean = !str.isNullOrEmpty()

    /** Unlike isNotEmpty, whitespace alone is no text. */
    @JvmStatic
    fun hasText(str: String?): Boolean = !str.isNullOrBlank()

    /** The trimmed string must have at least minLength characters. */
    @JvmStatic
    @JvmOverloads
    fun hasMinLength(str: String?, minLength: Int = NAME_MIN_LENGTH): Boolean =
        str != null && str.trim().length >= minLength

    @JvmStatic
    fun containsDigit(str: String?): Boolean = str != null && str.any { it.isDigit() }

    /** The address, trimmed, must have the form local@domain.tld. */
    @JvmStatic
    fun isEmail(email: String?): Boolean =
        email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    @JvmStatic
    fun isEmailFormat(email: String?): Boolean = isEmail(email)

    @JvmStatic
    fun isEmailFormatValid(email: String?): Boolean = isEmail(email)

    /** The domain's last label (top-level domain) must have at least two letters. */
    @JvmStatic
    fun isEmailDomainAllowed(email: String?): Boolean {
        val domain = email?.trim()?.substringAfterLast('@', "") ?: return false
        val topLevel = domain.substringAfterLast('.', "")
        return topLevel.length >= 2 && topLevel.all { it.isLetter() }
    }

    /** At least 8 characters, with an upper case letter, a lower case letter and a digit. */
    @JvmStatic
    fun isStrongPassword(password: String?): Boolean =
        password != null && password.length >= PASSWORD_MIN_LENGTH &&
            password.any { it.isUpperCase() } && password.any { it.isLowerCase() } && containsDigit(password)

    /** A real dd/MM/yyyy date, not in the future and not before 1900. */
    @JvmStatic
    fun isValidBirthdate(birthDate: String?): Boolean {
        if (birthDate.isNullOrBlank()) return false
        val format = SimpleDateFormat(BIRTHDATE_FORMAT, Locale.US).apply { isLenient = false }
        val date: Date = try {
            format.parse(birthDate.trim()) ?: return false
        } catch (e: ParseException) {
            return false
        }
        val year = Calendar.getInstance().apply { time = date }.get(Calendar.YEAR)
        return year >= 1900 && !date.after(Date())
    }
}

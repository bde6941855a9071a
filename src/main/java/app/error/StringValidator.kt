package app.error

import android.util.Patterns
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The text checks behind the form validators. A null string fails every check except
 * containsDigit, which finds no digit in it.
 */
object StringValidator {

    /** Names must have at least this many characters. */
    private const val MIN_LENGTH = 2

    /** The weak-password message asks for 8 characters with a lower case, an upper case and a digit. */
    private const val MIN_PASSWORD_LENGTH = 8

    fun isNotEmpty(str: String?): Boolean = !str.isNullOrEmpty()

    fun isFilled(str: String?): Boolean = isNotEmpty(str)

    /** Whitespace-only text counts as no text. */
    fun hasText(str: String?): Boolean = !str.isNullOrBlank()

    fun hasMinLength(str: String?): Boolean = str != null && str.trim().length >= MIN_LENGTH

    @JvmStatic
    fun containsDigit(str: String?): Boolean = str?.any { it.isDigit() } ?: false

    fun isEmailFormat(email: String?): Boolean =
        email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    fun isEmailFormatValid(email: String?): Boolean = hasText(email) && isEmailFormat(email)

    fun isEmail(email: String?): Boolean = isEmailFormatValid(email)

    /** The domain must end with a top-level part of at least two letters, as in name@host.fr. */
    fun isEmailDomainAllowed(email: String?): Boolean {
        val domain = email?.trim()?.substringAfterLast('@', "") ?: return false
        val topLevel = domain.substringAfterLast('.', "")
        return domain.contains('.') && topLevel.length >= 2 && topLevel.all { it.isLetter() }
    }

    fun isStrongPassword(password: String?): Boolean =
        password != null && password.length >= MIN_PASSWORD_LENGTH &&
            password.any { it.isLowerCase() } && password.any { it.isUpperCase() } &&
            containsDigit(password)

    /** A real dd/MM/yyyy date, not later than today. */
    fun isValidBirthdate(birthDate: String?): Boolean {
        if (birthDate.isNullOrBlank()) return false
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).apply { isLenient = false }
        val date = runCatching { format.parse(birthDate.trim()) }.getOrNull() ?: return false
        return !date.after(Date())
    }
}

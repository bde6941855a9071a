/*
 * Checks sign-up fields and returns a string resource id for the first rule that fails, or null
 * when the field passes. Each validateX method tests its rules in order, so only one message is
 * reported at a time. The isXValid helpers turn that result into a Boolean by testing it for null.
 */
package signup

import androidx.annotation.StringRes
import app.config.AccessibilityUtils
import app.error.StringValidator
import app.error.containsSpecialCharacter
import app.error.containsVowel
import fr.torrolix.romeairportbus.R

object SignUpValidator {

    @StringRes
    fun validateEmail(email: String?): Int? = when {
        StringValidator.isNotEmpty(email) && StringValidator.isEmailFormat(email) -> null
        else -> R.string.common_error_email_invalid
    }

    @StringRes
    fun validateFirstName(firstName: String, lastName: String) = when {
        !StringValidator.isNotEmpty(firstName) || !StringValidator.hasMinLength(firstName) -> R.string.common_error_firstname_min_chars
        !firstName.containsVowel() -> R.string.common_error_firstname_vowel
        firstName.containsSpecialCharacter() || !AccessibilityUtils.isValidName(firstName) -> R.string.common_error_firstname_format
        firstName == lastName -> R.string.common_error_same_firstname_lastname
        else -> null
    }

    @StringRes
    fun validateLastName(lastName: String, firstName: String) = when {
        !StringValidator.isNotEmpty(lastName) || !StringValidator.hasMinLength(lastName) -> R.string.common_error_lastname_min_chars
        !lastName.containsVowel() -> R.string.common_error_lastname_vowel
        lastName.containsSpecialCharacter() || !AccessibilityUtils.isValidName(lastName) -> R.string.common_error_lastname_format
        // Names are compared exactly, so names that differ only in letter case do not trigger this
        // message.
        firstName == lastName -> R.string.common_error_same_firstname_lastname
        else -> null
    }

    @StringRes
    fun validatePasswordConfirmation(password: String?, passwordConfirmation: String?): Int? {
        return when {
            // An empty confirmation reuses the empty-password message rather than the mismatch
            // one.
            !StringValidator.isNotEmpty(passwordConfirmation) -> R.string.text_empty_current_password
            // This runs only after the emptiness check, so a blank confirmation never gets the
            // mismatch message.
            password != passwordConfirmation -> R.string.common_error_password_unmatched
            else -> null
        }
    }

    @StringRes
    fun validatePassword(password: String?): Int? {
        return when {
            !StringValidator.isNotEmpty(password) -> R.string.text_empty_current_password
            !StringValidator.isStrongPassword(password) -> R.string.common_error_password_weak
            else -> null
        }
    }

    fun isEmailValid(email: String?) = validateEmail(email) == null
    fun isFirstNameValid(firstName: String, lastName: String) = validateFirstName(firstName, lastName) == null
    fun isLastNameValid(lastName: String, firstName: String) = validateLastName(lastName, firstName) == null
    fun isPasswordConfirmationValid(password: String?, passwordConfirmation: String?) =
        validatePasswordConfirmation(password, passwordConfirmation) == null

    fun isPasswordValid(password: String?) = validatePassword(password) == null
}

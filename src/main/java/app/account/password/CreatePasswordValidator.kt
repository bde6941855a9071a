/*
 * Validates the email and password fields when a password is created, each check returning a
 * string resource id or null when it passes; the is* helpers turn that into a Boolean.
 */
package app.account.password

import app.error.StringValidator
import app.login.LoginValidator
import fr.torrolix.romeairportbus.R

object CreatePasswordValidator {

    fun validateEmail(email: String): Int? {
        return when {
            !StringValidator.hasText(email) -> R.string.common_error_email_invalid
            !StringValidator.isEmail(email) -> R.string.common_error_email_invalid
            else -> null
        }
    }

    fun validatePasswordMatch(
        password: String,
        passwordConfirmation: String
    ): Int? {
        return when {
            // Only equality is checked here, so two empty strings match and return null.
            password != passwordConfirmation -> R.string.common_error_password_unmatched
            else -> null
        }
    }

    fun validatePasswordStrength(
        password: String
    ): Int? {
        return when {
            !StringValidator.isStrongPassword(password) -> R.string.common_error_password_weak
            else -> null
        }
    }

    /**
     * Uses LoginValidator.emailError rather than validateEmail above, so its rules come from that
     * validator.
     */
    fun isEmailValid(email: String) = LoginValidator.emailError(email) == null

    fun isPasswordMatching(
        password: String,
        passwordConfirmation: String
    ): Boolean = validatePasswordMatch(password, passwordConfirmation) == null

    fun isPasswordStrong(password: String) = validatePasswordStrength(password) == null
}

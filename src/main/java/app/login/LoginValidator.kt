/*
 * Maps email and password input to string resource ids for error messages, with null meaning the
 * field passed.
 */
package app.login

import app.error.StringValidator
import fr.torrolix.romeairportbus.R

object LoginValidator {

    fun emailError(email: String?): Int? {
        // Format is checked before domain, and both failures return the same message.
        if (!StringValidator.isEmailFormatValid(email)) return R.string.common_error_email_invalid
        if (!StringValidator.isEmailDomainAllowed(email))
            return R.string.common_error_email_invalid
        return null
    }

    fun passwordError(password: String?): Int? {
        // Null and "" are rejected, but a blank "  " passes.
        if (password.isNullOrEmpty()) return R.string.text_empty_current_password
        return null
    }

    fun isLoginValid(email: String?, password: String?): Boolean =
        emailError(email) == null && passwordError(password) == null

    fun isEmailValid(email: String?): Boolean = emailError(email) == null

    fun isPasswordValid(password: String?): Boolean = passwordError(password) == null
}

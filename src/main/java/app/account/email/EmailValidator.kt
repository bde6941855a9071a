/*
 * Checks a new email and its confirmation for the email-change form, returning a string resource
 * id for the first failing rule, or null when valid; the is* helpers only test for that null.
 */
package app.account.email

import app.error.StringValidator
import fr.torrolix.romeairportbus.R

object EmailValidator {

    fun validateNewEmail(
        currentEmail: String,
        newEmail: String
    ): Int? {
        // Order matters: blank and malformed input both give email_invalid before the comparison,
        // and an unchanged address, compared exactly and case-sensitively, gives email_in_use.
        return when {
            !StringValidator.hasText(newEmail) -> R.string.common_error_email_invalid
            !StringValidator.isEmail(newEmail) -> R.string.common_error_email_invalid
            currentEmail == newEmail -> R.string.common_error_email_in_use
            else -> null
        }
    }

    fun validateEmailConfirmation(
        newEmail: String,
        emailConfirmation: String
    ): Int? {
        return when {
            !StringValidator.hasText(emailConfirmation) -> R.string.common_error_email_invalid
            !StringValidator.isEmail(emailConfirmation) -> R.string.common_error_email_invalid
            newEmail != emailConfirmation -> R.string.common_error_email_unmatched
            else -> null
        }
    }

    fun isEmailConfirmationValid(
        newEmail: String,
        newEmailConfirmation: String
    ) = validateEmailConfirmation(newEmail = newEmail, emailConfirmation = newEmailConfirmation) == null

    fun isNewEmailValid(currentEmail: String, newEmail: String) =
            validateNewEmail(currentEmail = currentEmail, newEmail = newEmail) == null
}

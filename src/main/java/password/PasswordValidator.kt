package password

import app.error.StringValidator
import fr.torrolix.romeairportbus.R

object PasswordValidator {
    /**
     * Check if the password and the confirmation password match
     * or returns the error message if it doesn't matches
     * @param password the entered password
     * @param passwordConfirmation the entered confimation password
     */
    fun validateConfirmation(password: String?, passwordConfirmation: String?): Int? {
        if (!StringValidator.isFilled(passwordConfirmation)) return R.string.text_empty_current_password
        if (password != passwordConfirmation) return R.string.common_error_password_unmatched
        return null
    }
    /**
     * Emptiness is checked before strength, so an empty password never gets the weak-password
     * message.
     */
    fun validatePassword(password: String?): Int? {
        if (!StringValidator.isFilled(password)) return R.string.text_empty_current_password
        if (!StringValidator.isStrongPassword(password)) return R.string.common_error_password_weak
        return null
    }
    fun isConfirmationValid(password: String?, passwordConfirmation: String?): Boolean {
        return validateConfirmation(password, passwordConfirmation) == null
    }
    fun isPasswordValid(password: String?): Boolean {
        return validatePassword(password) == null
    }
}

/*
 * Feeds one failing input per rule to the login, sign-up and password validators and asserts the
 * string resource id each returns. The three tests share no state and can run in any order.
 */
package fr.torrolix.grandlac.ui.login

import app.login.LoginValidator
import fr.torrolix.romeairportbus.R
import org.junit.Assert.assertEquals
import org.junit.Test
import password.PasswordValidator
import signup.SignUpValidator

/** The error branches of the login, sign-up and password forms (J07, J13, J19/J20), each once. */
class AccountValidatorsTest {

    @Test
    fun loginFormErrors() {
        assertEquals(R.string.common_error_email_invalid, LoginValidator.emailError("ana"))
        // An address with an @ and a dotted domain is still expected to be refused when its last
        // label holds a digit.
        assertEquals(R.string.common_error_email_invalid, LoginValidator.emailError("ana@host.c1"))
        assertEquals(R.string.text_empty_current_password, LoginValidator.passwordError(""))
    }

    @Test
    fun signUpFormErrors() {
        assertEquals(R.string.common_error_email_invalid, SignUpValidator.validateEmail("ana@"))
        // validateFirstName takes the last name as its second argument so that it can compare the
        // two names.
        assertEquals(R.string.common_error_firstname_min_chars, SignUpValidator.validateFirstName("A", "Martin"))
        // "Brt" passes the length check but has no vowel.
        assertEquals(R.string.common_error_firstname_vowel, SignUpValidator.validateFirstName("Brt", "Martin"))
        assertEquals(R.string.common_error_firstname_format, SignUpValidator.validateFirstName("Jo@n", "Martin"))
        assertEquals(R.string.common_error_same_firstname_lastname, SignUpValidator.validateFirstName("Anna", "Anna"))
        assertEquals(R.string.common_error_lastname_min_chars, SignUpValidator.validateLastName("M", "Anna"))
        assertEquals(R.string.common_error_lastname_vowel, SignUpValidator.validateLastName("Mrtn", "Anna"))
        assertEquals(R.string.common_error_lastname_format, SignUpValidator.validateLastName("Mar#tin", "Anna"))
        assertEquals(R.string.common_error_same_firstname_lastname, SignUpValidator.validateLastName("Anna", "Anna"))
        assertEquals(R.string.text_empty_current_password, SignUpValidator.validatePassword(""))
        // A non-empty password of lower-case letters and digits is expected to be weak.
        assertEquals(R.string.common_error_password_weak, SignUpValidator.validatePassword("secret12"))
        assertEquals(R.string.text_empty_current_password, SignUpValidator.validatePasswordConfirmation("Secret123", ""))
        assertEquals(R.string.common_error_password_unmatched, SignUpValidator.validatePasswordConfirmation("Secret123", "Secret124"))
    }

    @Test
    fun passwordFormErrors() {
        // PasswordValidator takes nullable input and maps null to the same empty-password error
        // that the sign-up validator gives for "".
        assertEquals(R.string.text_empty_current_password, PasswordValidator.validatePassword(null))
        assertEquals(R.string.common_error_password_weak, PasswordValidator.validatePassword("SECRET123"))
        assertEquals(R.string.text_empty_current_password, PasswordValidator.validateConfirmation("Secret123", null))
        // A confirmation that differs only in letter case counts as unmatched, so the comparison
        // is case-sensitive.
        assertEquals(R.string.common_error_password_unmatched, PasswordValidator.validateConfirmation("Secret123", "secret123"))
    }
}

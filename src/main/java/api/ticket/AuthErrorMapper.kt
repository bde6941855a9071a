/*
 * Turns a Firebase sign-in failure into text for the user. The exception's class picks the branch,
 * and for the collision and bad-credential cases the FirebaseUI error code then picks a string
 * resource. Anything unmatched falls back to the exception's own message, or to a generic alert
 * string when that message is null.
 */
package api.ticket

import fr.torrolix.romeairportbus.R
import android.annotation.SuppressLint
import android.content.Context
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseAuthWebException
import com.firebase.ui.auth.util.FirebaseAuthError

object AuthErrorMapper {
    @SuppressLint("RestrictedApi")
    fun getErrorMessage(
        context: Context,
        firebaseException: FirebaseException,
    ): String {
        // 0 means "no resource" for every unmatched case; Android resource IDs are nonzero, so it
        // cannot be mistaken for a real string.
        val errorCode =
            when (firebaseException) {
                is FirebaseAuthException -> {
                    // The FirebaseUI code is consulted only by the collision and
                    // invalid-credentials branches below; the other subclasses map on type alone.
                    val code = FirebaseAuthError.fromException(firebaseException)
                    when (firebaseException) {
                        is FirebaseAuthUserCollisionException -> {
                            when (code) {
                                FirebaseAuthError.ERROR_EMAIL_ALREADY_IN_USE -> R.string.error_email_already_in_use
                                FirebaseAuthError.ERROR_CREDENTIAL_ALREADY_IN_USE -> R.string.error_credential_already_in_use

                                else -> 0
                            }
                        }
                        is FirebaseAuthInvalidUserException -> {
                            R.string.error_invalid_user
                        }
                        is FirebaseAuthInvalidCredentialsException -> {
                            when (code) {
                                // A wrong password and a malformed email share one message.
                                FirebaseAuthError.ERROR_WRONG_PASSWORD, FirebaseAuthError.ERROR_INVALID_EMAIL ->
                                    R.string.error_invalid_credentials
                                FirebaseAuthError.ERROR_INVALID_PHONE_NUMBER -> R.string.error_invalid_phone_number
                                FirebaseAuthError.ERROR_INVALID_VERIFICATION_CODE -> R.string.error_invalid_verification_code

                                else -> 0
                            }
                        }
                        is FirebaseAuthWebException -> {
                            R.string.error_network
                        }
                        else -> 0
                    }
                }
                is FirebaseNetworkException -> {
                    R.string.error_network
                }
                else -> 0
            }

        return if (errorCode != 0) {
            context.getString(errorCode)
        } else {
            // Example: an auth exception of an unlisted subclass yields 0 above and lands here,
            // showing its own message if that is non-null.
            firebaseException.message ?: context.getString(R.string.common_alert_error)
        }
    }
}

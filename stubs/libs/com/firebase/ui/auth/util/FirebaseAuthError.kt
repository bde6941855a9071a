// Stand-in for FirebaseUI Auth's FirebaseAuthError (com.firebaseui:firebase-ui-auth, not served here): the
// Firebase Authentication error codes the app's error mapping tells apart. Each constant is named after the
// service's ERROR_* string; fromException looks up the exception's errorCode and gives ERROR_UNKNOWN for any other.
package com.firebase.ui.auth.util

import com.google.firebase.auth.FirebaseAuthException

enum class FirebaseAuthError {
    ERROR_INVALID_EMAIL,
    ERROR_WRONG_PASSWORD,
    ERROR_EMAIL_ALREADY_IN_USE,
    ERROR_CREDENTIAL_ALREADY_IN_USE,
    ERROR_INVALID_PHONE_NUMBER,
    ERROR_INVALID_VERIFICATION_CODE,
    ERROR_UNKNOWN;

    companion object {
        @JvmStatic
        fun fromException(ex: FirebaseAuthException): FirebaseAuthError =
            values().firstOrNull { it.name == ex.errorCode } ?: ERROR_UNKNOWN
    }
}

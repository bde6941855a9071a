// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here): the errors the
// sign-in service stand-in raises. Each carries the service's error code (ERROR_WRONG_PASSWORD,
// ERROR_EMAIL_ALREADY_IN_USE, ...), which the app's error mapping reads through errorCode.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

/** Wrong password, malformed e-mail, weak password, bad phone number or verification code. */
class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

/** No account for this e-mail, or a credential of another user. */
class FirebaseAuthInvalidUserException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

/** The e-mail or credential already belongs to another account. */
class FirebaseAuthUserCollisionException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

/** A failure of a web sign-in flow (none exists in the stand-in, which raises it nowhere). */
class FirebaseAuthWebException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

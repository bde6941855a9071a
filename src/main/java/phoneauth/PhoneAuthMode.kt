package phoneauth

/**
 * What the phone verification screen is opened for.
 */
enum class PhoneAuthMode {
    SIGN_IN
}

package auth

/**
 * The way the current Firebase user signed in, as reported by the pass authentication.
 */
enum class LoginProvider {
    UNDEFINED,
    ANONYMOUS,
    EMAIL,
    FACEBOOK,
    GOOGLE,
    PHONE
}

package auth

/**
 * How the Firebase user signed in; value is the token's sign-in provider id, as kept by
 * SessionStore.saveSignedProvider.
 */
enum class LoginProvider(val value: String) {
    EMAIL("password"),
    GOOGLE("google.com"),
    FACEBOOK("facebook.com"),
    PHONE("phone"),
    ANONYMOUS("anonymous"),
    UNDEFINED("")
}

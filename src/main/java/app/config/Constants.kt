package app.config

object Constants {
    /** Text carried by errors raised for an invalid authentication token. */
    const val TOKEN_INVALIDE_ERROR = "AUTHENTICATION_TOKEN_INVALID"
}

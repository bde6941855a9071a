/*
 * Holds the token-invalid marker string; the field is public, static and not final.
 */
package app.config;

public class AuthConstants {
    public static String INVALID_TOKEN = "TOKEN_INVALID";
}

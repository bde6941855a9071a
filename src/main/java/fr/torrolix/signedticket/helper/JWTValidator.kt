/*
 * Verifies and creates compact tokens for ticket data. verify checks an RS256-style token against
 * a preprod RSA key first, then a production key, then tries an unsecured parse, and it reports
 * whether the signature was valid and whether the token had expired. verifyHmacSha256 checks an
 * HMAC-signed tag, using the key named by its header kid, or the built-in secret when there is no
 * kid. It records which key it used in the shared cb2dKey. generateHmacSha256Signature reads that
 * same cb2dKey, so tags it signs after a successful verification use the key that verified the
 * last tag.
 */
package fr.torrolix.signedticket.helper

import android.content.Context

import androidx.annotation.Keep
import androidx.collection.ArrayMap

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser

import io.jsonwebtoken.ExpiredJwtException
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.security.Keys

import java.security.interfaces.RSAPublicKey
import java.util.Date

import javax.crypto.SecretKey

import org.json.JSONObject

import raw.RsaKeyResources

import app.support.Base64Utils
import app.support.ResourceReader
import app.support.RsaKeyUtils

import app.ticket.TicketPresentationActivity2

import timber.log.Timber

@Keep
class JWTValidator(private val ctx: Context) {

    /**
     * Loaded only on first use, so the raw resource is read and parsed once per instance, and only
     * if verify gets that far.
     */
    private val rsaPublicKeyPreprod: RSAPublicKey by lazy {
        RsaKeyUtils.parsePublicKey(
            ResourceReader.readRawResource(ctx, RsaKeyResources.preprod),
        )
    }

    /**
     * Reached only when the preprod key rejects a token; it is parsed lazily in the same way.
     */
    private val rsaPublicKeyProduction: RSAPublicKey by lazy {
        RsaKeyUtils.parsePublicKey(
            ResourceReader.readRawResource(ctx, RsaKeyResources.production),
        )
    }

    /**
     * The element must be a JSON object, because it is converted into an org.json JSONObject. Each
     * top-level value is read with getString, so the claims form a flat map from string to string;
     * for example {"a":"x","b":"y"} becomes claims a=x and b=y, plus an iat set to the current
     * time.
     */
    fun generateHmacSha256Signature(validationTagData: JsonElement): String {
        val jsonObject = JSONObject(Gson().toJson(validationTagData))
        val keys = jsonObject.keys()
        val claims = ArrayMap<String, String>()
        while (keys.hasNext()) {
            val key = keys.next()
            claims[key] = jsonObject.getString(key)
        }
        // The key comes from the last successful verifyHmacSha256 call, or the built-in secret if
        // there was none. Keys.hmacShaKeyFor rejects keys shorter than 256 bits.
        val secretKey: SecretKey = Keys.hmacShaKeyFor((cb2dKey ?: HMAC_SHA_256).toByteArray())

        return Jwts.builder()
            .claims()
            .add(claims)
            .and()
            .issuedAt(Date())
            .signWith(secretKey, Jwts.SIG.HS256)
            .compact()
    }

    /**
     * The checks are tried in order: the token's structure, then the preprod key, then the
     * production key, then an unsecured parse. The first check that succeeds decides the result.
     */
    fun verify(jwt: String): JwtResult {
        val parts = jwt.split(".")

        // Compact JWS needs exactly header, payload and signature; for example "a.b" has two parts
        // and is rejected with isJwtExpired null.
        if (parts.size != 3) {
            return JwtResult(
                isJwtExpired = null,
                payload = null,
                error = Throwable("bad format JWT!!")
            )
        }

        // Decode payload (part 1)
        lateinit var payload: JsonElement
        // Each segment must decode as URL-safe Base64, and the header and payload must parse as
        // JSON. Otherwise the catch returns the error with no payload.
        try {
            val header = Base64Utils.decodeUrlSafe(parts[0])
            // The parsed header is discarded; the parse only makes sure a malformed header fails
            // here.
            JsonParser.parseString(String(header, Charsets.UTF_8))

            val payloadDecoded = Base64Utils.decodeUrlSafe(parts[1])
            payload = JsonParser.parseString(String(payloadDecoded, Charsets.UTF_8))
            //Signature (第三部分)
            val signature = Base64Utils.decodeUrlSafe(parts[2])
        } catch (e: Exception) {
            // After a format failure, isSignatureValid keeps its default false and isJwtExpired is
            // null, meaning expiry was never checked.
            Timber.e(e)
            return JwtResult(isJwtExpired = null, payload = null, error = e)
        }
        // Try preprod key
        try {
            // Parsing with verifyWith checks the signature against this key and checks time claims
            // such as exp.
            Jwts.parser()
                .verifyWith(rsaPublicKeyPreprod)
                .build()
                .parse(jwt)

            return JwtResult(
                isSignatureValid = true,
                isJwtExpired = false,
                payload = payload,
                error = null
            )
        } catch (e: ExpiredJwtException) {
            // The expiry exception comes after the signature has already been checked, so the
            // token is reported as authentic but expired.
            Timber.w(e)
            return JwtResult(
                isSignatureValid = true,
                isJwtExpired = true,
                payload = payload,
                error = null
            )
        } catch (e: Exception) {
            // Any other failure, such as a wrong key, falls through to the production key.
            Timber.w(e)
            try {
                Jwts.parser()
                    .verifyWith(rsaPublicKeyProduction)
                    .build()
                    .parse(jwt)

                return JwtResult(
                    isSignatureValid = true,
                    isJwtExpired = false,
                    payload = payload,
                    error = null
                )
            } catch (e: ExpiredJwtException) {
                Timber.w(e)
                return JwtResult(
                    isSignatureValid = true,
                    isJwtExpired = true,
                    payload = payload,
                    error = null
                )
            } catch (e: Exception) {
                Timber.w(e)
                // Try to simply parse the token without validation
                try {
                    // This is the last attempt, made without any key. If it parses, the payload is
                    // still returned, but isSignatureValid is false.
                    Jwts.parser()
                        .unsecured()
                        .build()
                        .parse(jwt)

                    return JwtResult(
                        isSignatureValid = false,
                        isJwtExpired = false,
                        payload = payload,
                        error = null
                    )
                } catch (e: Exception) {
                    Timber.e(e)
                    // When all three attempts fail, the payload is dropped and the last exception
                    // is returned as the error.
                    return JwtResult(
                        isSignatureValid = false,
                        isJwtExpired = null,
                        payload = null,
                        error = e
                    )
                }

            }
        }
    }

    /**
     * isJwtExpired is null when expiry could not be determined. payload is the decoded JSON, taken
     * before any signature check.
     */
    data class JwtResult(
        val isSignatureValid: Boolean = false,
        val isJwtExpired: Boolean? = null,
        val payload: JsonElement? = null,
        val error: Throwable? = null
    )

    /**
     * The payload is set only when the HMAC signature has been verified.
     */
    data class HmacResult(
        val isSignatureValid: Boolean = false,
        val payload: JsonElement? = null,
    )

    /**
     * On success this updates cb2dKey as a side effect, which changes the key later used by
     * generateHmacSha256Signature.
     */
    fun verifyHmacSha256(tag: String): HmacResult {
        val parts = tag.split(".")
        if (parts.size != 3) {
            return HmacResult(
                isSignatureValid = false,
                payload = null,
            )
        }
        val secretKey: SecretKey
        return try {
            val payloadDecoded = Base64Utils.decodeUrlSafe(parts[1])
            val payload: JsonElement = JsonParser.parseString(String(payloadDecoded, Charsets.UTF_8))
            val header = Base64Utils.decodeUrlSafe(parts[0])
            val headerObj = JsonParser.parseString(String(header, Charsets.UTF_8)).asJsonObject
            // A kid selects a key from the map that TicketPresentationActivity2 provides. If
            // getValue finds no entry for that kid, it throws, and the catch returns an invalid
            // result.
            if (headerObj.has("kid")) {
                val key =
                    (TicketPresentationActivity2.Companion.getControlKeys() as Map<String, String>?)?.getValue(headerObj.get("kid").asString)
                // parseSignedClaims requires a signed token and throws on a signature mismatch or
                // an expired token. So the lines after it run only for a valid tag.
                secretKey = Keys.hmacShaKeyFor(key?.toByteArray())
                Jwts.parser()
                    .verifyWith(secretKey)
                    .build()
                    .parseSignedClaims(tag)
                // The key is stored only after verification passes, so a failed tag leaves the
                // previous cb2dKey in place.
                cb2dKey = key
                HmacResult(
                    isSignatureValid = true,
                    payload = payload,
                )
            } else {
                // With no kid, the tag must be signed with the built-in secret.
                secretKey = Keys.hmacShaKeyFor((HMAC_SHA_256).toByteArray())
                Jwts.parser()
                    .verifyWith(secretKey)
                    .build()
                    .parseSignedClaims(tag)
                // This is reset to null so that later signing falls back to the built-in secret.
                cb2dKey = null
                HmacResult(
                    isSignatureValid = true,
                    payload = payload,
                )
            }
        } catch (e: Exception) {
            Timber.e(e)
            HmacResult(
                isSignatureValid = false,
                payload = null,
            )
        }
    }

    @Keep
    companion object {
        /**
         * This is the default HMAC secret, used whenever cb2dKey is null.
         */
        const val HMAC_SHA_256 = "HMAC_SECRET_PLACEHOLDER_32_BYTES"
        /**
         * It lives in the companion object, so one value is shared by every JWTValidator instance.
         * The last successful verifyHmacSha256 call sets it.
         */
        var cb2dKey: String? = null
    }
}

/*
 * Checks JWTValidator.verify on tokens built here with jjwt: one signed with the private key read
 * from the test resources, one already expired, one left unsigned, one signed with a freshly
 * generated key, and a string that is not a token. Each result is checked for its signature flag,
 * expiry flag, payload or error.
 */
package fr.torrolix.signedticket.helper

import io.jsonwebtoken.Jwts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import java.util.Date

/**
 * The ticket token checks: signed by the pre-production key (the stand-in key pair of this machine: the
 * private half lies among the test resources), expired, unsigned, signed by an unknown key, malformed.
 */
@RunWith(RobolectricTestRunner::class)
class JWTValidatorTest {
    /**
     * A getter, so each access builds a new validator on the Robolectric application.
     */
    private val validator get() = JWTValidator(RuntimeEnvironment.getApplication())

    private fun preprodKey(): PrivateKey {
        // Strips the PEM armour lines and every whitespace character, leaving the Base64 PKCS#8
        // body; the !! fails the test if the resource is absent.
        val pem = javaClass.getResource("/keys/rsa_private_key_preprod.pem")!!.readText()
            .replace(Regex("-----[A-Z ]+-----|\\s"), "")
        return KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)))
    }

    /**
     * With a null key no signature is added, giving an unsigned token.
     */
    private fun token(key: PrivateKey?, expiresAt: Date) = Jwts.builder().subject("ticket-1").expiration(expiresAt)
        .let { if (key != null) it.signWith(key, Jwts.SIG.RS256) else it }.compact()

    /**
     * 86_400_000 ms is 24 hours ahead of now.
     */
    private val tomorrow get() = Date(System.currentTimeMillis() + 86_400_000)

    @Test
    fun signedTokenIsValidAndCarriesItsPayload() {
        val result = validator.verify(token(preprodKey(), tomorrow))
        assertTrue(result.isSignatureValid)
        assertEquals(false, result.isJwtExpired)
        assertEquals("ticket-1", result.payload!!.asJsonObject["sub"].asString)
    }

    @Test
    fun expiredSignedTokenIsFlaggedExpired() {
        val result = validator.verify(token(preprodKey(), Date(System.currentTimeMillis() - 60_000)))
        assertTrue(result.isSignatureValid)
        assertEquals(true, result.isJwtExpired)
    }

    @Test
    fun unsignedTokenKeepsItsPayloadButNotTheSignature() {
        val result = validator.verify(token(null, tomorrow))
        assertFalse(result.isSignatureValid)
        assertNotNull(result.payload)
    }

    @Test
    fun tokenSignedByAnotherKeyIsRefused() {
        // A fresh 2048-bit RSA key the validator cannot know; unlike the unsigned case, the
        // payload is expected to be dropped.
        val other = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().private
        val result = validator.verify(token(other, tomorrow))
        assertFalse(result.isSignatureValid)
        assertNull(result.payload)
    }

    @Test
    fun malformedTokenIsAnError() {
        // Two dot-separated parts instead of the three a compact JWT has.
        val result = validator.verify("only.two")
        assertNull(result.payload)
        assertNotNull(result.error)
    }
}

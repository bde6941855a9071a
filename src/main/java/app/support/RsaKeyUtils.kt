/*
 * Turns a PEM-wrapped or bare Base64 RSA public key into an RSAPublicKey. The text is stripped,
 * then decoded by Base64Utils with the default alphabet, falling back to URL-safe, and the bytes
 * are read as an X.509 SubjectPublicKeyInfo.
 */
package app.support

import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.interfaces.RSAPublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

class RsaKeyUtils {
    companion object RsaKeyParser {

        /**
         * Strips the PEM header, footer and line separators, then decodes the X.509 key.
         */
        @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
        fun parsePublicKey(rsaPublicKey: String): RSAPublicKey {
            val publicKeyContent = rsaPublicKey.replace("-----BEGIN PUBLIC KEY-----", "")
                .replace(System.lineSeparator(), "")
                .replace("-----END PUBLIC KEY-----", "")
            val decodedBytes = Base64Utils.decode(publicKeyContent)
            val keyFactory = KeyFactory.getInstance("RSA")
            val publicKey = keyFactory.generatePublic(X509EncodedKeySpec(decodedBytes))
            return publicKey as RSAPublicKey
        }
    }
}

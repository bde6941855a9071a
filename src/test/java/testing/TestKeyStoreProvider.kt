/*
 * Makes "AndroidKeyStore" available on the test JVM: install() puts this provider in place of any
 * provider of that name, and the app's KeyStore and KeyGenerator lookups by that name then reach
 * the nested Store and AesGenerator. Both read and write one static key map, so a key made by the
 * generator can be read back through any Store instance. A generator must be initialised with a
 * KeyGenParameterSpec before generateKey. The keys outlive each test until forgetKeys or uninstall
 * clears them.
 */
package testing

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * A stand-in for the device's "AndroidKeyStore" JCA provider, which the JVM lacks: a key store kept in memory and an
 * AES key generator taking the app's KeyGenParameterSpec (the generated key is stored under the spec's alias, as on
 * a device). The keys are plain AES keys, so the app's own AES/GCM cipher code runs unchanged.
 */
class TestKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore for tests") {
    init {
        // JCA finds these classes by name and builds them by reflection, so they must stay public
        // with no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = if (alias in keys) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            // A key that is not a SecretKey fails this cast.
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * Gives a snapshot of the aliases, so keys added or removed later do not change an
         * enumeration already handed out.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        /**
         * A KeyStore must still be loaded before use, since java.security.KeyStore refuses calls
         * until then, but loading reads nothing here.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        override fun engineInit(random: SecureRandom?) = throw IllegalStateException("a KeyGenParameterSpec is needed")
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw IllegalStateException("a KeyGenParameterSpec is needed")
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // A null spec, or any other kind of spec, fails this cast.
            spec = params as KeyGenParameterSpec
        }
        override fun engineGenerateKey(): SecretKey {
            val spec = spec ?: throw IllegalStateException("not initialised")
            // The key size is in bits; for example, 256 gives 32 random bytes.
            val bytes = ByteArray(spec.keySize / 8).also { SecureRandom().nextBytes(it) }
            // An existing key under the same alias is replaced.
            return SecretKeySpec(bytes, "AES").also { keys[spec.keystoreAlias] = it }
        }
    }

    companion object {
        private val keys = HashMap<String, SecretKey>()

        fun install() {
            // Security.addProvider ignores a provider whose name is already registered, so the old
            // one is removed first.
            Security.removeProvider("AndroidKeyStore")
            Security.addProvider(TestKeyStoreProvider())
        }

        /** The keys are lost, as when the device's screen lock is removed. */
        fun forgetKeys() = keys.clear()

        fun uninstall() {
            Security.removeProvider("AndroidKeyStore")
            // Clearing the keys keeps them from leaking into the next test.
            keys.clear()
        }
    }
}

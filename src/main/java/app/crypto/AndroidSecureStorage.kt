/*
 * Encrypts and decrypts strings with AES/GCM keys held in the Android keystore, and stores the
 * results in SharedPreferences. A caller first gets an initialised Cipher from getEncryptCipher or
 * getDecryptCipher, passes it to encrypt or decrypt, and then stores or reads the resulting
 * CipherTextWrapper with save and load. Keys are looked up by name and created on first use, so
 * encryption and decryption under the same name share one key until deleteKey removes it. The IV
 * returned by encrypt must be kept and handed back to getDecryptCipher.
 */
package app.crypto

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import com.google.gson.Gson
import java.security.KeyStore
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

// Secure storage using AES/GCM keys from AndroidKeyStore; encrypted data is kept as JSON in SharedPreferences.
internal class AndroidSecureStorage : SecureStorage {
    // Returns the existing key for keyName, or generates a new AES-256 GCM key in AndroidKeyStore.
    private fun getOrCreateKey(keyName : String): SecretKey {
        // load(null) is required before any lookup, since the Android keystore takes no stream or
        // password.
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply {
            load(null)
        }

        // An existing entry is reused so that data encrypted earlier stays decryptable; a key is
        // generated only when none exists under this name.
        keyStore.getKey(keyName, null)?.let { return it as SecretKey }

        val paramsBuilder = KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)

        // setInvalidatedByBiometricEnrollment exists only from API 24, so older devices skip this
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            paramsBuilder.setInvalidatedByBiometricEnrollment(false)

        val keyGenParams = paramsBuilder.build()

        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
            "AndroidKeyStore")
        keyGenerator.init(keyGenParams)
        return keyGenerator.generateKey()
    }

    @Throws(KeyPermanentlyInvalidatedException::class)
    override fun getEncryptCipher(keyName: String): Cipher {
        return newCipher().apply {
            // No IV is given here, so the provider picks a fresh random one, and encrypt later
            // reads it back from cipher.iv.
            init(Cipher.ENCRYPT_MODE, getOrCreateKey(keyName))
        }
    }

    override fun save(
        cipherTextWrapper: CipherTextWrapper,
        context: Context,
        filename: String,
        mode: Int,
        prefKey: String
    ) {
        val json = Gson().toJson(cipherTextWrapper)

        val sharedPref = context.getSharedPreferences(filename, mode)
        sharedPref.edit()
            .putString(prefKey, json)
            .apply()
    }

    override fun deleteKey(keyName: String) {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply {
            load(null)
        }
        keyStore.deleteEntry(keyName)
    }

    @Throws(BadPaddingException::class, IllegalBlockSizeException::class)
    override fun decrypt(cipherText: ByteArray, cipher: Cipher): String {
        val plaintext = cipher.doFinal(cipherText)
        return plaintext.toString(Charsets.UTF_8)
    }

    @Throws(BadPaddingException::class, IllegalBlockSizeException::class)
    override fun encrypt(plaintext: String, cipher: Cipher): CipherTextWrapper {
        val ciphertext = cipher.doFinal(plaintext.toByteArray(Charsets.UTF_8))
        return CipherTextWrapper(ciphertext, cipher.iv)
    }

    @Throws(KeyPermanentlyInvalidatedException::class)
    override fun getDecryptCipher(keyName: String, initializationVector: ByteArray): Cipher {
        return newCipher().apply {
            // 128 is the GCM tag length in bits. The IV must be the one stored beside the
            // ciphertext, or doFinal fails authentication.
            val spec = GCMParameterSpec(128, initializationVector)
            init(Cipher.DECRYPT_MODE, getOrCreateKey(keyName), spec)
        }
    }

    override fun clear(
        context: Context,
        filename: String,
        mode: Int
    ) {
        val sharedPref = context.getSharedPreferences(filename, mode)
        sharedPref.edit()
            .clear()
            .apply()
    }

    override fun load(context: Context, filename: String, mode : Int, prefKey: String): CipherTextWrapper? {
        val sharedPref = context.getSharedPreferences(filename, mode)
        val json = sharedPref.getString(prefKey, null)
        // When prefKey has no entry, json is null and Gson returns null, which matches the
        // nullable return type.
        return Gson().fromJson(json, CipherTextWrapper::class.java)
    }

    private fun newCipher() = Cipher.getInstance("AES/GCM/NoPadding")

    companion object
}

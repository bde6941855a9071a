/*
 * Keeps one email and password pair behind biometric authentication by encrypting it with a
 * keystore cipher that the user unlocks through BiometricPrompt. To store credentials,
 * promptEncryptCredentials builds an encrypt cipher, and after a successful prompt
 * encryptCredentials joins email and password with '#', encrypts them and saves the resulting
 * wrapper. To read them back, promptDecryptCredentials loads the saved wrapper, builds a decrypt
 * cipher from its initialization vector, and after a successful prompt decryptCredentials splits
 * the plaintext again. Both flows share the "biometric_prefs" preferences, and the email is also
 * saved there unencrypted so it can be compared without a prompt.
 */
package biometric

import android.content.Context
import android.security.keystore.KeyPermanentlyInvalidatedException
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import fr.torrolix.romeairportbus.R
import app.crypto.CipherTextWrapper
import app.crypto.create as createSecureStorage
import timber.log.Timber

class BiometricCredentialStore {

    private val secureStorage = createSecureStorage()
    /**
     * Assigned on every prompt call before authenticate runs, so each new prompt replaces the
     * previous one.
     */
    private lateinit var biometricPromptInfo: BiometricPrompt.PromptInfo
    private lateinit var biometricPrompt: BiometricPrompt

    private fun decryptCredentials(
        context: Context,
        result: BiometricPrompt.AuthenticationResult,
        biometricAuthenticationSucceeded: (email: String?, password: String?) -> Unit,
        biometricAuthFatalError: () -> Unit
    ) {
        try {
            val cipherTextWrapper = getCipherTextWrapper(context)
            var email: String? = null
            var password: String? = null

            // The cipher is only taken when a stored wrapper exists, because the wrapper holds the
            // ciphertext that the unlocked cipher decrypts.
            val cipher = cipherTextWrapper?.let { result.cryptoObject?.cipher }

            if (cipherTextWrapper != null && cipher != null) {
                val credentials = secureStorage.decrypt(cipherTextWrapper.cipherText, cipher)

                // Stored as "email#password"; split at the first '#'
                var index = credentials.indices.firstOrNull { credentials[it].toString() == "#" } ?: -1
                email = credentials.substring(0, index++)
                password = credentials.substring(index, credentials.length)
            }

            // Runs even when no wrapper or cipher was available, in which case both values are
            // null.
            biometricAuthenticationSucceeded(email, password)
        } catch (e: Exception) {
            Timber.d(e)
            biometricAuthFatalError()
        }
    }

    private fun encryptCredentials(
        context: Context,
        result: BiometricPrompt.AuthenticationResult,
        email: String,
        password: String,
        biometricAuthenticationSucceeded: () -> Unit,
        biometricAuthFatalError: () -> Unit
    ) {
        try {
            val cipher = result.cryptoObject?.cipher
            // If the result has no cipher, nothing is saved and neither callback runs.
            if (cipher != null) {
                val credentials = "$email#$password"
                val cipherTextWrapper = secureStorage.encrypt(credentials, cipher)
                secureStorage.save(
                    cipherTextWrapper,
                    context,
                    "biometric_prefs",
                    Context.MODE_PRIVATE,
                    "cipher_text_wrapper"
                )
                // The email is stored as plain text next to the encrypted pair so
                // matchesStoredEmail can check it without a biometric prompt.
                saveUserEmail(context = context, email = email)
                biometricAuthenticationSucceeded()
            }

        } catch (e: Exception) {
            Timber.d(e)
            biometricAuthFatalError()
        }
    }

    private fun saveUserEmail(context: Context, email: String?) {
        val preferences = context.getSharedPreferences("biometric_prefs", Context.MODE_PRIVATE)
        preferences.edit().putString("key_user_email", email).apply()
    }

    fun matchesStoredEmail(context: Context, email: String?): Boolean {
        val emailStored = context.getSharedPreferences("biometric_prefs", Context.MODE_PRIVATE)
            .getString("key_user_email", null)

        return if (emailStored != null && email != null) {
            emailStored.equals(email, true)
        } else {
            false
        }
    }

    fun promptDecryptCredentials(
        activity: FragmentActivity,
        biometricAuthSucceeded: (email: String?, password: String?) -> Unit,
        biometricAuthFailed: (errorCode: Int, errorDescription: String) -> Unit,
        biometricAuthFatalError: () -> Unit
    ) {
        // Decryption needs the saved wrapper's initialization vector, so nothing happens and no
        // callback runs when biometrics are unavailable or no credentials were stored.
        if (isBiometricReady(activity)) {
            val cipherTextWrapper = getCipherTextWrapper(activity)
            if (cipherTextWrapper != null) {
                val keyName = activity.getString(R.string.biometric_secret_key_name)

                // get the cipher from the secure storage.
                // If a KeyPermanentlyInvalidatedException is thrown when generating the key, then delete
                // the key and re-generate the key.
                val cipher = try {
                    secureStorage.getDecryptCipher(
                        keyName,
                        cipherTextWrapper.initializationVector
                    )
                } catch (e: KeyPermanentlyInvalidatedException) {
                    Timber.d(e)
                    secureStorage.deleteKey(keyName)
                    secureStorage.getDecryptCipher(
                        keyName,
                        cipherTextWrapper.initializationVector
                    )
                }

                // The field is assigned before authenticate, so the error callback can cancel this
                // same prompt.
                biometricPrompt = BiometricHelper.createBiometricPrompt(
                    activity,
                    successCallback =  { result ->
                        decryptCredentials(activity, result, biometricAuthSucceeded, biometricAuthFatalError)
                    }, errorCallback =  { code, errorDescription ->
                        biometricPrompt.cancelAuthentication()
                        reportError(code, errorDescription, biometricAuthFailed)
                    }
                )

                biometricPromptInfo = BiometricHelper.createPromptInfo(activity)
                // The cipher is bound to the prompt and becomes usable only after the user
                // authenticates; the unlocked cipher comes back in the result's cryptoObject.
                biometricPrompt.authenticate(biometricPromptInfo, BiometricPrompt.CryptoObject(cipher))
            }
        }
    }


    fun promptEncryptCredentials(
        activity: FragmentActivity,
        email: String,
        password: String,
        biometricAuthSucceeded: () -> Unit,
        biometricAuthFailed: (errorCode: Int, errorDescription: String) -> Unit,
        biometricAuthFatalError: () -> Unit
    ) {
        // Only availability is checked here, not a stored wrapper, because this flow creates that
        // wrapper.
        if (BiometricHelper.isBiometricAvailable(context = activity)) {
            val keyName = activity.getString(R.string.biometric_secret_key_name)
            val cipher = try {
                // If the key was invalidated, for example by a change in enrolled biometrics, it
                // is deleted and a new one is generated. Data encrypted under the old key can then
                // no longer be decrypted.
                secureStorage.getEncryptCipher(keyName)
            } catch (e: KeyPermanentlyInvalidatedException) {
                Timber.d(e)
                secureStorage.deleteKey(keyName)
                secureStorage.getEncryptCipher(keyName)
            }

            biometricPrompt = BiometricHelper.createBiometricPrompt(
                activity,
                successCallback = { result ->
                    encryptCredentials(
                        activity,
                        result,
                        email,
                        password,
                        biometricAuthSucceeded,
                        biometricAuthFatalError
                    )
                }, errorCallback = { code, errorDescription ->
                    biometricPrompt.cancelAuthentication()
                    reportError(code, errorDescription, biometricAuthFailed)
                }
            )

            biometricPromptInfo = BiometricHelper.createPromptInfo(activity)
            biometricPrompt.authenticate(biometricPromptInfo, BiometricPrompt.CryptoObject(cipher))
        }
    }

    private fun reportError(code: Int, errorDescription: String, biometricAuthFailed: (Int, String) -> Unit) {
        biometricAuthFailed.invoke(code, errorDescription)
    }

    /**
     * Uses the same preferences name and entry key as the save in encryptCredentials, so it
     * returns what that save wrote, or null if nothing was stored.
     */
    private fun getCipherTextWrapper(context: Context): CipherTextWrapper? =
        secureStorage.load(
            context,
            "biometric_prefs",
            Context.MODE_PRIVATE,
            "cipher_text_wrapper"
        )

    fun clearCredentials(context: Context) {
        secureStorage.clear(context, "biometric_prefs", Context.MODE_PRIVATE)
    }

    /**
     * True only when biometrics are available and an encrypted credential wrapper has already been
     * saved.
     */
    fun isBiometricReady(context: Context): Boolean =
        BiometricHelper.isBiometricAvailable(context = context) && getCipherTextWrapper(context) != null

    companion object
}

/*
 * Wraps androidx.biometric for unlocking: isBiometricAvailable reports whether the device can run
 * the check at all, createBiometricPrompt builds the prompt that reports back through two
 * callbacks on the main thread, and createPromptInfo supplies the texts and the authenticator rule
 * it shows.
 */
package biometric

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import fr.torrolix.romeairportbus.R

/**
 * Builds the BiometricPrompt used to unlock the stored credentials (strong biometrics only, since a
 * CryptoObject is attached).
 */
object BiometricHelper {

    /**
     * True only for BIOMETRIC_SUCCESS; missing hardware, no enrolled strong biometric or a pending
     * security update all give false.
     */
    fun isBiometricAvailable(context: Context): Boolean =
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
            BiometricManager.BIOMETRIC_SUCCESS

    /**
     * A negative button text is required because device credentials are not allowed; with
     * confirmation off, a passive biometric such as a face completes without an extra tap.
     */
    fun createPromptInfo(activity: FragmentActivity): BiometricPrompt.PromptInfo =
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.biometry_prompt_title))
            .setSubtitle(activity.getString(R.string.biometry_prompt_subtitle))
            .setNegativeButtonText(activity.getString(R.string.biometry_prompt_cancel))
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .setConfirmationRequired(false)
            .build()

    /**
     * Only success and error are forwarded: a rejected attempt calls neither callback and the
     * prompt stays open, while the cancel button arrives as an error code.
     */
    fun createBiometricPrompt(
        activity: FragmentActivity,
        successCallback: (BiometricPrompt.AuthenticationResult) -> Unit,
        errorCallback: (Int, String) -> Unit
    ): BiometricPrompt =
        BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                successCallback(result)
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                errorCallback(errorCode, errString.toString())
            }
        })
}

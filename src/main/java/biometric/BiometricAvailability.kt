package biometric

import android.content.Context

/**
 * Whether the device can unlock credentials with a strong biometric (hardware present and enrolled).
 */
object BiometricAvailability {

    fun isAvailable(context: Context): Boolean = BiometricHelper.isBiometricAvailable(context)
}

package testing

import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.util.concurrent.Executor

/**
 * The system's biometric prompt, answered by the test. Robolectric's own ShadowBiometricPrompt drops the
 * CryptoObject the app hands over (its success result carries none), so an app that encrypts or decrypts with the
 * unlocked cipher could not run; this one gives the same CryptoObject back, as the device does.
 */
@Implements(BiometricPrompt::class, minSdk = 30)
class TestBiometricPrompt {

    @Implementation
    protected fun authenticate(crypto: BiometricPrompt.CryptoObject, cancel: CancellationSignal, executor: Executor,
                               callback: BiometricPrompt.AuthenticationCallback) {
        session = Session(crypto, executor, callback)
    }

    @Implementation
    protected fun authenticate(cancel: CancellationSignal, executor: Executor, callback: BiometricPrompt.AuthenticationCallback) {
        session = Session(null, executor, callback)
    }

    private class Session(val crypto: BiometricPrompt.CryptoObject?, val executor: Executor,
                          val callback: BiometricPrompt.AuthenticationCallback)

    companion object {
        private var session: Session? = null

        /** Whether a prompt is on screen. */
        fun showing() = session != null

        /** The user's finger is recognised. */
        fun succeed() {
            val s = session!!.also { session = null }
            val result = ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult::class.java,
                from(BiometricPrompt.CryptoObject::class.java, s.crypto),
                from(Int::class.javaPrimitiveType, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC))
            s.executor.execute { s.callback.onAuthenticationSucceeded(result) }
        }

        /** The prompt ends in an error (e.g. too many attempts). */
        fun fail(code: Int, message: String) {
            val s = session!!.also { session = null }
            s.executor.execute { s.callback.onAuthenticationError(code, message) }
        }

        @Resetter
        @JvmStatic
        fun reset() {
            session = null
        }
    }
}

/*
 * States emitted by the biometric view model: a loading flag, signed-in credentials, or an error.
 */
package app.biometric

sealed class BiometricState {

    class Loading(val isLoading: Boolean) : BiometricState()

    class Authenticated(val email: String, val password: String) : BiometricState()

    class Error(val message: String?) : BiometricState()

}

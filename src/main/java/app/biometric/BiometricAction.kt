/*
 * Actions fed to the biometric view model; Authenticate carries sign-in credentials.
 */
package app.biometric

sealed class BiometricAction {

    class Authenticate(val email: String, val password:String) : BiometricAction()

}

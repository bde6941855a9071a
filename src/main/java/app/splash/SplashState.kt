/*
 * States the splash screen receives: configuration updated, wallet emptiness, or a generic error.
 */
package app.splash

sealed class SplashState {

    object NetworkUpdated : SplashState()
    class WalletStatus(val isEmptyWallet: Boolean) : SplashState()
    object SplashError : SplashState()

}

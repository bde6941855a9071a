/*
 * Actions for the splash screen: refresh the network configuration or check the wallet.
 */
package app.splash

sealed class SplashAction {
    object UpdateNetwork : SplashAction()
    object CheckWallet: SplashAction()
}

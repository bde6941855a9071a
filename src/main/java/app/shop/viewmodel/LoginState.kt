/*
 * Reports logged in only when settings enable login and the account API confirms.
 */
package app.shop.viewmodel

import app.config.AppSettings
import torrolix.auth.AccountApi

object LoginState { fun isUserLoggedIn(): Boolean = computeLoggedState() }

private fun computeLoggedState(): Boolean {
    if (!AppSettings.isLoginEnabled()) {
        return false
    }
    return AccountApi.isLogged()
}

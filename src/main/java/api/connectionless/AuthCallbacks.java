/*
 * Callback contract with two outcomes: an account accessor together with a set of Scopes, or a
 * ConnectionResult failure.
 */
package api.connectionless;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

import account.AccountAccessor;

public interface AuthCallbacks {
    void onAccountResolved(AccountAccessor account, Set<Scope> scopes);

    void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
}

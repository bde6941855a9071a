/*
 * Runnable that defers a sign-in response: when run, on whichever thread executes it, it hands the
 * stored coordinator and response to SignInCoordinator.handleSignInResponse.
 */
package api.connectionless;

import signin.SignInResponse;

final class CallbackTask implements Runnable {
    final SignInCoordinator owner;
    final SignInResponse callback;

    CallbackTask(SignInCoordinator owner, SignInResponse callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        SignInCoordinator.handleSignInResponse(owner, callback);
    }
}

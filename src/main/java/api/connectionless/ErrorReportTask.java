/*
 * Runnable that, when run, reports a connection failure with the fixed ConnectionResult code 4 to
 * the owning coordinator's callbacks.
 */
package api.connectionless;

final class ErrorReportTask implements Runnable {
    final SignInCoordinator owner;

    ErrorReportTask(SignInCoordinator owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.callbacks.onConnectionFailed(new com.google.android.gms.common.ConnectionResult(4));
    }
}

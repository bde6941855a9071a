/*
 * Wraps a GoogleApi behind the UnsupportedApiClient type so calls can run through it instead of a
 * connected client. enqueue is routed to the GoogleApi's doRead and execute to its doWrite, and
 * each returns the same call type it was given. The Looper also comes from the GoogleApi. Only
 * these three methods are overridden here; the constructor hands the superclass a message saying
 * connectionless clients must not call other methods.
 */
package api.connectionless;

import android.os.Looper;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

import result.ApiResult;

public final class ConnectionlessApiClient<O extends com.google.android.gms.common.api.Api.ApiOptions> extends UnsupportedApiClient {

    @NotOnlyInitialized
    private final com.google.android.gms.common.api.GoogleApi<O> client;

    public ConnectionlessApiClient(com.google.android.gms.common.api.GoogleApi<O> client) {
        super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
        this.client = client;
    }

    @Override
    public final <A extends com.google.android.gms.common.api.Api.AnyClient, R extends ApiResult, T extends com.google.android.gms.common.api.internal.AnyClient<R, A>> T enqueue(T call) {
        return client.doRead(call);
    }

    @Override
    public final <A extends com.google.android.gms.common.api.Api.AnyClient, T extends com.google.android.gms.common.api.internal.AnyClient<? extends ApiResult, A>> T execute(T call) {
        return client.doWrite(call);
    }

    @Override
    public final Looper getLooper() {
        return client.getLooper();
    }
}

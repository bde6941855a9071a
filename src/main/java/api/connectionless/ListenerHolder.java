/*
 * Immutable bundle of a register method, an unregister method and a notifier Runnable, typed
 * against Api.AnyClient with wildcard listener types. The constructor takes them in the order
 * register, unregister, notifier, which differs from the field order.
 */
package api.connectionless;

public final class ListenerHolder {
    public final Runnable notifier;
    public final com.google.android.gms.common.api.internal.RegisterListenerMethod<com.google.android.gms.common.api.Api.AnyClient, ?> register;
    public final com.google.android.gms.common.api.internal.UnregisterListenerMethod<com.google.android.gms.common.api.Api.AnyClient, ?> unregister;

    public ListenerHolder(
            com.google.android.gms.common.api.internal.RegisterListenerMethod<com.google.android.gms.common.api.Api.AnyClient, ?> register,
            com.google.android.gms.common.api.internal.UnregisterListenerMethod<com.google.android.gms.common.api.Api.AnyClient, ?> unregister,
            Runnable notifier) {
        this.register = register;
        this.unregister = unregister;
        this.notifier = notifier;
    }
}

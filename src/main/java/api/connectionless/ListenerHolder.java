package api.connectionless;

/**
 * Keeps a register operation, its matching unregister operation and a notifier together so they
 * travel as one. Nothing is checked or copied on construction.
 */
public final class ListenerHolder {
    public final Runnable notifier;
    public final com.google.android.gms.common.api.internal.f_2<com.google.android.gms.common.api.a_2.b_2, ?> register;
    public final com.google.android.gms.common.api.internal.i_2<com.google.android.gms.common.api.a_2.b_2, ?> unregister;

    public ListenerHolder(
            com.google.android.gms.common.api.internal.f_2<com.google.android.gms.common.api.a_2.b_2, ?> register,
            com.google.android.gms.common.api.internal.i_2<com.google.android.gms.common.api.a_2.b_2, ?> unregister,
            Runnable notifier) {
        this.register = register;
        this.unregister = unregister;
        this.notifier = notifier;
    }
}

package api.connectionless;

import com.google.android.gms.common.api.internal.m0_2;

/**
 * Immutable holder tying a registration to its request code and the client it was made through.
 * Values are stored as given, with no null checks.
 */
public final class ApiRegistration {
    public final com.google.android.gms.common.api.GoogleApi<?> apiClient;
    public final m0_2 registration;
    public final int requestCode;

    public ApiRegistration(
            m0_2 registration,
            int requestCode,
            com.google.android.gms.common.api.GoogleApi<?> apiClient) {
        this.registration = registration;
        this.requestCode = requestCode;
        this.apiClient = apiClient;
    }
}

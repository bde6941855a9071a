/*
 * Immutable holder tying a zai registration to a request code and a GoogleApi client; all three
 * fields are public, final and set only by the constructor.
 */
package api.connectionless;

import com.google.android.gms.common.api.internal.zai;

public final class ApiRegistration {
    public final com.google.android.gms.common.api.GoogleApi<?> apiClient;
    public final zai registration;
    public final int requestCode;

    public ApiRegistration(
            zai registration,
            int requestCode,
            com.google.android.gms.common.api.GoogleApi<?> apiClient) {
        this.registration = registration;
        this.requestCode = requestCode;
        this.apiClient = apiClient;
    }
}

package biometric;

import app.api.AccountApi;
import app.api.TagCounterStore;
import app.biometric.BiometricViewModel;

/** Sets the injected members of BiometricViewModel (as Dagger generates it). */
public final class BiometricViewModelMembersInjector {
    private BiometricViewModelMembersInjector() {
    }

    public static void injectAccountApi(BiometricViewModel instance, AccountApi accountApi) {
        instance.userRepository = accountApi;
    }

    /** The view model keeps no tag counter store: nothing to set. */
    public static void injectTagCounterStore(BiometricViewModel instance, TagCounterStore tagCounterStore) {
    }
}

package password;

import app.api.AccountApi;
import password.ChangePasswordViewModel;

/** Sets the injected members of ChangePasswordViewModel (as Dagger generates it). */
public final class ChangePasswordViewModelMembersInjector {
    private ChangePasswordViewModelMembersInjector() {
    }

    public static void injectAccountApi(ChangePasswordViewModel instance, AccountApi accountApi) {
        instance.userRepository = accountApi;
    }
}

package resetpassword;

import app.api.AccountApi;
import app.resetpassword.ResetPasswordViewModel;

/** Sets the injected members of ResetPasswordViewModel (as Dagger generates it). */
public final class ResetPasswordViewModelMembersInjector {
    private ResetPasswordViewModelMembersInjector() {
    }

    public static void injectAccountApi(ResetPasswordViewModel instance, AccountApi accountApi) {
        instance.userRepository = accountApi;
    }
}

package login;

import app.api.AccountApi;
import app.login.LoginViewModel;

/** Sets the injected members of LoginViewModel (as Dagger generates it). */
public final class LoginViewModelMembersInjector {
    private LoginViewModelMembersInjector() {
    }

    public static void injectAccountApi(LoginViewModel instance, AccountApi accountApi) {
        instance.userRepository = accountApi;
    }
}

package signup;

import app.api.AccountApi;
import signup.SignUpViewModel;

/** Sets the injected members of SignUpViewModel (as Dagger generates it). */
public final class SignUpViewModelMembersInjector {
    private SignUpViewModelMembersInjector() {
    }

    public static void injectAccountApi(SignUpViewModel instance, AccountApi accountApi) {
        instance.userRepository = accountApi;
    }
}

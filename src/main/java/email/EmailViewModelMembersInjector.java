package email;

import app.api.AccountApi;
import app.account.email.EmailModificationViewModel;

/** Sets the injected members of EmailModificationViewModel (as Dagger generates it). */
public final class EmailViewModelMembersInjector {
    private EmailViewModelMembersInjector() {
    }

    public static void injectAccountApi(EmailModificationViewModel instance, AccountApi accountApi) {
        instance.userRepository = accountApi;
    }
}

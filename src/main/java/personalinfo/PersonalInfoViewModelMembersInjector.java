package personalinfo;

import app.api.AccountApi;
import personalinfo.PersonalInfosViewModel;

/** Sets the injected members of PersonalInfosViewModel (as Dagger generates it). */
public final class PersonalInfoViewModelMembersInjector {
    private PersonalInfoViewModelMembersInjector() {
    }

    public static void injectAccountApi(PersonalInfosViewModel instance, AccountApi accountApi) {
        instance.userRepository = accountApi;
    }
}

package profile;

import app.api.AccountApi;
import app.profile.ProfileViewModel;

/** Sets the injected members of ProfileViewModel (as Dagger generates it). */
public final class ProfileViewModelMembersInjector {
    private ProfileViewModelMembersInjector() {
    }

    public static void injectAccountApi(ProfileViewModel instance, AccountApi accountApi) {
        instance.userRepository = accountApi;
    }
}

package home;

import app.api.AccountApi;
import app.api.TicketApi;
import app.home.HomeViewModel;

/**
 * Members injector of HomeViewModel, as Dagger generates it: sets its two @Inject fields.
 */
public final class HomeViewModelMembersInjector {
    private HomeViewModelMembersInjector() {
    }

    public static void injectAccountApi(HomeViewModel instance, AccountApi accountApi) {
        instance.userRepository = accountApi;
    }

    public static void injectTicketApi(HomeViewModel instance, TicketApi ticketApi) {
        instance.ticketRepository = ticketApi;
    }
}

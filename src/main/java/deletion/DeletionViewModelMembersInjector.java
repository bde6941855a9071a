/*
 * Each method writes one API into its own DeletionViewModel field, so the two can run in either
 * order, and neither reads the other's field.
 */
package deletion;

import app.api.AccountApi;
import app.api.TicketApi;
import app.nav.DeletionViewModel;

/** Sets the injected members of DeletionViewModel (as Dagger generates it). */
public final class DeletionViewModelMembersInjector {
    private DeletionViewModelMembersInjector() {
    }

    public static void injectAccountApi(DeletionViewModel instance, AccountApi accountApi) {
        instance.userRepository = accountApi;
    }

    public static void injectTicketApi(DeletionViewModel instance, TicketApi ticketApi) {
        instance.ticketRepository = ticketApi;
    }
}

package history;

import app.history.HistoryViewModel;
import app.api.TicketApi;

/** Sets the @Inject fields of HistoryViewModel (what Dagger generates for it). */
public final class HistoryViewModelMembersInjector {
    private HistoryViewModelMembersInjector() {
    }

    public static void injectTicketApi(HistoryViewModel instance, TicketApi ticketRepository) {
        instance.ticketRepository = ticketRepository;
    }
}

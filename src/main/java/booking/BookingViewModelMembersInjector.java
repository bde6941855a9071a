package booking;

import app.api.TicketApi;

/** Sets the @Inject field of BookingViewModel (what Dagger generates for it). */
public final class BookingViewModelMembersInjector {
    private BookingViewModelMembersInjector() {
    }

    public static void injectTicketApi(BookingViewModel instance, TicketApi ticketRepository) {
        instance.ticketRepository = ticketRepository;
    }
}

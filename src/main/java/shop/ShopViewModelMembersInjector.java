package shop;

import app.shop.viewmodel.ShopViewModel;
import app.api.TicketApi;

/** Sets the @Inject fields of ShopViewModel (what Dagger generates for it). */
public final class ShopViewModelMembersInjector {
    private ShopViewModelMembersInjector() {
    }

    public static void injectTicketApi(ShopViewModel instance, TicketApi ticketRepository) {
        instance.ticketRepository = ticketRepository;
    }
}

package journey;

import app.shop.viewmodel.ShopViewModel;
import app.api.AccountApi;
import app.api.OriginDestinationApi;
import app.api.TicketApi;

/**
 * Sets the @Inject fields of the journey (origin-destination) shop view model, ShopViewModel: the
 * one view model with these three dependencies.
 */
public final class JourneyViewModelMembersInjector {
    private JourneyViewModelMembersInjector() {
    }

    public static void injectTicketApi(ShopViewModel instance, TicketApi ticketRepository) {
        instance.ticketRepository = ticketRepository;
    }

    public static void injectAccountApi(ShopViewModel instance, AccountApi userRepository) {
        instance.userRepository = userRepository;
    }

    public static void injectOriginDestinationApi(ShopViewModel instance, OriginDestinationApi odRepository) {
        instance.odRepository = odRepository;
    }
}

/*
 * Assigns the given dependencies straight into an AppLifecycleTracker's fields: the tag counter
 * store into its ticket counter repository and the account API into its user repository.
 */
package app.config;

import app.api.AccountApi;
import app.api.TagCounterStore;

public final class TicketFieldSetters {

    public static void setPayment(AppLifecycleTracker appLifecycleTracker, TagCounterStore tagCounterStore) {
        appLifecycleTracker.ticketCounterRepository = tagCounterStore;
    }

    public static void setInfo(AppLifecycleTracker appLifecycleTracker, AccountApi accountApi) {
        appLifecycleTracker.userRepository = accountApi;
    }
}

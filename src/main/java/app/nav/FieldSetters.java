/*
 * Static helpers that store API objects into DeletionViewModel fields from outside it: setTarget
 * fills ticketRepository and setCallback fills userRepository, each replacing the previous value.
 */
package app.nav;

import app.api.AccountApi;
import app.api.TicketApi;

/**
 * Setters statiques des champs de DeletionViewModel
 */
public final class FieldSetters {
    public static void setTarget(DeletionViewModel viewModel, TicketApi ticketApi) {
        viewModel.ticketRepository = ticketApi;
    }

    public static void setCallback(DeletionViewModel viewModel, AccountApi accountApi) {
        viewModel.userRepository = accountApi;
    }
}

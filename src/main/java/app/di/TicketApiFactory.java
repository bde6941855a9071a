/*
 * Supplies the TicketApi from Providers.INSTANCE, passing it through ProvisionChecks.checkProvided
 * on every call to provide().
 */
package app.di;

import app.api.TicketApi;

import checks.ProvisionChecks;

import factory.ProviderFactory;

public final class TicketApiFactory implements ProviderFactory {
    public static TicketApi provide() {
        return ProvisionChecks.checkProvided(Providers.INSTANCE.provideTicketApi());
    }
}

/*
 * Supplies the OriginDestinationApi from Providers.INSTANCE, passing it through
 * ProvisionChecks.checkProvided on every call to provide().
 */
package app.di;

import app.api.OriginDestinationApi;

import checks.ProvisionChecks;

import factory.ProviderFactory;

public final class OriginDestinationApiFactory implements ProviderFactory {
    public static OriginDestinationApi provide() {
        return ProvisionChecks.checkProvided(Providers.INSTANCE.provideOriginDestinationApi());
    }
}

/*
 * Supplies the NetworkInfoApi from Providers.INSTANCE, passing it through
 * ProvisionChecks.checkProvided on every call to provide().
 */
package app.di;

import app.api.NetworkInfoApi;

import checks.ProvisionChecks;

import factory.ProviderFactory;

public final class NetworkInfoApiFactory implements ProviderFactory {
    public static NetworkInfoApi provide() {
        return ProvisionChecks.checkProvided(Providers.INSTANCE.provideNetworkInfoApi());
    }
}

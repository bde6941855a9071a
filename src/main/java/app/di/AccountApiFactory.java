/*
 * Supplies the AccountApi from Providers.INSTANCE, passing it through
 * ProvisionChecks.checkProvided on every call to provide().
 */
package app.di;

import app.api.AccountApi;

import checks.ProvisionChecks;

import factory.ProviderFactory;

public final class AccountApiFactory implements ProviderFactory {
    public static AccountApi provide() {
        return ProvisionChecks.checkProvided(Providers.INSTANCE.provideAccountApi());
    }
}

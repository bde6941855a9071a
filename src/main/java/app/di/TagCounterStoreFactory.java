/*
 * Supplies the TagCounterStore from Providers.INSTANCE, passing it through
 * ProvisionChecks.checkProvided on every call to provide().
 */
package app.di;

import app.api.TagCounterStore;

import checks.ProvisionChecks;

import factory.ProviderFactory;

public final class TagCounterStoreFactory implements ProviderFactory {
    public static TagCounterStore provide() {
        return ProvisionChecks.checkProvided(Providers.INSTANCE.provideTagCounterStore());
    }
}

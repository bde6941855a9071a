/*
 * Supplies the PaymentApi from Providers.INSTANCE, passing it through
 * ProvisionChecks.checkProvided on every call to provide().
 */
package app.di;

import app.api.PaymentApi;

import checks.ProvisionChecks;

import factory.ProviderFactory;

public final class PaymentApiFactory implements ProviderFactory {
    public static PaymentApi provide() {
        return ProvisionChecks.checkProvided(Providers.INSTANCE.providePaymentApi());
    }
}

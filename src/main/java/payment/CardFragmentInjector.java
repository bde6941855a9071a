/*
 * Assigns the given PaymentApi to a PaymentMethodsViewModel's paymentRepository field directly.
 */
package payment;

import app.api.PaymentApi;

public final class CardFragmentInjector {
    public static void injectField(
        PaymentMethodsViewModel paymentMethodsViewModel, PaymentApi paymentRepository) {
        paymentMethodsViewModel.paymentRepository = paymentRepository;
    }
}

/*
 * Sets a PaymentReplaceCardViewModel's paymentRepository field to the given PaymentApi, replacing
 * whatever it held.
 */
package payment;

import app.api.PaymentApi;

public final class CardListFragmentInjector {
    public static void injectField(
        PaymentReplaceCardViewModel paymentReplaceCardViewModel, PaymentApi paymentRepository) {
        paymentReplaceCardViewModel.paymentRepository = paymentRepository;
    }
}

package paymentmethods;

import payment.PaymentReplaceCardViewModel;
import app.api.PaymentApi;

/** Sets the @Inject fields of PaymentReplaceCardViewModel (what Dagger generates for it). */
public final class ReplaceCardViewModelMembersInjector {
    private ReplaceCardViewModelMembersInjector() {
    }

    public static void injectPaymentApi(PaymentReplaceCardViewModel instance, PaymentApi paymentRepository) {
        instance.paymentRepository = paymentRepository;
    }
}

package payment;

import app.payment.PaymentViewModel;
import app.api.PaymentApi;

/** Sets the @Inject fields of PaymentViewModel (what Dagger generates for it). */
public final class PaymentViewModelMembersInjector {
    private PaymentViewModelMembersInjector() {
    }

    public static void injectPaymentApi(PaymentViewModel instance, PaymentApi paymentRepository) {
        instance.paymentRepository = paymentRepository;
    }
}

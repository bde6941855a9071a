package paymentmethods;

import payment.PaymentMethodsViewModel;
import app.api.PaymentApi;

/** Sets the @Inject fields of PaymentMethodsViewModel (what Dagger generates for it). */
public final class PaymentMethodsViewModelMembersInjector {
    private PaymentMethodsViewModelMembersInjector() {
    }

    public static void injectPaymentApi(PaymentMethodsViewModel instance, PaymentApi paymentRepository) {
        instance.paymentRepository = paymentRepository;
    }
}

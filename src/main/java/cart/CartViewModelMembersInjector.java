package cart;

import app.cart.CartViewModel;
import app.api.AccountApi;
import app.api.PaymentApi;

/** Sets the @Inject fields of CartViewModel (what Dagger generates for it). */
public final class CartViewModelMembersInjector {
    private CartViewModelMembersInjector() {
    }

    public static void injectAccountApi(CartViewModel instance, AccountApi userRepository) {
        instance.userRepository = userRepository;
    }

    public static void injectPaymentApi(CartViewModel instance, PaymentApi paymentRepository) {
        instance.paymentRepository = paymentRepository;
    }
}

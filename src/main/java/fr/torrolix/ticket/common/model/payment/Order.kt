package fr.torrolix.ticket.common.model.payment

import fr.torrolix.ticket.common.model.UserAddress
import fr.torrolix.ticket.common.model.products.OrderField
import com.google.gson.annotations.SerializedName
import timber.log.Timber

/**
 * Representation of an order.
 */
class Order(
    var basketItems: List<BasketItem>,
    val isOD: Boolean = false
) {
    @SerializedName("fields")
    var orderFields: List<OrderField>? = null
    var shippingAddress: UserAddress? = null
    var shippingMode: Int = 0
    @SerializedName("subscriptionTickets")
    var subscriptionTickets: Map<Int, List<Boolean>>? = null
    var installments: Int = 1
    var rememberCard: Boolean? = false
    var cardId: String? = null
    var installmentBankInfo: BankInfo? = null

    @SerializedName("payment_method")
    var paymentMethod: String = PaymentMethod.CARD.value

    /**
     * Checks if order is valid, ie :
     *
     *  - At least one Item
     *  - If shipping mode is on-app only, there must be no address
     *  - If shipping mode is by postal service, we must have a valid address
     *  - If payment is one-off, there must be no bank info
     */
    fun isValid(): Boolean {
        // Checks run in order and return on the first failure, so only that failure is logged.
        if (basketItems.isEmpty()) {
            // At least one item is required
            Timber.e("no item error!!")
            return false
        }
        // Shipping mode 0 is on-app; any address, even a valid one, fails here.
        if (shippingMode == 0 && shippingAddress != null) {
            // If shipping mode is 'on-app', no user address is allowed
            Timber.e("shippingAddress must be null if shipping mode is on-app only!!")
            return false
        }
        // Mode 1 needs a non-null address that passes isValidPostalAddress; other modes skip
        // address checks.
        if (shippingMode == 1 && (shippingAddress == null || !shippingAddress!!.isValidPostalAddress())) {
            // if shipping mode is 'by-mail', a valid user address is required
            Timber.e("shippingAddress must be null if shipping mode is by postal service!!")
            return false
        }
        /*
        * Bank info is only allowed for installment payment
        * */
        if (isOneTimePayment() && (installmentBankInfo != null)) {
            Timber.e("bank info must be null if this is one-time payment!!")
            return false
        }

        return true
    }

    /**
     * Only exactly 1 counts as one-time; 0, negatives and values above 1 do not.
     */
    fun isOneTimePayment(): Boolean {
        return installments == 1
    }

}

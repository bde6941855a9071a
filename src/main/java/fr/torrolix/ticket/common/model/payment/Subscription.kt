package fr.torrolix.ticket.common.model.payment

import oa.c_2

/**
 * Every property is nullable and defaults to null, so any subset of arguments, including none,
 * builds an instance, and code reading these fields must handle null for each one. As a data
 * class, equality and hashCode compare every property, including the Any? ones.
 */
data class Subscription(
    @c_2("id") val id: String? = null,
    @c_2("networkId") val networkId: Int? = null,
    @c_2("orderId") val orderId: Int? = null,
    @c_2("userId") val userId: Int? = null,
    @c_2("cardId") val cardId: Int? = null,
    @c_2("productId") val productId: Int? = null,
    @c_2("recipientUserId") val recipientUserId: Int? = null,
    @c_2("startingAt") val startingAt: String? = null,
    @c_2("endingAt") val endingAt: Any? = null,
    @c_2("disabledAt") val disabledAt: String? = null,
    @c_2("notifiedAt") val notifiedAt: Any? = null,
    @c_2("createdAt") val createdAt: String? = null,
    @c_2("updatedAt") val updatedAt: String? = null,
    @c_2("originalOrder") val originalOrder: OriginalOrder? = null,
    @c_2("latestSubsequentOrder") val latestSubsequentOrder: Any? = null,
    @c_2("latestTicket") val latestTicket: LatestTicket? = null,
    @c_2("product") val product: Product? = null
) {
    /**
     * The keys passed to c_2 here are camelCase like the outer class, while Installment and
     * LatestTicket use snake_case keys. Amounts are kept as String, so they must be parsed before
     * any arithmetic.
     */
    data class OriginalOrder(
        @c_2("id") val id: String? = null,
        @c_2("code") val code: Any? = null,
        @c_2("paymentToken") val paymentToken: String? = null,
        @c_2("isUniversal") val isUniversal: Any? = null,
        @c_2("status") val status: String? = null,
        @c_2("process") val process: String? = null,
        @c_2("networkId") val networkId: Int? = null,
        @c_2("userId") val userId: Int? = null,
        @c_2("subscriptionId") val subscriptionId: Any? = null,
        @c_2("invoiceStatus") val invoiceStatus: Any? = null,
        @c_2("invoiceSentAt") val invoiceSentAt: String? = null,
        @c_2("shippingMode") val shippingMode: String? = null,
        @c_2("issuer") val issuer: String? = null,
        @c_2("issuerOid") val issuerOid: Any? = null,
        @c_2("paymentProvider") val paymentProvider: Any? = null,
        @c_2("paymentMethod") val paymentMethod: String? = null,
        @c_2("paidAt") val paidAt: Any? = null,
        @c_2("createdAt") val createdAt: String? = null,
        @c_2("vouchers") val vouchers: List<Any?>? = null,
        @c_2("installmentNumber") val installmentNumber: String? = null,
        @c_2("taxFreeAmount") val taxFreeAmount: String? = null,
        @c_2("amount") val amount: String? = null,
        @c_2("invoiceSent") val invoiceSent: String? = null,
        @c_2("installments") val installments: List<Installment>? = null
    ) {
        /**
         * An installment ties back to its order through orderId and orderIdentifier, and both are
         * String here, whereas the enclosing classes hold some ids as Int.
         */
        data class Installment(
            @c_2("id") val id: String? = null,
            @c_2("order_id") val orderId: String? = null,
            @c_2("order_identifier") val orderIdentifier: String? = null,
            @c_2("amount") val amount: String? = null,
            @c_2("status") val status: String? = null,
            @c_2("transaction_id") val transactionId: Any? = null,
            @c_2("transaction_provider") val transactionProvider: Any? = null,
            @c_2("transaction_date") val transactionDate: Any? = null,
            @c_2("p2p_id") val p2pId: Any? = null,
            @c_2("date") val date: String? = null,
            @c_2("created_at") val createdAt: String? = null
        )
    }

    /**
     * The id fields here are String while Subscription holds userId, networkId and productId as
     * Int, so comparing them needs a conversion first. Fields typed Any? carry no type guarantee
     * and need a check before use.
     */
    data class LatestTicket(
        @c_2("id") val id: String? = null,
        @c_2("ticket_code") val ticketCode: String? = null,
        @c_2("order_id") val orderId: String? = null,
        @c_2("order_identifier") val orderIdentifier: String? = null,
        @c_2("user_id") val userId: String? = null,
        @c_2("network_id") val networkId: String? = null,
        @c_2("product_id") val productId: String? = null,
        @c_2("start_date") val startDate: String? = null,
        @c_2("end_date") val endDate: String? = null,
        @c_2("period_type") val periodType: Any? = null,
        @c_2("purchased_at") val purchasedAt: String? = null,
        @c_2("last_validation") val lastValidation: Any? = null,
        @c_2("validation_end") val validationEnd: Any? = null,
        @c_2("punch_number") val punchNumber: Any? = null,
        @c_2("item_id") val itemId: String? = null,
        @c_2("created_at") val createdAt: String? = null,
        @c_2("updated_at") val updatedAt: String? = null,
        @c_2("cms_user_id") val cmsUserId: Any? = null,
        @c_2("dematerialized") val dematerialized: String? = null,
        @c_2("user_photo") val userPhoto: String? = null,
        @c_2("active") val active: String? = null,
        @c_2("discounted") val discounted: String? = null,
        @c_2("subscription_id") val subscriptionId: String? = null
    )

    /**
     * The items list may be null as well as empty, and its elements are untyped.
     */
    data class Product(
        @c_2("id") val id: String? = null,
        @c_2("name") val name: String? = null,
        @c_2("renewal_notice_period") val renewalNoticePeriod: Any? = null,
        @c_2("items") val items: List<Any?>? = null
    )
}

/*
 * Holds a subscription record for Gson to fill from JSON, together with the order that started it,
 * that order's installments, the latest ticket and the subscribed product. Gson matches keys
 * through SerializedName and builds nested objects into the nested classes by their declared
 * types. No class has behaviour or shared state. Every property is a nullable val defaulting to
 * null, so a key missing from the JSON leaves its property null and callers must null-check each
 * read.
 */
package fr.torrolix.ticket.common.model.payment

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can use, and absent keys keep their null defaults. Properties typed Any? take whatever Gson
 * reads: by default a JSON number arrives as a Double and a JSON object as a map, so callers must
 * check the runtime type before casting. Identifier types differ across classes: id is a String
 * here while networkId and userId are Int, so matching them against the String ids in LatestTicket
 * needs an explicit conversion.
 */
data class Subscription(
    @SerializedName("id") val id: String? = null,
    @SerializedName("networkId") val networkId: Int? = null,
    @SerializedName("orderId") val orderId: Int? = null,
    @SerializedName("userId") val userId: Int? = null,
    @SerializedName("cardId") val cardId: Int? = null,
    @SerializedName("productId") val productId: Int? = null,
    @SerializedName("recipientUserId") val recipientUserId: Int? = null,
    @SerializedName("startingAt") val startingAt: String? = null,
    @SerializedName("endingAt") val endingAt: Any? = null,
    @SerializedName("disabledAt") val disabledAt: String? = null,
    @SerializedName("notifiedAt") val notifiedAt: Any? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("originalOrder") val originalOrder: OriginalOrder? = null,
    @SerializedName("latestSubsequentOrder") val latestSubsequentOrder: Any? = null,
    @SerializedName("latestTicket") val latestTicket: LatestTicket? = null,
    @SerializedName("product") val product: Product? = null
) {
    /**
     * The keys passed to SerializedName here are camelCase like the outer class, while Installment and
     * LatestTicket use snake_case keys. Amounts are kept as String, so they must be parsed before
     * any arithmetic.
     */
    data class OriginalOrder(
        @SerializedName("id") val id: String? = null,
        @SerializedName("code") val code: Any? = null,
        @SerializedName("paymentToken") val paymentToken: String? = null,
        @SerializedName("isUniversal") val isUniversal: Any? = null,
        @SerializedName("status") val status: String? = null,
        @SerializedName("process") val process: String? = null,
        @SerializedName("networkId") val networkId: Int? = null,
        @SerializedName("userId") val userId: Int? = null,
        @SerializedName("subscriptionId") val subscriptionId: Any? = null,
        @SerializedName("invoiceStatus") val invoiceStatus: Any? = null,
        @SerializedName("invoiceSentAt") val invoiceSentAt: String? = null,
        @SerializedName("shippingMode") val shippingMode: String? = null,
        @SerializedName("issuer") val issuer: String? = null,
        @SerializedName("issuerOid") val issuerOid: Any? = null,
        @SerializedName("paymentProvider") val paymentProvider: Any? = null,
        @SerializedName("paymentMethod") val paymentMethod: String? = null,
        @SerializedName("paidAt") val paidAt: Any? = null,
        @SerializedName("createdAt") val createdAt: String? = null,
        @SerializedName("vouchers") val vouchers: List<Any?>? = null,
        @SerializedName("installmentNumber") val installmentNumber: String? = null,
        @SerializedName("taxFreeAmount") val taxFreeAmount: String? = null,
        @SerializedName("amount") val amount: String? = null,
        @SerializedName("invoiceSent") val invoiceSent: String? = null,
        @SerializedName("installments") val installments: List<Installment>? = null
    ) {
        // Installments keep the order of the JSON array, and a missing or null array leaves
        // installments null rather than empty. Every identifier here, orderId included, is a
        // String. amount must be parsed like the order amounts, so summing installments to compare
        // with OriginalOrder.amount means converting both sides first.
        data class Installment(
            @SerializedName("id") val id: String? = null,
            @SerializedName("order_id") val orderId: String? = null,
            @SerializedName("order_identifier") val orderIdentifier: String? = null,
            @SerializedName("amount") val amount: String? = null,
            @SerializedName("status") val status: String? = null,
            @SerializedName("transaction_id") val transactionId: Any? = null,
            @SerializedName("transaction_provider") val transactionProvider: Any? = null,
            @SerializedName("transaction_date") val transactionDate: Any? = null,
            @SerializedName("p2p_id") val p2pId: Any? = null,
            @SerializedName("date") val date: String? = null,
            @SerializedName("created_at") val createdAt: String? = null
        )
    }

    /**
     * Flags such as active, dematerialized and discounted are Strings, not Booleans, so a check
     * must compare the text. Gson's default string handling also reads a JSON number or boolean in
     * those keys as its text. Dates stay unparsed Strings, so ordering them depends on their
     * format.
     */
    data class LatestTicket(
        @SerializedName("id") val id: String? = null,
        @SerializedName("ticket_code") val ticketCode: String? = null,
        @SerializedName("order_id") val orderId: String? = null,
        @SerializedName("order_identifier") val orderIdentifier: String? = null,
        @SerializedName("user_id") val userId: String? = null,
        @SerializedName("network_id") val networkId: String? = null,
        @SerializedName("product_id") val productId: String? = null,
        @SerializedName("start_date") val startDate: String? = null,
        @SerializedName("end_date") val endDate: String? = null,
        @SerializedName("period_type") val periodType: Any? = null,
        @SerializedName("purchased_at") val purchasedAt: String? = null,
        @SerializedName("last_validation") val lastValidation: Any? = null,
        @SerializedName("validation_end") val validationEnd: Any? = null,
        @SerializedName("punch_number") val punchNumber: Any? = null,
        @SerializedName("item_id") val itemId: String? = null,
        @SerializedName("created_at") val createdAt: String? = null,
        @SerializedName("updated_at") val updatedAt: String? = null,
        @SerializedName("cms_user_id") val cmsUserId: Any? = null,
        @SerializedName("dematerialized") val dematerialized: String? = null,
        @SerializedName("user_photo") val userPhoto: String? = null,
        @SerializedName("active") val active: String? = null,
        @SerializedName("discounted") val discounted: String? = null,
        @SerializedName("subscription_id") val subscriptionId: String? = null
    )

    /**
     * items is an untyped list, so each element comes back in Gson's generic form, a map for a
     * JSON object, and needs a cast or a second mapping before use. renewalNoticePeriod is untyped
     * in the same way.
     */
    data class Product(
        @SerializedName("id") val id: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("renewal_notice_period") val renewalNoticePeriod: Any? = null,
        @SerializedName("items") val items: List<Any?>? = null
    )
}

/*
 * Payment kinds; each value string becomes Order's serialized payment_method.
 */
package fr.torrolix.ticket.common.model.payment

enum class PaymentMethod(val value: String) {
    CARD("CARD"),
    TRANSFER("TRANSFER")
}

/*
 * Payment options whose defaults mean one installment, card only and no subscription when nothing
 * is given.
 */
package fr.torrolix.ticket.common.model.products

import fr.torrolix.ticket.common.model.payment.PaymentMethod

data class PaymentOptionsItem(
        val installments: Int = 1,
        val paymentMethods: List<PaymentMethod> = listOf(PaymentMethod.CARD),
        val allowSubscription: Boolean = false
)

/*
 * Describes how an order is paid; by default the method is CARD, there is one installment, and
 * register is false.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.model.payment.PaymentMethod

data class OrderPaymentRequest(
    var cardId: Int? = null,
    var cardCode: String? = null,
    var method: PaymentMethod = PaymentMethod.CARD,
    var provider: String? = null,
    var register: Boolean = false,
    var installmentNumber: Int = 1,
    var installmentRecurrence: Int? = null,
    var redirection: String? = null
)

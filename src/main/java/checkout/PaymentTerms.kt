package checkout

import fr.torrolix.ticket.common.model.payment.PaymentMethod

/**
 * One way the whole basket can be paid: in [installmentNumber] instalments, with one of the
 * [paymentMethods] every line accepts. Tacit-renewal information is shown when a line is a
 * subscription.
 */
class PaymentTerms(
    private val installmentNumber: Int,
    private val paymentMethods: List<PaymentMethod>,
    private val tacitInfoRequired: Boolean
) {
    fun installmentNumber(): Int = installmentNumber

    fun paymentMethods(): List<PaymentMethod> = paymentMethods

    fun isTacitInfoRequired(): Boolean = tacitInfoRequired
}

/*
 * Mutable payment outcome, defaulting to unsuccessful with no error message.
 */
package payment

data class PaymentResult(var success: Boolean = false, var errorMessage: String? = null)

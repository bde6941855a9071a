/*
 * States CartViewModel emits for the cart screen: request progress, verification results, a
 * verified order or a mapped error.
 */
package app.cart

import fr.torrolix.ticket.service.model.OrderVerifyBody

sealed class CartState {
    class OnLoading(val isLoading: Boolean) : CartState()
    object NotVerified : CartState()
    class NetworkError(val message: String?) : CartState()
    class GenericError(val message: String?) : CartState()
    object IsVerified : CartState()
    object EmailSent : CartState()
    object VerificationFailed : CartState()
    class OrderVerified(val orderVerify: OrderVerifyBody) : CartState()
}

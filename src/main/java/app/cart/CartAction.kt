/*
 * Inputs the cart screen sends to CartViewModel, which routes each subtype by its type to a
 * request.
 */
package app.cart

import fr.torrolix.ticket.service.model.OrderArticleRequest

sealed class CartAction {
    object CheckIfIsVerified : CartAction()
    object SendVerificationEmail : CartAction()
    class OrderVerify(val articles: List<OrderArticleRequest>, val vouchers: List<String>) : CartAction()
}

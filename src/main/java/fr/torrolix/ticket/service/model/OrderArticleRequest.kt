/*
 * Order request for one product; support defaults to "DEMATERIALIZED", while quantity, mediaId,
 * customerId and isSubscription must be passed explicitly though nullable.
 */
package fr.torrolix.ticket.service.model

data class OrderArticleRequest(
    val productId: Int,
    val quantity: Int?,
    val support: String = "DEMATERIALIZED",
    var fields: HashMap<String, String>? = null,
    val startingAt: String? = null,
    val mediaCode: String? = null,
    val mediaId: Int?,
    val customerId: Int?,
    val isSubscription: Boolean?,
    val reservation: OrderArticleReservationRequest? = null
)

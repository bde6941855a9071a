/*
 * Optional reservation details nested in OrderArticleRequest; every field defaults to null.
 */
package fr.torrolix.ticket.service.model

data class OrderArticleReservationRequest(
    val token: String? = null,
    val seats: Int? = null,
    val prmSeats: Int? = null,
)

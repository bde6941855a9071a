/*
 * Plain discount record whose isValid returns true only while the error field is null.
 */
package fr.torrolix.ticket.service.model

data class Discounts(
    val id: String?,
    val orderId: String?,
    val sourceType: String?,
    val sourceCode: String?,
    val type: String?,
    val value: String?,
    val error: String?
) {
    fun isValid() = error == null
}

/*
 * Pairs a Field with an optional shop item id in a data class compared by both values.
 */
package app.config

import fr.torrolix.ticket.common.model.payment.Order
import fr.torrolix.ticket.common.model.products.Field

data class OrderFieldHelper(
        val shopItemId: String?,
        val field: Field
) {

    companion object {
        private var defaultOrder: Order = Order(listOf(), false)
    }

}

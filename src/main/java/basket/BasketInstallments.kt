package basket

import fr.torrolix.ticket.common.model.payment.BasketItem

/**
 * Installment counts every line of the basket accepts (an item that names none is paid at once);
 * sorted, for instance [1, 3] and [3] give [3].
 */
fun List<BasketItem>.commonInstallments(): List<Int> =
    map { item -> item.shopItem?.installments?.takeIf { it.isNotEmpty() } ?: listOf(1) }
        .reduceOrNull { common, installments -> common.intersect(installments.toSet()).toList() }
        ?.sorted()
        ?: emptyList()

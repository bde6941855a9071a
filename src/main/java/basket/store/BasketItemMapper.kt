/*
 * Converts between payment BasketItem values and stored BasketEntity objects, carrying the unique
 * id, quantity, shop item and field map across one to one in both directions.
 */
package basket.store

import fr.torrolix.ticket.common.model.payment.BasketItem

object BasketItemMapper {
    fun toBasketEntity(item: BasketItem): BasketEntity {
        return BasketEntity().apply {
            quantity = item.quantity
            shopItem = item.shopItem
            shopItemUniqueId = item.shopItemUniqueId
            fields = item.fields as HashMap<String, String?>?
        }
    }

    /**
     * Maps each entity in list order; an empty list gives an empty list.
     */
    fun toBasketItems(entities: List<BasketEntity>): List<BasketItem> {
        return entities.map {
            BasketItem(
                shopItemUniqueId = it.shopItemUniqueId,
                quantity = it.quantity,
                shopItem = it.shopItem,
                fields = it.fields as HashMap<String, String>?
            )
        }
    }

    /**
     * Single-entity form of toBasketItems, with the same field mapping.
     */
    fun toBasketItem(it: BasketEntity): BasketItem = BasketItem(
        shopItemUniqueId = it.shopItemUniqueId,
        quantity = it.quantity,
        shopItem = it.shopItem,
        fields = it.fields as HashMap<String, String>?
    )
}

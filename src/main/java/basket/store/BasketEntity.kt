/*
 * Mutable holder for one stored basket line; shopItemUniqueId must be assigned before it is read.
 */
package basket.store

import fr.torrolix.ticket.common.model.products.ShopItem
import java.util.HashMap

class BasketEntity {

    lateinit var shopItemUniqueId: String
    var quantity = 0

    var shopItem: ShopItem? = null

    var fields: HashMap<String, String?>? = null
}

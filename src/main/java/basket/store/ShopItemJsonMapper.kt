/*
 * Converts shop items and field maps to and from JSON. Parsing uses a new Gson per call and
 * returns null on null input. Any parse exception also gives null, after logStackTrace is called
 * with the ExamploTicket tag. Serializing delegates to toJsonString.
 */
package basket.store

import app.support.logStackTrace
import app.support.toJsonString
import fr.torrolix.ticket.common.model.products.ShopItem
import java.util.HashMap
import com.google.gson.Gson

class ShopItemJsonMapper {

    fun parseShopItem(json: String?): ShopItem? {
        return try {
            json?.let { Gson().fromJson(it, ShopItem::class.java) }
        } catch (e: Exception) {
            e.logStackTrace("ExamploTicket")
            null
        }
    }

    fun parseFieldMap(json: String?): HashMap<String, String>? {
        return try {
            json?.let { Gson().fromJson(it, HashMap::class.java) as HashMap<String, String>? }
        } catch (e: Exception) {
            e.logStackTrace("ExamploTicket")
            null
        }
    }

    fun serializeFields(item: HashMap<String, String>): String {
        return item.toJsonString()
    }

    fun serializeShopItem(item: ShopItem): String {
        return item.toJsonString()
    }
}

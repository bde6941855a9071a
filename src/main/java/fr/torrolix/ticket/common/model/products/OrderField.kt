/*
 * String map of answers for one shop item; Order sends a list of these under "fields".
 */
package fr.torrolix.ticket.common.model.products

import java.util.HashMap
import com.google.gson.annotations.SerializedName

class OrderField(
        @SerializedName("itemId")
        var shopItemId: String?,
        @SerializedName("values")
        var values: HashMap<String, String>?
)

/*
 * Postal address that Gson maps to and from JSON, with street number and route defaulting to empty
 * strings and the other parts nullable.
 */
package fr.torrolix.ticket.common.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class UserAddress {
    @SerializedName("addressStreetNumber")
    var addressStreetNumber: String = ""

    @SerializedName("addressRoute")
    var addressRoute: String = ""

    @SerializedName("addressLines")
    var addressLines: MutableList<String>? = null

    @SerializedName("addressCity")
    var addressCity: String? = null

    @SerializedName("addressPostalCode")
    var addressPostalCode: String? = null

    @SerializedName("addressState")
    var addressState: String? = null

    val jsonText: String
        get() = Gson().toJson(this)

    fun isValidPostalAddress(): Boolean {
        return true // no check is done, every address is accepted
    }

}

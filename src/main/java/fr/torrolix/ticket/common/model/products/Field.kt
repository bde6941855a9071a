/*
 * Gson model for one order form field: its type, label, length limits, allowed choices and whether
 * the answer updates a user attribute. Every property is nullable, so keys missing from the JSON
 * stay null.
 */
package fr.torrolix.ticket.common.model.products

import com.google.gson.annotations.SerializedName

class Field {

    @SerializedName("forDematerializedProducts")
    var forDematerializedProducts: Boolean? = null

    @SerializedName("forPhysicalProducts")
    var forPhysicalProducts: Boolean? = null

    @SerializedName("id")
    var id: String? = null

    @SerializedName("label")
    var label: String? = null

    /**
     * Typed as String, unlike the Boolean flags above.
     */
    @SerializedName("mandatory")
    var mandatory: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("maxLength")
    var maxLength: Int? = null

    @SerializedName("minLength")
    var minLength: Int? = null

    @SerializedName("values")
    var values: List<Value>? = null

    @SerializedName("updatesUserAttribute")
    var updatesUserAttribute: Boolean? = null

    @SerializedName("userAttributeKey")
    var userAttributeKey: String? = null

    /**
     * The JSON key "values" fills the singular value property of each choice.
     */
    data class Value(
            @SerializedName("id")
            val id: String?,
            @SerializedName("values")
            val value: String?
    )

}

package fr.torrolix.ticket.common.model.products

import oa.c_2

class Field {

    @c_2("forDematerializedProducts")
    var forDematerializedProducts: Boolean? = null

    @c_2("forPhysicalProducts")
    var forPhysicalProducts: Boolean? = null

    @c_2("id")
    var id: String? = null

    @c_2("label")
    var label: String? = null

    /**
     * Held as a String, not a Boolean, so callers must interpret its text.
     */
    @c_2("mandatory")
    var mandatory: String? = null

    @c_2("type")
    var type: String? = null

    @c_2("maxLength")
    var maxLength: Int? = null

    @c_2("minLength")
    var minLength: Int? = null

    @c_2("values")
    var values: List<Value>? = null

    @c_2("updatesUserAttribute")
    var updatesUserAttribute: Boolean? = null

    @c_2("userAttributeKey")
    var userAttributeKey: String? = null

    /**
     * Its value property carries the key "values", the same key as Field.values.
     */
    data class Value(
            @c_2("id")
            val id: String?,
            @c_2("values")
            val value: String?
    )

}

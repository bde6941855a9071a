package ticketui

/**
 * Holds the values entered in an item's order fields, keyed by shop item id and field id. The
 * field view holders read and write through getValue and setValue; a null value clears the entry.
 */
interface FormValueStore {
    fun getFieldValue(shopItemId: String, fieldId: String): String?

    fun selectValueForField(shopItemId: String, fieldId: String, selectedVal: String?)

    fun getValue(shopItemId: String, fieldId: String): String? = getFieldValue(shopItemId, fieldId)

    fun setValue(shopItemId: String, fieldId: String, value: String?) =
        selectValueForField(shopItemId, fieldId, value)
}

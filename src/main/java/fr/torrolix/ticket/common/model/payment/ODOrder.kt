/*
 * Groups order items into lists keyed by item id, creating each list on first use.
 */
package fr.torrolix.ticket.common.model.payment

class ODOrder : HashMap<String, MutableList<ODOrderItem>>() {

    /**
     * Returns this for chaining: add(a, x).add(a, y) leaves key a mapped to [x, y].
     */
    fun add(itemId: String, item: ODOrderItem): ODOrder {
        val list = get(itemId)
        if (list != null)
            list.add(item)
        else
            put(itemId, mutableListOf(item))
        return this
    }

    fun addAll(itemId: String, items: List<ODOrderItem>): ODOrder {
        val list = get(itemId)
        if (list != null)
            list.addAll(items)
        else
            put(itemId, items.toMutableList())
        return this
    }
}

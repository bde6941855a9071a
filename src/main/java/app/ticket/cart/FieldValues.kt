package app.ticket.cart

import ticketui.FormValueStore

/*
 * The field store read and written with the ids as the order models carry them (nullable). The
 * store is keyed by non-null ids: a missing id fails here as it would at the store's own entry.
 */

fun FormValueStore.getValue(shopItemId: String?, fieldId: String?): String? =
    getValue(shopItemId!!, fieldId!!)

fun FormValueStore.setValue(shopItemId: String?, fieldId: String?, value: String?) =
    setValue(shopItemId!!, fieldId!!, value)

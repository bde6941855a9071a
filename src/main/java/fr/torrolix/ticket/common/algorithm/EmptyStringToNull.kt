package fr.torrolix.ticket.common.algorithm

import java.lang.reflect.Type

import na.i_2
import na.j_2
import na.k_2

class EmptyStringToNull : j_2<String> {

    // Empty JSON strings are read as null
    override fun deserialize(
        json: k_2?,
        typeOfT: Type?,
        context: i_2?
    ): String? {
        // Only primitive strings are checked. Null and non-string elements pass straight to
        // asStringOrNull.
        val any = if (json != null && json.s() && json.j().A()) {
            if (json.j().m().isEmpty()) {
                null
            } else {
                json
            }
        } else {
            json
        }
        return any?.asStringOrNull()
    }

}

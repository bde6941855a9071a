package fr.torrolix.ticket.common.algorithm

import na.e_2
import na.k_2
import na.m_2

fun m_2.getAsJsonObjectNullable(key: String): m_2? {
    return this.z(key)
        ?.let { element ->
            when (element.p()) {
                // An element for which p() is true is reported as null, the same as a missing key.
                true -> null
                else -> element
            }
        }
}

fun m_2.getNullable(key: String): k_2? {
    return this.y(key)
        ?.let { element ->
            when (element.p()) {
                true -> null
                else -> element
            }
        }
}

fun k_2.asBooleanOrFalse(): Boolean {
    return when (this.p()) {
        // Here p() yields false instead of null, so callers cannot tell it apart from a stored
        // false.
        true -> false
        else -> this.b()
    }
}

fun k_2.asBooleanOrNull(): Boolean? {
    return when (this.p()) {
        true -> null
        else -> this.b()
    }
}

fun k_2.asIntOrNull(): Int? {
    return when (this.p()) {
        true -> null
        else -> this.g()
    }
}

fun k_2.asStringOrNull(): String? {
    return when (this.p()) {
        true -> null
        else -> this.m()
    }
}

inline fun <reified T> m_2?.fromJson(): T? {
    return this?.let { element ->
        try {
            e_2().m(element, T::class.java)
        } catch (e: Exception) {
            null
        }
    }
}

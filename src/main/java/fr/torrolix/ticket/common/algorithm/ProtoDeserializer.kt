package fr.torrolix.ticket.common.algorithm

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

fun JsonObject.getAsJsonObjectNullable(key: String): JsonObject? {
    return this.get(key)
        ?.let { element ->
            when (element.isJsonNull()) {
                // An element for which isJsonNull() is true is reported as null, the same as a missing key.
                true -> null
                else -> element.getAsJsonObject()
            }
        }
}

fun JsonObject.getNullable(key: String): JsonElement? {
    return this.get(key)
        ?.let { element ->
            when (element.isJsonNull()) {
                true -> null
                else -> element
            }
        }
}

fun JsonElement.asBooleanOrFalse(): Boolean {
    return when (this.isJsonNull()) {
        // Here isJsonNull() yields false instead of null, so callers cannot tell it apart from a stored
        // false.
        true -> false
        else -> this.getAsBoolean()
    }
}

fun JsonElement.asBooleanOrNull(): Boolean? {
    return when (this.isJsonNull()) {
        true -> null
        else -> this.getAsBoolean()
    }
}

fun JsonElement.asIntOrNull(): Int? {
    return when (this.isJsonNull()) {
        true -> null
        else -> this.getAsInt()
    }
}

fun JsonElement.asStringOrNull(): String? {
    return when (this.isJsonNull()) {
        true -> null
        else -> this.getAsString()
    }
}

inline fun <reified T> JsonObject?.fromJson(): T? {
    return this?.let { element ->
        try {
            Gson().fromJson(element, T::class.java)
        } catch (e: Exception) {
            null
        }
    }
}

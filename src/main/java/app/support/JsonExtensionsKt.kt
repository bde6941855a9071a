/*
 * Serializes any value, null included, to JSON with a new Gson instance.
 */
@file:JvmName("JsonExtensionsKt")

package app.support

import com.google.gson.Gson

fun Any?.toJsonString(): String {
    return Gson().toJson(this)
}

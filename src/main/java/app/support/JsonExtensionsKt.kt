@file:JvmName("JsonExtensionsKt")

package app.support

import com.google.gson.Gson

/**
 * A null receiver becomes the JSON literal null.
 */
fun Any?.toJsonString(): String {
    val converter = Gson()
    var json = converter.toJson(this)
    return json
}

package json

import com.google.gson.Gson

/**
 * Reads JSON stored as plain text (the session user, basket items) back into objects with Gson.
 */
class JsonConverter {

    private val gson = Gson()

    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)
}

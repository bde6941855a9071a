// Stand-in for the JSON Schema library (net.pwall.json.schema), which is not served here: parse a schema
// written as JSON or relaxed JSON (unquoted keys, single quotes) and validate a JSON text against it.
// Keywords: type, properties, required, additionalProperties, items, minItems, maxItems, minimum, maximum,
// pattern, enum, anyOf, $ref to #/$defs/...; the others (title, format, default, $comment) are annotations.
package net.pwall.json.schema

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import java.io.StringReader

class JSONSchema private constructor(private val root: JsonObject) {

    fun validate(json: String): Boolean = matches(root, JsonParser.parseString(json))

    private fun matches(schema: JsonObject, value: JsonElement): Boolean {
        schema.get("\$ref")?.let { ref ->
            val target = ref.asString.removePrefix("#/").split("/").fold(root as JsonElement) { node, key ->
                node.asJsonObject.get(key) ?: return false
            }
            if (!matches(target.asJsonObject, value)) return false
        }
        schema.get("type")?.let { type ->
            val types = if (type.isJsonArray) type.asJsonArray.map { it.asString } else listOf(type.asString)
            if (types.none { hasType(it, value) }) return false
        }
        schema.get("enum")?.let { values -> if (values.asJsonArray.none { it == value }) return false }
        schema.get("anyOf")?.let { options ->
            if (options.asJsonArray.none { matches(it.asJsonObject, value) }) return false
        }
        if (value.isJsonPrimitive && value.asJsonPrimitive.isNumber) {
            schema.get("minimum")?.let { if (value.asDouble < it.asDouble) return false }
            schema.get("maximum")?.let { if (value.asDouble > it.asDouble) return false }
        }
        if (value.isJsonPrimitive && value.asJsonPrimitive.isString) {
            schema.get("pattern")?.let { if (!Regex(it.asString).containsMatchIn(value.asString)) return false }
        }
        if (value.isJsonArray) {
            val items = value.asJsonArray
            schema.get("minItems")?.let { if (items.size() < it.asInt) return false }
            schema.get("maxItems")?.let { if (items.size() > it.asInt) return false }
            schema.get("items")?.let { itemSchema -> if (items.any { !matches(itemSchema.asJsonObject, it) }) return false }
        }
        if (value.isJsonObject) {
            val fields = value.asJsonObject
            schema.get("required")?.let { names -> if (names.asJsonArray.any { !fields.has(it.asString) }) return false }
            val properties = schema.getAsJsonObject("properties")
            // Only additionalProperties set to false is enforced in this stub; when
            // additionalProperties is itself a schema it is ignored here, whereas the real library
            // validates each extra field against it.
            for ((name, field) in fields.entrySet()) {
                val fieldSchema = properties?.get(name)
                if (fieldSchema != null) {
                    // A null field passes here whatever its property schema says, unlike the real
                    // library, which checks null against that schema, so a property typed "string"
                    // rejects it.
                    if (!field.isJsonNull && !matches(fieldSchema.asJsonObject, field)) return false
                } else if (schema.get("additionalProperties")?.let { it.isJsonPrimitive && !it.asBoolean } == true) {
                    return false
                }
            }
        }
        return true
    }

    private fun hasType(type: String, value: JsonElement): Boolean = when (type) {
        "object" -> value.isJsonObject
        "array" -> value.isJsonArray
        "null" -> value.isJsonNull
        "string" -> value.isJsonPrimitive && value.asJsonPrimitive.isString
        "boolean" -> value.isJsonPrimitive && value.asJsonPrimitive.isBoolean
        "number" -> value.isJsonPrimitive && value.asJsonPrimitive.isNumber
        "integer" -> value.isJsonPrimitive && value.asJsonPrimitive.isNumber && value.asDouble % 1.0 == 0.0
        else -> false
    }

    companion object {
        fun parse(schema: String): JSONSchema {
            // relaxed JSON may also end an object or array with a comma, which Gson refuses
            val text = schema.replace(Regex(",(\\s*[}\\]])"), "$1")
            val reader = JsonReader(StringReader(text)).apply { isLenient = true }
            return JSONSchema(JsonParser.parseReader(reader).asJsonObject)
        }
    }
}

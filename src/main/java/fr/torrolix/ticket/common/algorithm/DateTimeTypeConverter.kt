/*
 * Converts Joda DateTime values to and from JSON strings, always in UTC.
 */
package fr.torrolix.ticket.common.algorithm

import com.google.gson.JsonParseException

import java.lang.reflect.Type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

internal class DateTimeTypeConverter : JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

    /**
     * Writes the ISO-8601 text of the instant as seen in UTC.
     */
    override fun serialize(src: DateTime, srcType: Type, context: JsonSerializationContext): JsonElement = JsonPrimitive(src.withZone(DateTimeZone.UTC).toString())

    /**
     * The parsed text keeps its instant, but the result's zone is UTC, so a +02:00 offset is
     * converted rather than kept.
     */
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): DateTime = DateTime(json.getAsString(), DateTimeZone.UTC)

}

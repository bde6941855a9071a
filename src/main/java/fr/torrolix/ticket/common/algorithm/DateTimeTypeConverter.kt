package fr.torrolix.ticket.common.algorithm

import com.google.gson.JsonParseException

import java.lang.reflect.Type

import na.i_2
import na.j_2
import na.k_2
import na.o_2
import na.p
import na.q_2

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

internal class DateTimeTypeConverter : q_2<DateTime>, j_2<DateTime> {

    override fun serialize(src: DateTime, srcType: Type, context: p): k_2 = o_2(src.C0(DateTimeZone.UTC).toString())

    @Throws(JsonParseException::class)
    override fun deserialize(json: k_2, type: Type, context: i_2): DateTime = DateTime(json.m(), DateTimeZone.UTC)

}

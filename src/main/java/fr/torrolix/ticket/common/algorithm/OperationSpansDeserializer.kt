package fr.torrolix.ticket.common.algorithm

import com.google.gson.JsonParseException
import fr.torrolix.ticket.common.model.OperationSpans
import java.lang.reflect.Type
import na.e_2
import na.h_2
import na.i_2
import na.j_2
import na.k_2
import na.p
import na.q_2

class OperationSpansDeserializer : q_2<OperationSpans>, j_2<OperationSpans> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: k_2,
        typeOfT: Type,
        context: i_2
    ): OperationSpans {
        val jsonArray: h_2 = json.h()
        // The mapping is by position: element 0 becomes the date and element 1 becomes the expiry,
        // so swapping them swaps the fields.
        val date = jsonArray.v(0).g()
        val expire = jsonArray.v(1).g()
        return OperationSpans(date, expire)
    }

    override fun serialize(
        src: OperationSpans,
        typeOfSrc: Type,
        context: p
    ): k_2 {
        // A new instance is built for every call and is given the whole object.
        return e_2().D(src)
    }
}

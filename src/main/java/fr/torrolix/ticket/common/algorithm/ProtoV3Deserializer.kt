package fr.torrolix.ticket.common.algorithm

import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV1Ticket

import java.lang.reflect.Type

import na.e_2
import na.i_2
import na.j_2
import na.k_2

class ProtoV3Deserializer : j_2<ITorrolixWalletAlgorithmProtoV1Ticket> {
    override fun deserialize(
        json: k_2?,
        typeOfT: Type?,
        context: i_2?
    ): ITorrolixWalletAlgorithmProtoV1Ticket? {

        // Null input, or anything the checks below reject, yields no ticket.
        if (json != null && json.s()) {

            val jsonObject = json.j()

            if (!jsonObject.A()) {
                return null
            }

            val jsonString = jsonObject.m()
            // An empty object is treated like missing input.
            if (jsonString == "{}") {
                return null
            }
            return e_2().m(json, ITorrolixWalletAlgorithmProtoV1Ticket::class.java)
        }
        return null
    }
}

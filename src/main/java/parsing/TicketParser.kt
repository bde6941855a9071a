package parsing

import com.google.gson.Gson
import com.google.gson.JsonElement
import fr.torrolix.signedticket.entities.EValidation

/** Reads the claims of a ticket token into its validation data. */
object TicketParser {
    /** Null when the token carries no payload; a payload that does not read throws. */
    @JvmStatic
    fun parse(payload: JsonElement?): EValidation? = payload?.let { Gson().fromJson(it, EValidation::class.java) }
}

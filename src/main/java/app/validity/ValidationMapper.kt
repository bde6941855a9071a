package app.validity

import com.google.gson.Gson
import com.google.gson.JsonElement
import fr.torrolix.signedticket.entities.EValidation

object ValidationMapper {
    /** The validation carried by a verified token's payload; null without payload or when it does not read. */
    @JvmStatic
    fun toValidation(payload: JsonElement?): EValidation? = payload?.let {
        try {
            Gson().fromJson(it, EValidation::class.java)
        } catch (e: Exception) {
            timber.log.Timber.w(e)
            null
        }
    }
}

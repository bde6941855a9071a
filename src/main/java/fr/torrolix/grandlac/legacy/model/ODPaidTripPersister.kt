package fr.torrolix.grandlac.legacy.model

import androidx.annotation.Keep
import com.google.gson.Gson
import com.j256.ormlite.field.types.b_2
import kc.c_2
import kc.d_2
import yn.a_2

@Keep
class ODPaidTripPersister(sqlType: d_2, args: Array<Class<*>>) : b_2(sqlType, args) {

    /**
     * A non-null value is stored as its Gson JSON text; null stays SQL null.
     */
    override fun javaToSqlArg(fieldType: c_2, javaObject: Any?): Any? {
        if (javaObject != null) {
            val converter = Gson()
            return converter.toJson(javaObject)
        }
        return null
    }

    /**
     * Returns null for a null or non-string value, or when parsing throws; the exception goes to
     * a_2.a.d.
     */
    override fun sqlArgToJava(fieldType: c_2, sqlArg: Any?, columnPos: Int): LegacyTrip? {
        if (sqlArg != null && sqlArg is String) {
            try {
                val converter = Gson()
                return converter.fromJson(sqlArg, LegacyTrip::class.java)
            } catch (e: Exception) {
                a_2.a.d(e)
            }

        }
        return null
    }

    companion object {

        /**
         * Built on first access by SingletonInitializer, using the default synchronized lazy mode.
         */
        private val ourInstance: ODPaidTripPersister by lazy(SingletonInitializer)

        @JvmStatic
        fun getSingleton(): ODPaidTripPersister = ourInstance
    }
}

package fr.torrolix.grandlac.legacy.model

import androidx.annotation.Keep
import com.google.gson.Gson
import com.j256.ormlite.field.types.StringType
import com.j256.ormlite.field.FieldType
import com.j256.ormlite.field.SqlType
import timber.log.Timber

@Keep
class ODPaidTripPersister(sqlType: SqlType, args: Array<Class<*>>) : StringType(sqlType, args) {

    /**
     * A non-null value is stored as its Gson JSON text; null stays SQL null.
     */
    override fun javaToSqlArg(fieldType: FieldType, javaObject: Any?): Any? {
        if (javaObject != null) {
            val converter = Gson()
            return converter.toJson(javaObject)
        }
        return null
    }

    /**
     * Returns null for a null or non-string value, or when parsing throws; the exception goes to
     * Timber.a.d.
     */
    override fun sqlArgToJava(fieldType: FieldType, sqlArg: Any?, columnPos: Int): LegacyTrip? {
        if (sqlArg != null && sqlArg is String) {
            try {
                val converter = Gson()
                return converter.fromJson(sqlArg, LegacyTrip::class.java)
            } catch (e: Exception) {
                Timber.e(e)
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

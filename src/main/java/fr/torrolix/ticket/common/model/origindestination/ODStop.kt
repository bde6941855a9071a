/*
 * A station with an optional time, parsed from a string at construction; a null id or name becomes
 * an empty string.
 */
package fr.torrolix.ticket.common.model.origindestination

import android.annotation.SuppressLint

import java.text.SimpleDateFormat
import java.util.Date

import com.google.gson.annotations.SerializedName

import timber.log.Timber

class ODStop(stopId: String?, stopName: String?, isoDate: String?) : ODStation(stopId ?: "", stopName ?: "") {
    @SerializedName("date")
    var date: Date? = if (isoDate != null) ODStop.parseIsoDate(isoDate) else null

    override fun toString(): String {
        return "ODStop(stopId='$stopId', stopName='$stopName',date=$date)"
    }

    companion object {

        const val FORMAT_ISO_DATE = "yyyy-MM-dd'T'HH:mm:ssZ"

        /**
         * Builds a new formatter per call since SimpleDateFormat isn't thread-safe; Z accepts an
         * offset such as +0100, and a failed parse is logged and gives null.
         */
        @SuppressLint("SimpleDateFormat")
        fun parseIsoDate(date: String): Date? {
            return try {
                SimpleDateFormat(ODStop.FORMAT_ISO_DATE).parse(date)
            } catch (exception: Exception) {
                Timber.d(exception)
                null
            }
        }

    }
}

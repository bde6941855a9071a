/*
 * Retrofit GET of alerts at a full URL given per call, filtered by the displayed flag and channel
 * list, delivered as an RxJava Single.
 */
package api.ticket

import fr.torrolix.ticket.service.model.AlertResponse
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface AlertApi {
    @GET
    fun getAlerts(
        @Url url: String,
        @Query("displayed") displayed: Boolean,
        @Query("channel") channel: List<String>?,
    ): io.reactivex.Single<AlertResponse>
}

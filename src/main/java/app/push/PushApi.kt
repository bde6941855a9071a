/*
 * Declares the push subscription call as a Retrofit GET. Its five string arguments are sent as
 * query parameters, and the reply is parsed into a subscribe response.
 */
package app.push

import app.model.PushResponse as SubscribeResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface PushApi {
    @GET("/push/subscribe/subscribe")
    fun subscribe(
        @Query("appinfo") appinfo : String,
        @Query("terminalinfo") terminalinfo : String,
        @Query("securityinfo") securityinfo : String,
        @Query("localinfo") localinfo: String,
        @Query("notifinfo") notifinfo: String
    ): Call<SubscribeResponse>
}

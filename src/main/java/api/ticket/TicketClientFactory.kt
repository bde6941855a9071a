package api.ticket

import android.content.Context
import app.support.containsReplacementChar
import fr.torrolix.ticket.common.algorithm.BlueprintDeserializer
import fr.torrolix.ticket.common.algorithm.TicketV2Deserializer
import fr.torrolix.ticket.common.http.model.Status
import fr.torrolix.ticket.common.model.Blueprint
import fr.torrolix.ticket.common.model.TicketV2
import fr.torrolix.ticket.common.model.UserDocument
import fr.torrolix.ticket.common.model.origindestination.ODStation
import fr.torrolix.ticket.common.model.origindestination.ODStop
import fr.torrolix.ticket.common.model.payment.Subscription
import fr.torrolix.ticket.service.model.GetUserDocumentsBody
import fr.torrolix.ticket.service.model.GetUserDocumentsResponse
import fr.torrolix.ticket.service.model.SubscriptionsBody
import fr.torrolix.ticket.service.model.SubscriptionsResponse
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import na.e_2
import na.f_2
import na.i_2
import na.j_2
import na.k_2

/**
 * Builds the ticket service. The readers for stops, stations, user documents and subscriptions are
 * registered once in GsonProvider and shared by every service built here.
 */
object TicketClientFactory {

    private object SubscriptionsDeserializer : j_2<SubscriptionsResponse> {

        override fun deserialize(json: k_2, typ: Type, context: i_2): SubscriptionsResponse {
            val gson = e_2()
            val jObject = json.i()
            val subscriptions = SubscriptionsResponse()

            subscriptions.executionTime = jObject.y("exectime").d()
            subscriptions.time = jObject.y("time").g()
            subscriptions.status = gson.m(jObject.y("status"), Status::class.java)

            // "response" comes in two shapes. When o() holds, it is read item by item into a list
            // and wrapped in a new body. When r() holds, it is read as a whole body. Any other
            // shape leaves data null.
            if (jObject.y("response").o()) {
                val array = jObject.y("response").h()

                val subscriptionsList = mutableListOf<Subscription>()
                array.forEach {
                    val subscription = gson.m(it.i(), Subscription::class.java)
                    subscriptionsList.add(subscription)
                }
                subscriptions.data = SubscriptionsBody()
                subscriptions.data?.subscriptions = subscriptionsList
            } else if (jObject.y("response").r()) {
                subscriptions.data = gson.m(
                    jObject.y("response").i(),
                    SubscriptionsBody::class.java
                )
                // A body object without a list gets an empty one, so callers reading data after
                // this branch never see a null list.
                if (subscriptions.data?.subscriptions == null) {
                    subscriptions.data?.subscriptions = emptyList()
                }
            }

            return subscriptions
        }
    }

    private object UserDocumentsDeserializer : j_2<GetUserDocumentsResponse> {

        override fun deserialize(json: k_2, typ: Type, context: i_2): GetUserDocumentsResponse {
            val gson = e_2()
            val jObject = json.i()
            val documents = GetUserDocumentsResponse()

            documents.executionTime = jObject.y("exectime").d()
            documents.time = jObject.y("time").g()
            documents.status = gson.m(jObject.y("status"), Status::class.java)

            // Same two-shape handling as subscriptions: the list form is wrapped, the object form
            // keeps its own fields, and any other shape leaves data null.
            if (jObject.y("response").o()) {
                val array = jObject.y("response").h()

                val documentsList = mutableListOf<UserDocument>()
                array.forEach {
                    val document = gson.m(it.i(), UserDocument::class.java)
                    documentsList.add(document)
                }
                documents.data = GetUserDocumentsBody()
                documents.data?.documents = documentsList
            } else if (jObject.y("response").r()) {
                documents.data = gson.m(
                    jObject.y("response").i(),
                    GetUserDocumentsBody::class.java
                )
                // Absent documents become an empty list rather than null.
                if (documents.data?.documents == null) {
                    documents.data?.documents = emptyList()
                }
            }

            return documents
        }
    }

    private object OdStopDeserializer : j_2<ODStop> {

        override fun deserialize(json: k_2, typ: Type, context: i_2): ODStop {
            // Stop id and name come from the station reader, so a stop never fails on those
            // fields. A missing or unreadable "date" is logged and gives hour = null instead of
            // failing the whole stop.
            val station = odStationAdapter.deserialize(json, typ, context)

            val time = try {
                json.i().y("date").m()
            } catch (e: Exception) {
                yn.a_2.a.p(e)
                return ODStop(
                    stopId = station.stopId,
                    stopName = station.stopName,
                    hour = null,
                )
            }

            return ODStop(
                stopId = station.stopId,
                stopName = station.stopName,
                hour = time,
            )
        }
    }

    private object OdStationDeserializer : j_2<ODStation> {

        override fun deserialize(json: k_2, typ: Type, context: i_2): ODStation {
            // Each field falls back to "" on its own when it can't be read. Input where r() is
            // false yields both fields empty, so a bad station is logged rather than thrown.
            return if (json.r()) {
                val stopId = try {
                    json.i().y("stop_id").m()
                } catch (e: Exception) {
                    yn.a_2.a.p(e)
                    ""
                }
                val stopName = try {
                    json.i().y("stop_name").m()
                } catch (e: Exception) {
                    yn.a_2.a.p(e)
                    ""
                }
                ODStation(
                    stopId = stopId,
                    stopName = stopName,
                )
            } else {
                ODStation(
                    stopId = "",
                    stopName = "",
                )
            }
        }
    }

    private object LoggingClientProvider {
        val client = bn.a_2(HttpLogger()).apply {
            c(bn.a_2.a_3.BODY)
        }

        class HttpLogger : bn.a_2.b_2 {
            // Writes at info level (4) through the platform logger; binary payloads are logged by size only.
            override fun a(message: String) {
                if (message.containsReplacementChar()) {
                    xm.k_2.l(xm.k_2.c.g(), "Binary content: size = ${message.length}", 4, null, 4, null)
                } else {
                    xm.k_2.l(xm.k_2.c.g(), message, 4, null, 4, null)
                }
            }
        }
    }

    private object GsonProvider {
        /**
         * The date pattern ends in Z, so timestamps carry an offset such as +0100 after the
         * seconds.
         */
        val client = f_2()
            .c()
            .d(ODStop::class.java, odStopAdapter)
            .d(ODStation::class.java, odStationAdapter)
            .d(GetUserDocumentsResponse::class.java, userDocumentsAdapter)
            .d(SubscriptionsResponse::class.java, subscriptionsAdapter)
            .d(Blueprint::class.java, BlueprintDeserializer())
            .d(TicketV2::class.java, TicketV2Deserializer())
            .f("yyyy-MM-dd'T'HH:mm:ssZ")
            .b()
    }

    /**
     * Responses are cached under cacheDir/http_cache with a size of 10 × 1024 × 1024 = 10,485,760
     * bytes.
     */
    private fun createHttpClient(appContext: Context) =
        nm.a0_2.a_2()
            .c(nm.c_2(File(appContext.cacheDir, "http_cache"), 10L * 1024 * 1024))
            .d(60, TimeUnit.SECONDS)
            .K(60, TimeUnit.SECONDS)
            .J(60, TimeUnit.SECONDS)
            .apply {
                // A missing or unreadable enable_http_logging resource is only logged. The client
                // is still built, just without the logging interceptor.
                try {
                    if (appContext.resources.getBoolean(R.bool.enable_http_logging)) {
                        a(loggingInterceptor)
                    }
                } catch (e: Exception) {
                    yn.a_2.a.p(e)
                }
            }
            .a(vg.a_2())
            .a(vg.d_2())
            .b()

    /**
     * The deserializer objects are reached through lazy holders and getters. odStationAdapter is
     * also called directly by OdStopDeserializer.
     */
    private val odStopDeserializer = lazy { OdStopDeserializer }
    private val odStopAdapter get() = odStopDeserializer.value

    private val odStationDeserializer = lazy { OdStationDeserializer }
    private val odStationAdapter get() = odStationDeserializer.value

    private val userDocumentsDeserializer = lazy { UserDocumentsDeserializer }
    private val userDocumentsAdapter get() = userDocumentsDeserializer.value

    private val subscriptionsDeserializer = lazy { SubscriptionsDeserializer }
    private val subscriptionsAdapter get() = subscriptionsDeserializer.value

    private val gson = lazy { GsonProvider.client }
    private val gsonInstance get() = gson.value

    private val loggingClient = lazy { LoggingClientProvider.client }
    private val loggingInterceptor get() = loggingClient.value

    /**
     * Each call builds a new HTTP client, while the reader setup and the logging interceptor are
     * shared across calls.
     */
    fun createTicketService(appContext: Context, url: String): TicketApi {
        return un.u_2.b_2()
                .g(createHttpClient(appContext))
                .c(url)
                .b(wn.a_2.g(gsonInstance))
                .a(vn.g_2.d(ii.a_2.b()))
                .e()
                .b(TicketApi::class.java)
    }
}

/*
 * Builds the Retrofit TicketApi client. Each createTicketService call assembles a fresh
 * OkHttpClient with a disk cache, 60-second timeouts and optional body logging. It pairs that
 * client with one shared Gson that carries the deserializers defined here and the ticket model
 * ones. Those deserializers, the shared Gson and the logging interceptor are created on first use
 * through lazy holders, so later services reuse them.
 */
package api.ticket

import fr.torrolix.romeairportbus.R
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
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

object TicketClientFactory {

    /**
     * Reads the envelope field by field. exectime, time and status must be present, because
     * calling a getter on a missing member throws and fails the whole parse.
     */
    private object SubscriptionsDeserializer : JsonDeserializer<SubscriptionsResponse> {

        override fun deserialize(json: JsonElement, typ: Type, context: JsonDeserializationContext): SubscriptionsResponse {
            // A plain Gson, not the context, decodes status and items, so adapters and the date
            // format registered on the shared Gson do not apply to them.
            val gson = Gson()
            val jObject = json.getAsJsonObject()
            val subscriptions = SubscriptionsResponse()

            subscriptions.executionTime = jObject.get("exectime").getAsDouble()
            subscriptions.time = jObject.get("time").getAsInt()
            subscriptions.status = gson.fromJson(jObject.get("status"), Status::class.java)

            // "response" comes in two shapes. An array is read item by item into a list and
            // wrapped in a new body. An object is read as a whole body. Any other shape leaves
            // data null.
            if (jObject.get("response").isJsonArray()) {
                val array = jObject.get("response").getAsJsonArray()

                val subscriptionsList = mutableListOf<Subscription>()
                array.forEach {
                    val subscription = gson.fromJson(it.getAsJsonObject(), Subscription::class.java)
                    subscriptionsList.add(subscription)
                }
                subscriptions.data = SubscriptionsBody()
                subscriptions.data?.subscriptions = subscriptionsList
            } else if (jObject.get("response").isJsonObject()) {
                subscriptions.data = gson.fromJson(
                    jObject.get("response").getAsJsonObject(),
                    SubscriptionsBody::class.java
                )
                // An object body without a subscriptions member gets an empty list, so callers see
                // a list in both the array and the object shape.
                if (subscriptions.data?.subscriptions == null) {
                    subscriptions.data?.subscriptions = emptyList()
                }
            }

            return subscriptions
        }
    }

    /**
     * Same envelope handling as SubscriptionsDeserializer, for user documents: an array body
     * becomes the documents list, an object body is decoded whole with a missing list replaced by
     * an empty one, and any other shape leaves data null.
     */
    private object UserDocumentsDeserializer : JsonDeserializer<GetUserDocumentsResponse> {

        override fun deserialize(json: JsonElement, typ: Type, context: JsonDeserializationContext): GetUserDocumentsResponse {
            val gson = Gson()
            val jObject = json.getAsJsonObject()
            val documents = GetUserDocumentsResponse()

            documents.executionTime = jObject.get("exectime").getAsDouble()
            documents.time = jObject.get("time").getAsInt()
            documents.status = gson.fromJson(jObject.get("status"), Status::class.java)

            if (jObject.get("response").isJsonArray()) {
                val array = jObject.get("response").getAsJsonArray()

                val documentsList = mutableListOf<UserDocument>()
                array.forEach {
                    val document = gson.fromJson(it.getAsJsonObject(), UserDocument::class.java)
                    documentsList.add(document)
                }
                documents.data = GetUserDocumentsBody()
                documents.data?.documents = documentsList
            } else if (jObject.get("response").isJsonObject()) {
                documents.data = gson.fromJson(
                    jObject.get("response").getAsJsonObject(),
                    GetUserDocumentsBody::class.java
                )
                if (documents.data?.documents == null) {
                    documents.data?.documents = emptyList()
                }
            }

            return documents
        }
    }

    /**
     * Builds an ODStop from the ODStation fields plus the date member.
     */
    private object OdStopDeserializer : JsonDeserializer<ODStop> {

        override fun deserialize(json: JsonElement, typ: Type, context: JsonDeserializationContext): ODStop {
            // Reuses the station deserializer, so stop_id and stop_name fall back to empty strings
            // exactly as they do for ODStation.
            val station = odStationAdapter.deserialize(json, typ, context)

            // A missing date member makes get return null, so getAsString throws; that and any
            // other read failure end with isoDate null after a warning.
            val time = try {
                json.getAsJsonObject().get("date").getAsString()
            } catch (e: Exception) {
                timber.log.Timber.w(e)
                return ODStop(
                    stopId = station.stopId,
                    stopName = station.stopName,
                    isoDate = null,
                )
            }

            return ODStop(
                stopId = station.stopId,
                stopName = station.stopName,
                isoDate = time,
            )
        }
    }

    private object OdStationDeserializer : JsonDeserializer<ODStation> {

        override fun deserialize(json: JsonElement, typ: Type, context: JsonDeserializationContext): ODStation {
            // Each field falls back to "" on its own when it can't be read. Input that is not a
            // JSON object yields both fields empty, so a bad station is logged rather than thrown.
            return if (json.isJsonObject()) {
                val stopId = try {
                    json.getAsJsonObject().get("stop_id").getAsString()
                } catch (e: Exception) {
                    timber.log.Timber.w(e)
                    ""
                }
                val stopName = try {
                    json.getAsJsonObject().get("stop_name").getAsString()
                } catch (e: Exception) {
                    timber.log.Timber.w(e)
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
        /**
         * BODY level logs the request and response lines, headers and bodies of every call that
         * passes through the interceptor.
         */
        val client = okhttp3.logging.HttpLoggingInterceptor(HttpLogger()).apply {
            setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY)
        }

        class HttpLogger : okhttp3.logging.HttpLoggingInterceptor.Logger {
            // Writes at info level (4) through the platform logger; binary payloads are logged by size only.
            override fun log(message: String) {
                if (message.containsReplacementChar()) {
                    // The reported size is the character count of the logged text, not a byte
                    // count.
                    okhttp3.internal.platform.Platform.get().log("Binary content: size = ${message.length}", 4, null)
                } else {
                    okhttp3.internal.platform.Platform.get().log(message, 4, null)
                }
            }
        }
    }

    private object GsonProvider {
        /**
         * Wherever the shared Gson meets these types, including as fields of other models it
         * decodes, the adapters registered here are used. Dates are read with a numeric zone
         * offset such as +0200 after the seconds.
         */
        val client = GsonBuilder()
            .disableHtmlEscaping()
            .registerTypeAdapter(ODStop::class.java, odStopAdapter)
            .registerTypeAdapter(ODStation::class.java, odStationAdapter)
            .registerTypeAdapter(GetUserDocumentsResponse::class.java, userDocumentsAdapter)
            .registerTypeAdapter(SubscriptionsResponse::class.java, subscriptionsAdapter)
            .registerTypeAdapter(Blueprint::class.java, BlueprintDeserializer())
            .registerTypeAdapter(TicketV2::class.java, TicketV2Deserializer())
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .create()
    }

    /**
     * Built anew on each createTicketService call. The cache holds up to 10L * 1024 * 1024 =
     * 10,485,760 bytes under cacheDir/http_cache, and the connect, write and read timeouts are 60
     * seconds each.
     */
    private fun createHttpClient(appContext: Context) =
        okhttp3.OkHttpClient.Builder()
            .cache(okhttp3.Cache(File(appContext.cacheDir, "http_cache"), 10L * 1024 * 1024))
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .apply {
                // A missing or unreadable enable_http_logging resource is only logged and leaves
                // logging off. When logging is on, its interceptor is added ahead of the two
                // below, and OkHttp runs application interceptors in the order they were added.
                try {
                    if (appContext.resources.getBoolean(R.bool.enable_http_logging)) {
                        addInterceptor(loggingInterceptor)
                    }
                } catch (e: Exception) {
                    timber.log.Timber.w(e)
                }
            }
            .addInterceptor(standin.okhttp.PassThroughInterceptor())
            .addInterceptor(standin.okhttp.PassThroughInterceptor())
            .build()

    /**
     * Each lazy wraps a singleton object, so its getter always yields the same instance;
     * OdStopDeserializer reaches odStationAdapter through this path at parse time.
     */
    private val odStopDeserializer = lazy { OdStopDeserializer }
    private val odStopAdapter get() = odStopDeserializer.value

    private val odStationDeserializer = lazy { OdStationDeserializer }
    private val odStationAdapter get() = odStationDeserializer.value

    private val userDocumentsDeserializer = lazy { UserDocumentsDeserializer }
    private val userDocumentsAdapter get() = userDocumentsDeserializer.value

    private val subscriptionsDeserializer = lazy { SubscriptionsDeserializer }
    private val subscriptionsAdapter get() = subscriptionsDeserializer.value

    /**
     * Forcing this lazy first touches GsonProvider, whose initializer reads the adapter getters
     * above, so the Gson is created once, on the first createTicketService call.
     */
    private val gson = lazy { GsonProvider.client }
    private val gsonInstance get() = gson.value

    private val loggingClient = lazy { LoggingClientProvider.client }
    private val loggingInterceptor get() = loggingClient.value

    /**
     * url becomes the Retrofit base URL, and Retrofit rejects one whose path does not end in a
     * slash; calls are subscribed on the RxJava io scheduler.
     */
    fun createTicketService(appContext: Context, url: String): TicketApi {
        return retrofit2.Retrofit.Builder()
                .client(createHttpClient(appContext))
                .baseUrl(url)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gsonInstance))
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io()))
                .build()
                .create(TicketApi::class.java)
    }
}

/*
 * Builds the Retrofit AlertApi client for alerts. It repeats the ticket factory's HTTP setup, with
 * the same cache directory, cache size and timeouts, but its Gson knows only the AlertResponse
 * adapter. The Gson and the logging interceptor are created once on first use and shared by every
 * service this builds, while each call gets a new OkHttpClient.
 */
package api.ticket

import fr.torrolix.romeairportbus.R
import android.content.Context
import app.support.containsReplacementChar
import fr.torrolix.ticket.service.model.AlertResponse
import java.io.File
import java.util.concurrent.TimeUnit
import com.google.gson.GsonBuilder

object UpkeepClientFactory {

    private fun createHttpClient(appContext: Context) =
        okhttp3.OkHttpClient.Builder()
            .cache(okhttp3.Cache(File(appContext.cacheDir, "http_cache"), 10L * 1024 * 1024))
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .also {
                // also passes the builder in as it and returns that same builder, so the chain
                // continues whether or not logging was added; a missing resource only logs a
                // warning.
                try {
                    if (appContext.resources.getBoolean(R.bool.enable_http_logging)) {
                        it.addInterceptor(loggingInterceptor)
                    }
                } catch (e: Exception) {
                    timber.log.Timber.w(e)
                }
            }
            .addInterceptor(standin.okhttp.PassThroughInterceptor())
            .addInterceptor(standin.okhttp.PassThroughInterceptor())
            .build()

    private object AlertLoggingProvider {
        val client = okhttp3.logging.HttpLoggingInterceptor(HttpLogger).apply {
            setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY)
        }

        private object HttpLogger : okhttp3.logging.HttpLoggingInterceptor.Logger {
            // Writes at info level (4) through the platform logger; binary payloads are logged by size only.
            override fun log(message: String) {
                if (message.containsReplacementChar()) {
                    okhttp3.internal.platform.Platform.get().log("Binary content: size = ${message.length}", 4, null)
                } else {
                    okhttp3.internal.platform.Platform.get().log(message, 4, null)
                }
            }
        }
    }

    private object AlertGsonProvider {
        /**
         * Because AlertApi returns AlertResponse, every alert body is decoded by
         * AlertResponseDeserializer, which expects a bare array.
         */
        val client = GsonBuilder()
            .disableHtmlEscaping()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .registerTypeAdapter(AlertResponse::class.java, AlertResponseDeserializer())
            .create()
    }

    private val gson = lazy { AlertGsonProvider.client }
    private val gsonInstance get() = gson.value

    private val loggingClient = lazy { AlertLoggingProvider.client }
    private val loggingInterceptor get() = loggingClient.value

    fun createUpkeepService(appContext: Context, url: String): AlertApi {
        return retrofit2.Retrofit.Builder()
            .client(createHttpClient(appContext))
            .baseUrl(url)
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gsonInstance))
            .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io()))
            .build()
            .create(AlertApi::class.java)
    }
}

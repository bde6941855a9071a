package api.ticket

import android.content.Context
import app.support.containsReplacementChar
import fr.torrolix.ticket.service.model.AlertResponse
import java.io.File
import java.util.concurrent.TimeUnit
import na.f_2

/**
 * Builds the alert service with its own reader setup, which registers only
 * AlertResponseDeserializer alongside the same date pattern as TicketClientFactory.
 */
object UpkeepClientFactory {

    /**
     * Uses the same 60-second settings and 10 MiB http_cache directory as TicketClientFactory.
     */
    private fun createHttpClient(appContext: Context) =
        nm.a0_2.a_2()
            .c(nm.c_2(File(appContext.cacheDir, "http_cache"), 10L * 1024 * 1024))
            .d(60, TimeUnit.SECONDS)
            .K(60, TimeUnit.SECONDS)
            .J(60, TimeUnit.SECONDS)
            .also {
                // A failure to read the logging flag is logged and never stops the client from
                // being built.
                try {
                    if (appContext.resources.getBoolean(R.bool.enable_http_logging)) {
                        it.a(loggingInterceptor)
                    }
                } catch (e: Exception) {
                    yn.a_2.a.p(e)
                }
            }
            .a(vg.a_2())
            .a(vg.d_2())
            .b()

    private object AlertLoggingProvider {
        val client = bn.a_2(HttpLogger).apply {
            c(bn.a_2.a_3.BODY)
        }

        private object HttpLogger : bn.a_2.b_2 {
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

    private object AlertGsonProvider {
        val client = f_2()
            .c()
            .f("yyyy-MM-dd'T'HH:mm:ssZ")
            .d(AlertResponse::class.java, AlertResponseDeserializer())
            .b()
    }

    private val gson = lazy { AlertGsonProvider.client }
    private val gsonInstance get() = gson.value

    private val loggingClient = lazy { AlertLoggingProvider.client }
    private val loggingInterceptor get() = loggingClient.value

    /**
     * Each call builds a fresh HTTP client.
     */
    fun createUpkeepService(appContext: Context, url: String): AlertApi {
        return un.u_2.b_2()
            .g(createHttpClient(appContext))
            .c(url)
            .b(wn.a_2.g(gsonInstance))
            .a(vn.g_2.d(ii.a_2.b()))
            .e()
            .b(AlertApi::class.java)
    }
}

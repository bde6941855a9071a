package app.push

import fr.torrolix.grandlac.App
import fr.torrolix.romeairportbus.R
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object PushClient {

    private var service: PushApi? = null

    private val BASE_URL get() = App.getAppContext().getString(R.string.push_server_url)

    fun getApi(): PushApi {
        // Built on the first call and reused by every later call.
        if (service == null) {
            val client = OkHttpClient().newBuilder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build()

            service = Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io()))
                    .build()
                    .create(PushApi::class.java)
        }
        // Non-null here because the branch above assigned it if it was unset.
        return service!!
    }
}

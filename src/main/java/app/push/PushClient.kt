package app.push

import java.util.concurrent.TimeUnit
import nm.a0_2
import un.u_2
import vn.g_2

object PushClient {

    private var service: PushApi? = null

    private const val BASE_URL = "https://push.example/"

    fun getApi(): PushApi {
        // Built on the first call and reused by every later call.
        if (service == null) {
            val client = a0_2().C()
                    .J(30, TimeUnit.SECONDS)
                    .d(30, TimeUnit.SECONDS)
                    .b()

            service = u_2.b_2()
                    .c(BASE_URL)
                    .b(wn.a_2.f())
                    .g(client)
                    .a(g_2.d(ii.a_2.b()))
                    .e()
                    .b(PushApi::class.java)
        }
        // Non-null here because the branch above assigned it if it was unset.
        return service!!
    }
}

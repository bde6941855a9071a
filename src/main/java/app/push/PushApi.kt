package app.push

import model.SubscribeResponse
import un.b_2
import xn.f_2
import xn.t_2

/**
 * All five info values are required non-null strings sent with each subscribe call.
 */
interface PushApi {
    @f_2("/push/subscribe/subscribe")
    fun subscribe(
        @t_2("appinfo") appinfo : String,
        @t_2("terminalinfo") terminalinfo : String,
        @t_2("securityinfo") securityinfo : String,
        @t_2("localinfo") localinfo: String,
        @t_2("notifinfo") notifinfo: String
    ): b_2<SubscribeResponse>
}

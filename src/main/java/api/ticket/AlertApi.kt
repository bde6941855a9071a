package api.ticket

import fr.torrolix.ticket.service.model.AlertResponse
import xn.f_2
import xn.t_2
import xn.y_2

interface AlertApi {
    /**
     * The request uses the annotation strings "displayed" and "channel", not the Kotlin parameter
     * names.
     */
    @f_2
    fun fetchAlerts(
        @y_2 url: String,
        @t_2("displayed") displayed: Boolean,
        @t_2("channel") channel: List<String>,
    ): lh.s_2<AlertResponse>
}

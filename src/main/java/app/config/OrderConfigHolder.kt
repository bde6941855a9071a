package app.config

import fr.torrolix.ticket.common.model.products.NetworkConfig
import fr.torrolix.ticket.service.model.OrderCreateRequest
import fr.torrolix.ticket.service.model.OrderPaymentRequest

class OrderConfigHolder {

    companion object {
        /**
         * This can be replaced only inside this class. networkConfig stays null until assigned.
         */
        var defaultOrderRequest = OrderCreateRequest(
                articles = listOf(),
                payment = OrderPaymentRequest(),
                vouchers = listOf()
        )
            private set

        var networkConfig: NetworkConfig? = null
    }


}

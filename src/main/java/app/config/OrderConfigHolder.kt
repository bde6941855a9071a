/*
 * Holds two process-wide order settings in a companion: a default order request, and an optional
 * network config that stays null until something sets it.
 */
package app.config

import fr.torrolix.ticket.common.model.products.NetworkConfig
import fr.torrolix.ticket.service.model.OrderCreateRequest
import fr.torrolix.ticket.service.model.OrderPaymentRequest

class OrderConfigHolder {

    companion object {
        /**
         * Built once with empty article and voucher lists and a default payment request. The
         * private setter keeps it from being replaced from outside this class.
         */
        @get:JvmName("defaultOrderRequestValue")
        var defaultOrderRequest = OrderCreateRequest(
                articles = listOf(),
                payment = OrderPaymentRequest(),
                vouchers = listOf()
        )
            private set

        var networkConfig: NetworkConfig? = null
            @JvmName("networkConfigValue") get
            @JvmName("assignNetworkConfig") set

        /** The accessor forms some screens call; the properties keep other JVM names. */
        fun getNetworkConfig(): NetworkConfig? = networkConfig

        fun setNetworkConfig(config: NetworkConfig?) { networkConfig = config }

        fun getDefaultOrderRequest(): OrderCreateRequest = defaultOrderRequest
    }


}

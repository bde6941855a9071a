/*
 * Names each reported event by the text sent to analytics, and gathers its parameters under fixed
 * keys into a text map through a chainable builder.
 */
package app.analytics

/**
 * The events the app reports, with the parameter keys and a builder for their values.
 */
enum class AnalyticsEvent(val eventName: String) {
    /**
     * eventName, not the constant's name, is what reaches the analytics SDK, e.g. USER_REGISTERED
     * is sent as "Sign Up".
     */
    LOGIN("Login"),
    USER_REGISTERED("Sign Up"),
    ADD_ITEM_TO_CART("Add Item To Cart"),
    PURCHASED("Purchase");

    /**
     * Each key's string is the parameter name that is sent.
     */
    enum class ParamKey(val key: String) {
        AMOUNT("amount"),
        CURRENCY("currency"),
        PAYMENT_METHOD("payment_method"),
        PRICE("price"),
        PROFILE_ID("profile_id"),
        PROVIDER("provider"),
        QUANTITY("quantity"),
        SIGN_UP_METHOD("sign_up_method"),
        SUCCESS("success")
    }

    /** Collects event parameters as text; a null value is left out. */
    class ParamsBuilder {
        /**
         * A LinkedHashMap keeps parameters in the order they were put. Putting the same key twice
         * keeps the later value.
         */
        private val params = LinkedHashMap<String, String>()

        fun put(key: ParamKey, value: Any?): ParamsBuilder = putCustom(key.key, value)

        fun putString(key: ParamKey, value: String?): ParamsBuilder = putCustom(key.key, value)

        fun putInt(key: ParamKey, value: Int): ParamsBuilder = putCustom(key.key, value)

        fun putDouble(key: ParamKey, value: Double): ParamsBuilder = putCustom(key.key, value)

        fun putBoolean(key: ParamKey, value: Boolean): ParamsBuilder = putCustom(key.key, value)

        fun putBoolean(key: String, value: Boolean): ParamsBuilder = putCustom(key, value)

        fun putCustomString(key: String, value: String?): ParamsBuilder = putCustom(key, value)

        private fun putCustom(key: String, value: Any?): ParamsBuilder {
            // Each value becomes its toString(), e.g. putDouble(PRICE, 2.5) stores "2.5" and
            // putBoolean(SUCCESS, true) stores "true".
            if (value != null) params[key] = value.toString()
            return this
        }

        /**
         * Returns a copy, so puts made on the builder afterwards do not change a map already
         * handed out.
         */
        fun build(): Map<String, String> = LinkedHashMap(params)
    }
}

package app.config

import app.firebase.getAppResources
import fr.torrolix.romeairportbus.R

/**
 * Configuration is read from app resources on every call and nothing is cached. When remote config
 * is enabled, several flags come from the stored department instead.
 */
object AppConfig {

    /**
     * This flag always comes from resources, even when remote config is enabled. The same holds
     * for isTripFilterEnabled and isGuestModeEnabled.
     */
    val isPushEnabled: Boolean
        get() = getAppResources().getBoolean(R.bool.configuration_is_push_enabled)

    /**
     * The pattern here repeats in the other flag getters: with remote config on, the value comes
     * from a department capability; otherwise from the resource boolean.
     */
    fun getIsQrValidationEnabled(): Boolean {
        return if (AppSettings.isRemoteConfigEnabled()) {
            TutorialPreferences.department.supportsBooking()
        } else {
            getAppResources().getBoolean(R.bool.configuration_is_qr_validation_enabled)
        }
    }

    val isTripFilterEnabled: Boolean
        get() = getAppResources().getBoolean(R.bool.configuration_is_trip_filter_enabled)


    fun getClientUrl(): String {
        return getAppResources().getString(R.string.configuration_client_url)
    }

    /**
     * Returns null when the resource string isn't a parsable number, so callers fall back to a
     * default. For example, "48.85" gives 48.85 and "abc" gives null.
     */
    private fun parseResourceDouble(id: Int): Double? {
        var value: Double? = null
        try {
            value = java.lang.Double.parseDouble(getAppResources().getString(id))
        } catch (e: NumberFormatException) {
            // not in config, fallback
        }

        return value
    }

    fun getFlurryKey(): String {
        return getAppResources().getString(R.string.configuration_flurry_key)
    }

    /**
     * This is derived from getNetworkId, so it follows the same remote-config rule.
     */
    val networkIdString: String
        get() = getNetworkId().toString()

    /**
     * Every geo getter falls back to a fixed coordinate when its resource doesn't parse.
     */
    fun getGeoLat(): Double {
        return parseResourceDouble(R.string.configuration_geo_lat) ?: 2.217511
    }

    fun getGeoLng(): Double {
        return parseResourceDouble(R.string.configuration_geo_lng) ?: 48.8406002
    }

    fun getGeoLatMax(): Double {
        return parseResourceDouble(R.string.configuration_geo_lat_max)
            ?: 2.217511
    }

    fun getGeoLngMax(): Double {
        return parseResourceDouble(R.string.configuration_geo_lng_max)
            ?: 48.8406002
    }

    fun getGeoLatMin(): Double {
        return parseResourceDouble(R.string.configuration_geo_lat_min)
            ?: 2.217511
    }

    fun getGeoLngMin(): Double {
        return parseResourceDouble(R.string.configuration_geo_lng_min)
            ?: 48.8406002
    }

    /**
     * Unlike the coordinates, there is no fallback here. A non-numeric zoom string throws
     * NumberFormatException.
     */
    fun getGeoZoom(): Float {
        return getAppResources().getString(R.string.configuration_geo_zoom).toFloat()
    }

    fun getDefaultCurrency(): String {
        return getAppResources().getString(R.string.default_currency)
    }

    /**
     * The department's siteId is used only when remote config is on and the department is known.
     * Otherwise the resource integer is returned.
     */
    fun getNetworkId(): Int {
        if (AppSettings.isRemoteConfigEnabled()) {
            // network id from the stored department
            val department = TutorialPreferences.department
            if (department.isKnown) {
                return department.siteId
            }
        }
        return getAppResources().getInteger(R.integer.configuration_network_id)
    }

    fun getPaymentCancelUrl(): String {
        return getAppResources().getString(R.string.configuration_payment_cancel_url)
    }

    fun getPaymentErrorUrl(): String {
        return getAppResources().getString(R.string.configuration_payment_error_url)
    }

    fun getPaymentSuccessUrl(): String {
        return getAppResources().getString(R.string.configuration_payment_success_url)
    }

    fun getNumberRegion(): String {
        return getAppResources().getString(R.string.configuration_number_region)
    }

    fun getIsDocumentEnabled(): Boolean {
        return if (AppSettings.isRemoteConfigEnabled()) {
            TutorialPreferences.department.supportsOnlineTickets()
        } else {
            getAppResources().getBoolean(R.bool.configuration_is_document_enable)
        }
    }

    fun getIsFacebookConnectEnabled(): Boolean {
        return if (AppSettings.isRemoteConfigEnabled()) {
            TutorialPreferences.department.supportsRefunds()
        } else {
            getAppResources().getBoolean(R.bool.configuration_is_facebook_connect_enabled)
        }
    }

    fun getIsGeoEnabled(): Boolean {
        return if (AppSettings.isRemoteConfigEnabled()) {
            TutorialPreferences.department.supportsSeatChoice()
        } else {
            getAppResources().getBoolean(R.bool.configuration_is_geo_enabled)
        }
    }

    fun getIsGoogleSignInEnabled(): Boolean {
        return if (AppSettings.isRemoteConfigEnabled()) {
            TutorialPreferences.department.requiresPhoneVerification()
        } else {
            getAppResources().getBoolean(R.bool.configuration_is_google_sign_in_enabled)
        }
    }

    fun getVirtualTicketUrl(): String {
        return getAppResources().getString(R.string.configuration_virtual_ticket_url)
    }

    fun getIsPhoneSignInEnabled(): Boolean {
        return if (AppSettings.isRemoteConfigEnabled()) {
            TutorialPreferences.department.requiresPhone()
        } else {
            getAppResources().getBoolean(R.bool.configuration_is_phone_sign_in_enabled)
        }
    }

    fun getIsProfilingEnabled(): Boolean {
        return if (AppSettings.isRemoteConfigEnabled()) {
            TutorialPreferences.department.supportsPayment()
        } else {
            getAppResources().getBoolean(R.bool.configuration_is_profiling_enabled)
        }
    }

    val isGuestModeEnabled: Boolean
        get() = getAppResources().getBoolean(R.bool.configuration_is_guest_mode_enabled)

    /**
     * With remote config on, the provider comes from the department. Otherwise the resource string
     * is matched by fromValue, and an unknown name yields UNDEFINE.
     */
    val paymentProvider: PaymentProvider
        get() {
            return if (AppSettings.isRemoteConfigEnabled()) {
                TutorialPreferences.department.getPaymentProvider()
            } else {
                val provider = getAppResources().getString(R.string.configuration_payment_api)
                PaymentProvider.fromValue(provider)
            }
        }
}

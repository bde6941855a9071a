/*
 * Resolves app settings on every call, with no caching. Most values come straight from Android
 * resources through getAppResources(). When AppSettings.isRemoteConfigEnabled() is true, seven of
 * the feature flags, the network id and the payment provider follow the department stored in
 * TutorialPreferences instead, so storing a new department changes the next answer. Coordinates go
 * through parseResourceDouble and fall back to fixed defaults when the string doesn't parse. The
 * second half exposes the same values again as properties and functions with distinct JVM names,
 * so Kotlin and Java callers each get a form without signature clashes.
 */
package app.config

import app.firebase.getAppResources
import fr.torrolix.romeairportbus.R

object AppConfig {

    /**
     * Read from resources on every access, and remote config has no effect here, as with
     * isTripFilterEnabled and isGuestModeEnabled.
     */
    val isPushEnabled: Boolean
        get() = getAppResources().getBoolean(R.bool.configuration_is_push_enabled)

    /**
     * With remote config on, the flag follows the stored department's supportsBooking(). Otherwise
     * the resource boolean decides, so the same build can answer differently once a department is
     * stored.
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


    @JvmStatic
    fun getClientUrl(): String {
        return getAppResources().getString(R.string.configuration_client_url)
    }

    /**
     * Returns the resource string parsed as a double, or null when it doesn't parse: "41.9" gives
     * 41.9 and "n/a" gives null. Only NumberFormatException is caught, so a failing resource
     * lookup still throws.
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
     * The getter is renamed because its default JVM name, getNetworkIdString, would clash with the
     * explicit getNetworkIdString() below. The string is the decimal form of getNetworkId(), so 42
     * gives "42".
     */
    @get:JvmName("networkIdStringValue")
    val networkIdString: String
        get() = getNetworkId().toString()

    /**
     * Falls back to a fixed default when the resource string doesn't parse. The latitude max and
     * min getters default to this same number, and the longitude ones to getGeoLng's.
     */
    @JvmStatic
    fun getGeoLat(): Double {
        return parseResourceDouble(R.string.configuration_geo_lat) ?: 48.8406002
    }

    @JvmStatic
    fun getGeoLng(): Double {
        return parseResourceDouble(R.string.configuration_geo_lng) ?: 2.217511
    }

    @JvmStatic
    fun getGeoLatMax(): Double {
        return parseResourceDouble(R.string.configuration_geo_lat_max)
            ?: 48.8406002
    }

    @JvmStatic
    fun getGeoLngMax(): Double {
        return parseResourceDouble(R.string.configuration_geo_lng_max)
            ?: 2.217511
    }

    @JvmStatic
    fun getGeoLatMin(): Double {
        return parseResourceDouble(R.string.configuration_geo_lat_min)
            ?: 48.8406002
    }

    @JvmStatic
    fun getGeoLngMin(): Double {
        return parseResourceDouble(R.string.configuration_geo_lng_min)
            ?: 2.217511
    }

    @JvmStatic
    fun getGeoZoom(): Float {
        // Unlike the coordinate getters there is no fallback: a string that isn't a number makes
        // toFloat() throw NumberFormatException to the caller.
        return getAppResources().getString(R.string.configuration_geo_zoom).toFloat()
    }

    fun getDefaultCurrency(): String {
        return getAppResources().getString(R.string.default_currency)
    }

    @JvmStatic
    fun getNetworkId(): Int {
        // A department only overrides the resource id when remote config is on and isKnown() is
        // true. For example, a known department with site id 7 gives 7, and anything else falls
        // through to the resource integer.
        if (AppSettings.isRemoteConfigEnabled()) {
            // network id from the stored department
            val department = TutorialPreferences.department
            if (department.isKnown()) {
                return department.getSiteId()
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

    /**
     * Reads the same department check as getIsPhoneSignInEnabled, so under remote config the two
     * flags always agree.
     */
    fun getIsGoogleSignInEnabled(): Boolean {
        return if (AppSettings.isRemoteConfigEnabled()) {
            TutorialPreferences.department.requiresPhoneVerification()
        } else {
            getAppResources().getBoolean(R.bool.configuration_is_google_sign_in_enabled)
        }
    }

    @JvmStatic
    fun getVirtualTicketUrl(): String {
        return getAppResources().getString(R.string.configuration_virtual_ticket_url)
    }

    fun getIsPhoneSignInEnabled(): Boolean {
        return if (AppSettings.isRemoteConfigEnabled()) {
            TutorialPreferences.department.requiresPhoneVerification()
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

    val paymentProvider: PaymentProvider
        get() {
            // The resource path maps the string through PaymentProvider.fromValue, so a case
            // difference still matches and an unknown name gives UNDEFINE.
            return if (AppSettings.isRemoteConfigEnabled()) {
                TutorialPreferences.department.getPaymentProvider()
            } else {
                val provider = getAppResources().getString(R.string.configuration_payment_api)
                PaymentProvider.fromValue(provider)
            }
        }
    // The same values under the forms the callers read them.
    @JvmStatic
    fun getAnalyticsKey(): String = getFlurryKey()

    @JvmStatic
    fun getApiKey(): String = getAppResources().getString(R.string.configuration_api_key)

    @JvmStatic
    fun getNetworkIdString(): String = networkIdString

    fun networkIdString(): String = networkIdString

    /**
     * Each renamed getter below keeps its JVM name apart from the matching explicit get function,
     * which would otherwise have the same signature.
     */
    @get:JvmName("networkIdValue")
    val networkId: Int
        get() = getNetworkId()

    @get:JvmName("defaultCurrencyValue")
    val defaultCurrency: String
        get() = getDefaultCurrency()

    @get:JvmName("numberRegionValue")
    val numberRegion: String
        get() = getNumberRegion()

    @get:JvmName("paymentCancelUrlValue")
    val paymentCancelUrl: String
        get() = getPaymentCancelUrl()

    @get:JvmName("paymentErrorUrlValue")
    val paymentErrorUrl: String
        get() = getPaymentErrorUrl()

    @get:JvmName("paymentSuccessUrlValue")
    val paymentSuccessUrl: String
        get() = getPaymentSuccessUrl()

    @JvmStatic
    val isQrValidationEnabled: Boolean
        get() = getIsQrValidationEnabled()

    @JvmStatic
    val isDocumentEnabled: Boolean
        get() = getIsDocumentEnabled()

    @JvmStatic
    val isFacebookConnectEnabled: Boolean
        get() = getIsFacebookConnectEnabled()

    @JvmStatic
    val isGeoEnabled: Boolean
        get() = getIsGeoEnabled()

    @JvmStatic
    val isGoogleSignInEnabled: Boolean
        get() = getIsGoogleSignInEnabled()

    @JvmStatic
    val isPhoneSignInEnabled: Boolean
        get() = getIsPhoneSignInEnabled()

    val isProfilingEnabled: Boolean
        get() = getIsProfilingEnabled()

    /**
     * Renamed because the isProfilingEnabled property's getter already compiles to
     * isProfilingEnabled(). The same holds for the two functions after it.
     */
    @JvmName("profilingEnabled")
    fun isProfilingEnabled(): Boolean = getIsProfilingEnabled()

    @JvmName("tripFilterEnabled")
    fun isTripFilterEnabled(): Boolean = isTripFilterEnabled

    @JvmName("pushEnabled")
    fun isPushEnabled(): Boolean = isPushEnabled

    fun getIsPushEnabled(): Boolean = isPushEnabled
}

/*
 * Owns the one SdkService that this object, AccountApi and ShopApi all call, together with the
 * application Context. It also exposes core network data: alerts, stations, stops, networks,
 * configs, orbs, legal texts, customer search and geolocation. loadConfiguration must be called
 * first. It stores the context and configuration, builds the service through SdkServiceFactory,
 * and records the app label and version in AppInfo. After that, each data method checks that
 * sdkService is initialized, throwing UnsupportedOperationException if not, and then forwards its
 * arguments to the service.
 */
package torrolix.auth

import android.content.Context
import api.ticket.SdkService
import api.ticket.SdkServiceFactory
import app.ticket3.SessionStore
import fr.torrolix.ticket.common.http.model.BaseResponse
import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.TorrolixNetworkConfiguration
import fr.torrolix.ticket.service.apiclient.TorrolixPassCoreInterface
import fr.torrolix.ticket.service.model.AlertResponse
import fr.torrolix.ticket.service.model.ContactResponse
import fr.torrolix.ticket.service.model.LocationResponse
import fr.torrolix.ticket.service.model.NetworkConfigResponse
import fr.torrolix.ticket.service.model.NetworkResponse
import fr.torrolix.ticket.service.model.OrbsResponse
import fr.torrolix.ticket.service.model.PrivacyPolicyResponse
import fr.torrolix.ticket.service.model.StationsResponse
import fr.torrolix.ticket.service.model.StopsResponse
import fr.torrolix.ticket.service.model.TargetCustomerResponse
import fr.torrolix.ticket.service.model.TermsOfUseResponse
import io.reactivex.Single
import appinfo.AppInfo

object CoreApi : TorrolixPassCoreInterface {

    /** The API itself, for callers that reach it through an instance. */
    @JvmField
    val instance: CoreApi = this

    /**
     * Only loadConfiguration assigns this, since the setter is private. Reading it before then
     * raises UninitializedPropertyAccessException, which the isInitialized guards in this object
     * turn into a clearer UnsupportedOperationException.
     */
    lateinit var sdkService: SdkService
        private set

    /**
     * This has a public setter and is assigned in loadConfiguration. getDeviceCode passes it to
     * SessionStore.
     */
    lateinit var appContext: Context

    private lateinit var networkConfiguration: TorrolixNetworkConfiguration

    override fun loadConfiguration(
        appContext: Context,
        config: TorrolixNetworkConfiguration
    ) {
        // Calling this again replaces the context, configuration and service. Callers that read
        // sdkService on each call then use the new instance.
        this.appContext = appContext
        networkConfiguration = config
        sdkService = SdkServiceFactory.create(appContext, config)
        // This runs after sdkService has been assigned. If reading the label or version throws,
        // the service stays set but AppInfo is left incomplete.
        AppInfo.label = getAppLabel(appContext)
        AppInfo.version = getAppVersion(appContext)
    }

    override fun getAlerts(
        displayed: Boolean,
        channel: List<String>?
    ): Single<AlertResponse> {
        // Every data method below starts with this same guard, so none of them can reach the
        // service before loadConfiguration has run.
        if (!::sdkService.isInitialized) throw UnsupportedOperationException("please call loadConfiguration first!")
        return sdkService.getAlerts(displayed, channel)
    }

    override fun getAllStation(): Single<StationsResponse> {
        if (!::sdkService.isInitialized) throw UnsupportedOperationException("please call loadConfiguration first!")
        return sdkService.getAllStations()
    }

    override fun getContact(networkId: String): Single<ContactResponse> {
        if (!::sdkService.isInitialized) throw UnsupportedOperationException("please call loadConfiguration first!")
        return sdkService.getContact(networkId)
    }

    override fun getDeviceCode(): String? {
        if (!::sdkService.isInitialized) throw UnsupportedOperationException("please call loadConfiguration first!")
        // The guard checks sdkService even though the service is not used here. Both fields are
        // assigned in the same loadConfiguration call, so passing the guard also means appContext
        // is ready for SessionStore.
        return SessionStore.getDeviceCode(CoreApi.appContext)
    }

    override fun getNetworkConfig(id: Int): Single<NetworkConfigResponse> {
        if (!::sdkService.isInitialized) throw UnsupportedOperationException("please call loadConfiguration first!")
        return sdkService.getNetworkConfig(id)
    }

    override fun getNetworkStops(networkId: Int): Single<StopsResponse> {
        if (!::sdkService.isInitialized) throw UnsupportedOperationException("please call loadConfiguration first!")
        return sdkService.getNetworkStops(networkId)
    }

    override fun getNetworks(allNetworks: Boolean): Single<NetworkResponse> {
        if (!::sdkService.isInitialized) throw UnsupportedOperationException("please call loadConfiguration first!")
        return sdkService.getNetworks(allNetworks)
    }

    /**
     * The fromCache flag is passed through unchanged. How the cache is used is left to the
     * service.
     */
    override fun getOrbs(fromCache: Boolean): Single<OrbsResponse> {
        if (!::sdkService.isInitialized) throw UnsupportedOperationException("please call loadConfiguration first!")
        return sdkService.getOrbs(fromCache)
    }

    override fun getPrivacyPolicy(networkId: String): Single<PrivacyPolicyResponse> {
        if (!::sdkService.isInitialized) throw UnsupportedOperationException("please call loadConfiguration first!")
        return sdkService.getPrivacyPolicy(networkId)
    }

    override fun getTermsOfUse(networkId: String): Single<TermsOfUseResponse> {
        if (!::sdkService.isInitialized) throw UnsupportedOperationException("please call loadConfiguration first!")
        return sdkService.getTermsOfUse(networkId)
    }

    override fun getTestError(format: String): Single<BaseResponse<ErrorBody>> {
        if (!::sdkService.isInitialized) throw UnsupportedOperationException("please call loadConfiguration first!")
        return sdkService.getTestError(format)
    }

    override fun searchTargetCustomers(
        networkId: String?,
        searchCustomerId: String?,
        searchCustomerEmail: String?,
        searchLimit: Int?
    ): Single<TargetCustomerResponse> {
        if (!::sdkService.isInitialized) throw UnsupportedOperationException("please call loadConfiguration first!")
        return sdkService.searchTargetCustomers(networkId, searchCustomerId, searchCustomerEmail, searchLimit)
    }

    override fun sendGeolocation(latitude: Double, longitude: Double, action: String): Single<LocationResponse> {
        if (!::sdkService.isInitialized) throw UnsupportedOperationException("please call loadConfiguration first!")
        return sdkService.sendCurrentLocation(latitude, longitude, action)
    }

    /**
     * A labelRes of 0 means the manifest gives the label as plain text, not as a string resource.
     * In that case nonLocalizedLabel is used; otherwise the resource is resolved for the current
     * locale.
     */
    private fun getAppLabel(context: Context): String {
        val applicationInfo = context.applicationInfo
        val labelRes = applicationInfo.labelRes
        return if (labelRes == 0)
            applicationInfo.nonLocalizedLabel.toString()
        else
            context.getString(labelRes)
    }

    /**
     * Flags 0 asks the PackageManager for no extra package details. The !! throws
     * NullPointerException when the package declares no versionName, which aborts
     * loadConfiguration after the service is already set.
     */
    private fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName!!

}

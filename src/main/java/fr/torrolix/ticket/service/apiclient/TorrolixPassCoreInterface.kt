/*
 * Declares the general client calls: device code and configuration loading, plus RxJava Single
 * requests for networks, legal texts, contacts, alerts, stations, stops, network configuration,
 * orbs and customer search, and geolocation reporting. loadConfiguration takes a Context and a
 * TorrolixNetworkConfiguration and returns nothing.
 */
package fr.torrolix.ticket.service.apiclient

import android.content.Context
import androidx.annotation.Keep
import fr.torrolix.ticket.common.http.model.BaseResponse
import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.TorrolixNetworkConfiguration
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

@Keep
interface TorrolixPassCoreInterface {

    fun getDeviceCode(): String?

    fun loadConfiguration(context: Context, configuration: TorrolixNetworkConfiguration)

    fun getNetworks(allNetworks: Boolean): Single<NetworkResponse>

    fun getTermsOfUse(networkId: String): Single<TermsOfUseResponse>

    fun getPrivacyPolicy(networkId: String): Single<PrivacyPolicyResponse>

    fun getContact(networkId: String): Single<ContactResponse>

    /**
     * channel is nullable, so callers may pass null instead of a list of channels.
     */
    fun getAlerts(displayed: Boolean, channel: List<String>?): Single<AlertResponse>

    fun getAllStation(): Single<StationsResponse>

    /**
     * Network ids are Int here and in getNetworkConfig, while getTermsOfUse, getPrivacyPolicy and
     * getContact take them as String.
     */
    fun getNetworkStops(networkId: Int): Single<StopsResponse>

    fun sendGeolocation(latitude: Double, longitude: Double, action: String): Single<LocationResponse>

    fun getNetworkConfig(id: Int): Single<NetworkConfigResponse>

    fun getTestError(format: String): Single<BaseResponse<ErrorBody>>

    /**
     * fromCache defaults to false, so a call without arguments passes false.
     */
    fun getOrbs(fromCache: Boolean = false): Single<OrbsResponse>

    /**
     * Every parameter is nullable and none has a default, so callers pass null explicitly for each
     * one they leave out.
     */
    fun searchTargetCustomers(
        networkId: String?,
        searchCustomerId: String?,
        searchCustomerEmail: String?,
        searchLimit: Int?
    ): Single<TargetCustomerResponse>
}

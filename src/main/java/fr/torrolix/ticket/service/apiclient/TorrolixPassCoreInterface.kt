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
import lh.s_2

@Keep
interface TorrolixPassCoreInterface {

    fun getDeviceCode(): String

    fun loadConfiguration(context: Context, configuration: TorrolixNetworkConfiguration)

    fun getNetworks(allNetworks: Boolean): s_2<NetworkResponse>

    fun getTermsOfUse(networkId: String): s_2<TermsOfUseResponse>

    fun getPrivacyPolicy(networkId: String): s_2<PrivacyPolicyResponse>

    fun getContact(networkId: String): s_2<ContactResponse>

    fun getAlerts(displayed: Boolean, channel: List<String>): s_2<AlertResponse>

    fun getAllStation(): s_2<StationsResponse>

    /**
     * Takes the network id as an Int, unlike the String networkId used by the calls above.
     * getNetworkConfig does the same.
     */
    fun getNetworkStops(networkId: Int): s_2<StopsResponse>

    fun sendGeolocation(latitude: Double, longitude: Double, action: String): s_2<LocationResponse>

    fun getNetworkConfig(id: Int): s_2<NetworkConfigResponse>

    fun getTestError(format: String): s_2<BaseResponse<ErrorBody>>

    /**
     * fromCache defaults to false, so callers must ask for the cache explicitly.
     */
    fun getOrbs(fromCache: Boolean = false): s_2<OrbsResponse>

    /**
     * searchLimit may be null, while the network, id and email arguments are always required.
     */
    fun searchTargetCustomers(
        networkId: String,
        searchCustomerId: String,
        searchCustomerEmail: String,
        searchLimit: Int?
    ): s_2<TargetCustomerResponse>
}

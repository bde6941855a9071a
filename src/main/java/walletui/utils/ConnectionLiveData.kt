/*
 * Publishes, as a LiveData boolean, whether the device has a network that can really reach a
 * configured probe host. While the LiveData is observed, it registers a callback for
 * internet-capable networks. Each network reported as available is probed with a TCP connect on an
 * IO coroutine, and it joins a shared set only if the probe succeeds; lost networks are removed.
 * The value posted is whether that set is non-empty. Every access to the set is synchronized,
 * because the callback, the probe coroutine and checkInternet can run on different threads.
 */
package walletui.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.LiveData
import fr.torrolix.grandlac.App
import fr.torrolix.romeairportbus.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.InetSocketAddress
import java.util.HashSet
import javax.net.SocketFactory

class ConnectionLiveData(context: Context) : LiveData<Boolean>() {

    private lateinit var networkCallback: NetworkCallback
    private val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val validNetworks: MutableSet<Network> = HashSet()

    override fun onActive() {
        networkCallback = createNetworkCallback()
        // Clearing on each activation drops networks left over from an earlier period of
        // observation, because the callback is unregistered while inactive and would have missed
        // their loss.
        synchronized(validNetworks) { validNetworks.clear() }
        val networkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)

        // With no active network, no onAvailable call will come, so false is posted at once; below
        // API level M activeNetwork does not exist and nothing is posted here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && connectivityManager.activeNetwork == null) {
            updateStatus()
        }
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    /**
     * Probes again the first validated network and returns false without connecting if none is
     * known; ping blocks on whatever dispatcher the caller uses.
     */
    suspend fun checkInternet(): Boolean {
        val network = synchronized(validNetworks) { validNetworks.firstOrNull() } ?: return false
        return InternetChecker.ping(network.socketFactory)
    }

    private fun updateStatus() {
        // postValue hands the value to the main thread and may merge rapid updates into only the
        // latest one.
        postValue(validNetworks.size > 0)
    }


    private fun createNetworkCallback() = object : NetworkCallback() {
        override fun onAvailable(network: Network) {
            timber.log.Timber.d("onAvailable: $network")
            val hasInternetCapability =
                connectivityManager.getNetworkCapabilities(network)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            timber.log.Timber.d("onAvailable: $network, $hasInternetCapability")
            if (hasInternetCapability == true) {
                // the network is only marked valid once a real connection succeeded
                CoroutineScope(Dispatchers.IO).launch {
                    if (InternetChecker.ping(network.socketFactory)) {
                        withContext(Dispatchers.Main) {
                            timber.log.Timber.d("onAvailable: adding network. $network")
                            synchronized(validNetworks) {
                                // Capabilities are checked again after the probe because the
                                // network may have been lost meanwhile; a null result means it is
                                // gone, so a network that onLost already removed is not added
                                // back.
                                if (connectivityManager.getNetworkCapabilities(network) != null) validNetworks.add(network)
                                updateStatus()
                            }
                        }
                    }
                }
            }
        }

        override fun onLost(network: Network) {
            timber.log.Timber.d("onLost: $network")
            synchronized(validNetworks) {
                validNetworks.remove(network)
                updateStatus()
            }
        }
    }


    /*
     * This singleton checks whether we have internet or not.
     */
    object InternetChecker {

        /**
         * Connects a TCP socket made by the given factory, so the probe goes over that specific
         * network. use closes the socket. Any IOException returns false, including a connect that
         * takes longer than 1500 ms.
         */
        fun ping(socketFactory: SocketFactory): Boolean {

            var success = false

            try {
                timber.log.Timber.d("PINGING Google...")
                val socket = socketFactory.createSocket() ?: throw IOException("Socket is null.")

                socket.use {
                    it.connect(
                            InetSocketAddress(App.getAppContext().getString(R.string.configuration_connectivity_probe_host), App.getAppContext().resources.getInteger(R.integer.configuration_connectivity_probe_port)), 1500
                    )
                }

                timber.log.Timber.d("PING success.")
                success = true
            } catch (e: IOException) {
                timber.log.Timber.e("No Internet Connection. $e")
            }

            return success
        }
    }
}

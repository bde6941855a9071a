/*
 * Runs the app's SDK calls against a local ticket server after the app has started and a user has
 * signed in through the real login screen. Before each test, start opens the server on port 8089,
 * commits a device code to the service preferences, launches the main activity, logs in a new
 * account and keeps its token. After each test, stop shuts the server down. Tests call CoreApi and
 * WalletApi directly and read contract state back from the server's wallet feed, so
 * giftSingleTicket and tickets work only once the token is set.
 */
package fr.torrolix.grandlac.ui.home

import testing.postForm
import testing.type
import testing.knownAccount
import android.view.View
import android.widget.EditText
import com.google.firebase.auth.FirebaseAuth
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import stubs.server.TicketServer
import stubs.start.AppStart
import testing.idle
import testing.navController
import testing.waitFor
import torrolix.auth.AccountApi
import torrolix.auth.CoreApi
import torrolix.auth.WalletApi
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Base64
import testing.tap

/** J59-J61, J63: the app's SDK calls a host app makes without a screen, once the app has started and the user signed in. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class WalletSdkJobsTest {
    private val server = TicketServer()
    private lateinit var main: PrincipalActivity
    private lateinit var token: String

    @Before
    fun start() {
        server.start(8089)
        // commit writes synchronously, so the device code is stored before the activity is
        // launched; the acquire and release test uses the same "device-A" value.
        RuntimeEnvironment.getApplication().getSharedPreferences("fr.torrolix.ticket.service", 0).edit()
            .putString("device_code", "device-A").commit()
        main = AppStart.launch() as PrincipalActivity
        // The nanoTime suffix gives each run its own address, so the account registered with the
        // server never clashes with an earlier one.
        logIn("user${System.nanoTime()}@example.com", "Secret123")
        // The double !! fails setup at once if the login left no current user or no token.
        token = AccountApi.instance.currentUser!!.torrolixToken!!
    }

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun serviceAlertsOfAChannelAreFetched() {
        val alerts = CoreApi.getAlerts(true, listOf("app")).blockingGet().data!!.alertResponse
        assertEquals(listOf("Stand-in network: services run normally."), alerts.map { it.message })
    }

    @Test
    fun stationsAreFetchedFromTheClientAddress() {
        val stations = CoreApi.getAllStation().blockingGet().data!!.stations
        assertEquals(listOf("Central Station", "City Gate", "Harbour", "Airport"), stations.map { it.nameStation })
    }

    @Test
    fun ticketAttestationIsSignedForTheTicketAndMedia() {
        val contract = giftSingleTicket()
        val body = CoreApi.sdkService.getTicketAttestation(contract, null, null, "APP", "media-1", "key-1").blockingGet().data!!
        assertEquals("JWT", body.format)
        // A JWT payload is the second dot-separated segment, base64url-encoded; decoding it gives
        // the JSON claims, which are checked as plain text.
        val claims = String(Base64.getUrlDecoder().decode(body.payload.split(".")[1]))
        assertTrue(claims, claims.contains("\"ticketId\":\"$contract\"") && claims.contains("\"mediaCode\":\"media-1\""))
        // The signature is checked separately with the app's validator, so a payload whose claims
        // match but whose signature does not would still fail.
        assertTrue(fr.torrolix.signedticket.helper.JWTValidator(main).verify(body.payload).isSignatureValid)
    }

    @Test
    fun contractsAcquiredForADeviceAreReleased() {
        val contract = giftSingleTicket()
        WalletApi.acquireContracts(listOf(contract), "device-A").blockingGet()
        // tickets returns raw JSON: after acquiring, the contract carries the device code, and
        // after release the same field is null.
        assertTrue(tickets().contains("\"contractDeviceCode\":\"device-A\""))
        CoreApi.sdkService.releaseContracts(listOf(contract), "device-A").blockingGet()
        assertTrue(tickets().contains("\"contractDeviceCode\":null"))
    }

    // ---- helpers

    /** A single ticket (a V2 contract) given through a voucher; its contract id. */
    private fun giftSingleTicket(): String {
        server.postForm("/feed/Order/redeemVoucher.json", "userToken=$token&voucher=FREERIDE&networkId=1")
        // The regex takes the first contractId in the wallet JSON; a new account has redeemed only
        // this voucher, so that id belongs to the gifted ticket.
        return Regex("\"contractId\":\"(\\w+)\"").find(tickets())!!.groupValues[1]
    }

    /**
     * The wallet is read over plain HTTP with the token in the query, without going through the
     * app's own client.
     */
    private fun tickets(): String = URL("${server.baseUrl}/feed/Wallet/tickets.json?userToken=$token").readText()

    private fun logIn(email: String, password: String) {
        server.knownAccount(email, password)
        val nav = main.navController()
        nav.navigate(R.id.navigation_login)
        waitFor { main.findViewById<EditText>(R.id.et_email) != null }
        main.type(R.id.et_email, email)
        main.type(R.id.et_password, password)
        main.findViewById<View>(R.id.btn_login).tap()
        // Login counts as done only once the account-verification-requested screen is reached,
        // which is where a newly known account lands.
        waitFor { nav.currentDestination?.id == R.id.navigation_account_verification_requested }
    }
}

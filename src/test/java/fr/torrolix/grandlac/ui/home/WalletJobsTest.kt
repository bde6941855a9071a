/*
 * Drives the main activity's tickets tab under Robolectric's paused looper, against a local
 * TicketServer, and checks ticket listing, validation by scanned or typed sticker code, offline
 * queuing, device and session locks and the presentation screen. The setup starts the server,
 * prepares the device, launches the app and logs a user in. Helpers then create tickets by calling
 * the server with the app's session token, open the tab, report the network as available and find
 * rows by walking the view tree. Each result is checked on screen (shown texts, dialogs, nav
 * destination) and at the server through its wallet and tickets feeds. Teardown stops the server
 * and removes the Rx scheduler hook that one test installs.
 */
package fr.torrolix.grandlac.ui.home

import testing.tab
import testing.type
import testing.postForm
import testing.knownAccount
import android.Manifest
import testing.navController
import testing.idle
import testing.waitFor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.content.Intent
import android.os.Looper
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import fr.torrolix.signedticket.helper.JWTValidator
import android.widget.TextView
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import fr.torrolix.mticketsdk.ui.TicketPresentationActivity
import fr.torrolix.scanner.qrcode.fragment.QRCodeScannerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.util.DataSource
import stubs.server.TicketServer
import stubs.start.AppStart
import torrolix.auth.AccountApi
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.util.concurrent.TimeUnit
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import testing.tap

/** J27-J31: a logged-in user's tickets, from the tickets tab of the main screen, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class WalletJobsTest {
    /**
     * A new server object for each test; start and stop bracket every test.
     */
    private val server = TicketServer()
    private lateinit var main: PrincipalActivity
    private lateinit var nav: NavController
    /**
     * The app's own session token, read after logIn. The get and post helpers add it, so their
     * server calls act as the app's user.
     */
    private lateinit var token: String
    /** A second session of the same user (its first sign-in, on the server, before the app's). */
    private lateinit var otherToken: String

    @Before
    fun start() {
        // Started before the app is launched, so the app's first requests reach it.
        server.start(8089)
        // The device as the app finds it: camera allowed, a DRM device id (stored code), the beacon sound playable.
        val app = RuntimeEnvironment.getApplication()
        // Grants these permissions up front, so the app's permission checks for the scanner and
        // location pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // commit() writes synchronously, so the code is stored before the app reads it. The
        // ticketBoundToAnotherDevice test binds a contract to "device-B", which differs from this
        // code.
        app.getSharedPreferences("fr.torrolix.ticket.service", 0).edit().putString("device_code", "device-A").commit()
        // Registers the raw resource with a 100 ms duration and no preparation delay, so the app
        // can prepare and play it under the shadow MediaPlayer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.ibeacon}"),
            ShadowMediaPlayer.MediaInfo(100, 0))
        main = AppStart.launch() as PrincipalActivity
        nav = main.navController()
        // The nanoTime suffix gives every run its own e-mail address.
        logIn("user${System.nanoTime()}@example.com", "Secret123")
        // logIn only waits for the verification screen. The !! calls throw if no user or token was
        // set by then.
        token = AccountApi.instance.currentUser!!.torrolixToken!!
    }

    @After
    fun stop() {
        server.stop()
        // Clears the TestScheduler that the V2 presentation test installs, so later tests get the
        // default computation scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(null)
    }

    @Test
    fun myTicketsListsTheServersV1AndV2TicketsOnline() {
        giftSingleTicket()
        buyTenTrip()
        buyDayPass()
        // Four tickets in all, one of them a day pass that starts ten days from now.
        buyDayPass(startingAt = java.time.Instant.now().plus(java.time.Duration.ofDays(10)).toString()) // not started yet
        openTickets()
        networkUp()
        // more rows than the screen holds: the V1 rows come last, and the user scrolls the list to them
        waitFor { tickets().size == 3 }
        assertEquals(setOf("Single ticket", "Ten-trip ticket", "Day pass"), tickets().toSet())
        // Climbs from the first shown name row to the recycler_view ancestor and takes that
        // ancestor's parent. The parent's scrollY is what is checked afterwards.
        val list = all(main.window.decorView).first { it.id == R.id.text_product_name && it.isShown }
            .let { row -> generateSequence(row) { it.parent as? View }.first { it.id == R.id.recycler_view } }.parent as View
        val at = IntArray(2).also { list.getLocationInWindow(it) }
        // The touch point is the container's horizontal centre, 10 px above its bottom edge.
        val (x, y) = at[0] + list.width / 2f to at[1] + list.height - 10f
        val t = android.os.SystemClock.uptimeMillis()
        // A drag gesture follows: a down event, then ten moves each 20 px higher and 10 ms later,
        // then an up event 200 px above the start. Dragging upward moves the content up, so
        // scrollY must rise above 0.
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        (1..10).forEach { main.dispatchTouchEvent(MotionEvent.obtain(t, t + it * 10, MotionEvent.ACTION_MOVE, x, y - it * 20f, 0)) }
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y - 200f, 0))
        // Runs the queued main-looper work, so the scroll is applied before it is read.
        idle()
        assertTrue(list.scrollY > 0)
    }

    @Test
    fun scannedStickerValidatesAV2TicketAndTheServerRecordsThePunch() {
        giftSingleTicket()
        openTickets()
        networkUp()
        validate("Single ticket") { scan("STOP-12+1") }
        // Polls the server until one punch is counted, so the app's request has reached it.
        waitFor { punches() == 1 }
        assertEquals(1, punches())
        assertPresentationOpened()
        // a V2 ticket's display token is made on the device; its code is signed again every 15 s
        val clock = TestScheduler()
        // Hooks the TestScheduler in before the screen is built, so its repeated re-signing runs
        // only when this test moves the scheduler's time.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // Starts the presentation screen with the intent that presentationStarted captured.
        val screen = Robolectric.buildActivity(TicketPresentationActivity::class.java, presented).setup().get()
        idle()
        assertEquals("Single ticket", screen.findViewById<TextView>(R.id.txt_product_name).text.toString())
        // Shows the QR code view, whose bitmap is then read.
        screen.findViewById<View>(R.id.btn_switch).tap()
        val code = { (screen.findViewById<ImageView>(R.id.qr_code_image_view).drawable as? BitmapDrawable)?.bitmap }
        // triggerActions runs the tasks due at the scheduler's current time on each poll, until a
        // bitmap appears.
        waitFor { clock.triggerActions(); code() != null }
        val first = code()!!
        // Without this real one-second wait, both signatures could fall in the same second and the
        // re-signed image could match the first.
        Thread.sleep(1000) // the signature's time counts in seconds
        clock.advanceTimeBy(15, TimeUnit.SECONDS)
        // Identity comparison: waits for a new bitmap object. The next line then checks with
        // sameAs that its pixels also differ.
        waitFor { code() !== first }
        assertFalse(code()!!.sameAs(first))
    }

    @Test
    fun scannedStickerValidatesAV1TicketAndTheServerRecordsThePunch() {
        buyDayPass()
        openTickets()
        networkUp()
        validate("Day pass") { scan("STOP-12+1") }
        // Polls the wallet until the day pass has no punches left.
        waitFor { post("/feed/Account/getWallet.json", "lang=en").contains("\"remainingPunches\":0") }
        // The "3" key matches productId "3", which buyDayPass orders.
        assertTrue(post("/feed/Account/getWallet.json", "lang=en").contains("\"in_use\":{\"3\""))
        assertPresentationOpened()
    }

    @Test
    fun offlineValidationIsQueuedThenSentWhenTheNetworkComesBack() {
        giftSingleTicket()
        openTickets()
        // no internet yet: the probe of the connectivity check has not succeeded
        validate("Single ticket") { scan("STOP-12+1") }
        waitFor { presentationStarted() }
        // The validation was kept on the device, so the server has counted nothing.
        assertEquals(0, punches())
        // back on the tickets tab, whose network watch sends the queue when the network comes back
        waitFor { nav.currentDestination?.id == R.id.navigation_ticket && main.findViewById<View>(R.id.btn_code_bus) == null }
        // the system may report the network more than once before the app's probe gets through
        repeat(3) { if (punches() == 0) { networkUp(); runCatching { waitFor { punches() == 1 } } } }
        assertEquals(1, punches())
    }

    @Test
    fun stickerCodeTypedByHandValidatesTheTicket() {
        giftSingleTicket()
        openTickets()
        networkUp()
        validate("Single ticket") {
            main.findViewById<View>(R.id.btn_code_bus).tap()
            val dialog = ShadowDialog.getLatestDialog()
            // The manual-entry dialog shows "001" in its network code field.
            assertEquals("001", dialog.findViewById<TextView>(R.id.tv_network_code).text.toString())
            dialog.findViewById<EditText>(R.id.et_bus_code).type("1234")
            dialog.findViewById<View>(R.id.btn_validate).tap()
        }
        waitFor { punches() == 1 }
        assertEquals(1, punches())
        assertPresentationOpened()
    }

    @Test
    fun presentationScreenShowsTheValidatedTicket() {
        buyDayPass()
        openTickets()
        networkUp()
        validate("Day pass") { scan("STOP-12+1") }
        assertPresentationOpened()
        // The token extra must pass JWTValidator's signature check.
        assertTrue(JWTValidator(main).verify(presented!!.getStringExtra("token")!!).isSignatureValid)
        val screen = Robolectric.buildActivity(TicketPresentationActivity::class.java, presented).setup().get()
        idle()
        assertEquals("Day pass", screen.findViewById<TextView>(R.id.txt_product_name).text.toString())
        assertTrue(screen.findViewById<TextView>(R.id.txt_ticket_code).text.startsWith("1-T"))
        screen.findViewById<View>(R.id.btn_switch).tap()
        waitFor { screen.findViewById<ImageView>(R.id.qr_code_image_view)?.drawable != null }
        // closing the presentation reloads the tickets, with one given meanwhile
        giftSingleTicket()
        screen.onBackPressed()
        // Robolectric does not deliver activity results by itself. This hands the screen's result
        // code back to main for the presented intent, which triggers the reload.
        shadowOf(main).receiveResult(presented, shadowOf(screen).resultCode, null)
        waitFor { "Single ticket" in tickets() }
    }

    @Test
    fun ticketValidatedLessThanThreeMinutesAgoAsksBeforeAnotherValidation() {
        buyDayPass()
        openTickets()
        networkUp()
        validate("Day pass") { scan("STOP-12+1") }
        assertPresentationOpened()
        waitFor { nav.currentDestination?.id == R.id.navigation_ticket && main.findViewById<View>(R.id.btn_code_bus) == null }
        // The list is reloaded after the return from the presentation; the wait ensures the row
        // can be tapped again.
        waitFor { tickets().contains("Day pass") }
        ticketButton("Day pass").tap()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Builds the expected message by replacing the string's $(PARAM_1) placeholder with "3".
        val warning = main.getString(R.string.my_tickets_alert_validation_too_close).replace("\$(PARAM_1)", "3")
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(warning))
        // The warning appears with no navigation to the scanner.
        assertEquals(R.id.navigation_ticket, nav.currentDestination?.id)
    }

    @Test
    fun ticketNotYetStartedOnlyTellsWhenItStarts() {
        buyDayPass(startingAt = java.time.Instant.now().plus(java.time.Duration.ofDays(30)).toString())
        openTickets()
        networkUp()
        ticketButton("Day pass").tap()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(R.id.navigation_ticket, nav.currentDestination?.id) // no sticker scan
        // The unstarted pass still has its one punch at the server.
        assertTrue(post("/feed/Account/getWallet.json", "lang=en").contains("\"remainingPunches\":1"))
    }

    @Test
    fun stickerOfAnotherNetworkIsRefused() {
        giftSingleTicket()
        openTickets()
        networkUp()
        // This sticker code is refused: an invalid-QR message appears and no punch is recorded.
        validate("Single ticket") { scan("STOP-12+7") }
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(main.getString(R.string.common_alert_qrcode__invalid)))
        assertEquals(0, punches())
    }

    @Test
    fun spentTicketIsNotListedUnderValid() {
        // a single ticket started three hours ago, whose only punch was made then (its window is over)
        val contract = buySingleTicket(startingAt = java.time.Instant.now().minus(java.time.Duration.ofHours(3)))
        // Records the ticket's punch at the server, dated at the contract's own start, three hours
        // ago.
        post("/feed/Wallet/validation.json", "networkId=1&contractId=$contract&type=PUNCH&occurredAt=${contractStart(contract)}")
        // and a day pass in use
        buyDayPass()
        // Punches the day pass at the server, using the first ticketId in the wallet response.
        post("/feed/Ticket/punchTicket.json", "ticketId=" + Regex("\"ticketId\":\"(\\w+)\"").find(post("/feed/Account/getWallet.json", "lang=en"))!!.groupValues[1])
        openTickets()
        waitFor { !get("/feed/Wallet/tickets.json", "").contains("\"contractSessionCode\":null") } // the app has read its contracts
        // Extra looper passes let the list settle after the contracts are read.
        repeat(10) { idle() }
        // Only the in-use day pass is listed; the spent single ticket is not.
        assertEquals(listOf("Day pass"), tickets())
    }

    @Test
    fun twoPassengerPunchOfATenTripUsesTwoPunchesInTheAppAndAtTheServer() {
        buyTenTrip()
        openTickets()
        networkUp()
        ticketButton("Ten-trip ticket").tap()
        // Waits for the passenger sheet, recognised by its number picker.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<NumberPicker>(R.id.number_picker) != null }
        val sheet = ShadowDialog.getLatestDialog()
        val picker = sheet.findViewById<NumberPicker>(R.id.number_picker)
        assertEquals(4, picker.maxValue) // the blueprint's passenger limit
        picker.value = 2
        sheet.findViewById<View>(R.id.btn_ok).tap()
        waitFor { nav.currentDestination?.id == R.id.navigation_qr_validation && main.findViewById<View>(R.id.btn_code_bus) != null }
        scan("STOP-12+1")
        // Two passengers count as two punches at the server.
        waitFor { punches() == 2 }
        assertPresentationOpened()
        // Decodes the token's middle segment, its URL-safe Base64 payload, into JSON text.
        val claims = String(java.util.Base64.getUrlDecoder().decode(presented!!.getStringExtra("token")!!.split(".")[1]))
        // Ten trips minus two passengers leaves 8. The claims text is used as the failure message.
        assertTrue(claims, claims.contains("\"validationRemainCount\":\"8\"") && claims.contains("\"passengers\":2"))
    }

    @Test
    fun ticketNotAllowedOfflineIsRefusedWithoutInternetAndNothingQueued() {
        // Set before the gift, so the gifted ticket comes from the blueprint marked not usable
        // offline.
        server.setBlueprintOfflineEnabled("bp-single", false)
        giftSingleTicket()
        openTickets()
        // no internet: the probe of the connectivity check has not succeeded
        validate("Single ticket") { scan("STOP-12+1") }
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(main.getString(R.string.common_alert_internet_not_connected)))
        assertTrue(!presentationStarted())
        // Sends whatever the app has queued and blocks until the send completes. A count of zero
        // punches then shows that nothing was queued.
        torrolix.auth.WalletApi.sendOfflineValidations().blockingAwait() // the queue, sent, punches nothing
        assertEquals(0, punches())
    }

    @Test
    fun ticketBoundToAnotherDeviceShowsTheDeviceLock() {
        giftSingleTicket()
        val contract = Regex("\"contractId\":\"(\\w+)\"").find(get("/feed/Wallet/tickets.json", ""))!!.groupValues[1]
        // Binds the contract, for the same user, to "device-B", which differs from the device code
        // stored in start().
        post("/feed/Wallet/acquireContract.json", "contractIds=$contract&deviceCode=device-B")
        // The tab is opened only after the binding, so its first load already shows the lock.
        main.tab(R.id.navigation_ticket)
        waitFor { texts(main.window.decorView).contains(main.getString(R.string.wallet_device_lock_title)) }
        assertTrue(texts(main.window.decorView).contains(main.getString(R.string.wallet_device_lock_description)))
        assertTrue(get("/feed/Wallet/tickets.json", "").contains("\"contractDeviceCode\":\"device-B\""))
    }

    @Test
    fun ticketAcquiredByAnotherSessionShowsTheSessionLock() {
        giftSingleTicket()
        val contract = Regex("\"contractId\":\"(\\w+)\"").find(get("/feed/Wallet/tickets.json", ""))!!.groupValues[1]
        // The user's other session, created in logIn, acquires the contract instead of the app's
        // session.
        server.postForm("/feed/Wallet/acquireContract.json", "userToken=$otherToken&contractIds=$contract")
        main.tab(R.id.navigation_ticket)
        waitFor { texts(main.window.decorView).contains(main.getString(R.string.wallet_session_lock_title)) }
        assertTrue(texts(main.window.decorView).contains(main.getString(R.string.wallet_session_lock_description)))
    }

    @Test
    fun sessionEndedElsewhereTellsTheTokenIsInvalidAndNothingIsPunched() {
        buyDayPass()
        openTickets()
        networkUp()
        // The app still holds its token, but the server no longer accepts it.
        post("/feed/Account/logout.json", "") // the app's session ends on the server
        validate("Day pass") { scan("STOP-12+1") }
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(main.getString(R.string.common_error_token_invalide)))
        // The still-valid other session sees the day pass keep its one punch.
        assertTrue(server.postForm("/feed/Account/getWallet.json", "userToken=$otherToken&lang=en").contains("\"remainingPunches\":1"))
        // the user closes the message with back and scans again: the scan is sent and told again
        val told = ShadowDialog.getLatestDialog()
        told.cancel()
        scan("STOP-12+1")
        // The !== check requires a new dialog, so the second scan was sent and answered rather
        // than the old message still showing.
        waitFor { ShadowDialog.getLatestDialog() !== told && ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    // ---- helpers

    private fun giftSingleTicket() = post("/feed/Order/redeemVoucher.json", "voucher=FREERIDE&networkId=1")

    /** A day pass (a V1 ticket) bought and paid at the payment provider. */
    private fun buyDayPass(startingAt: String? = null) {
        // Orders productId "3" with a JSON POST. A given startingAt is spliced into the article,
        // and without one the article carries no start.
        val http = URL("${server.baseUrl}/feed/order/create.json").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use {
            it.write("""{"userToken":"$token","networkId":"1","articles":[{"productId":"3","quantity":1${startingAt?.let { ",\"startingAt\":\"$it\"" } ?: ""}}],"payment":{"method":"CARD"}}""".toByteArray())
        }
        // Takes the first "id" with a numeric value in the order response as the order number.
        val order = Regex("\"id\":(\\d+)").find(http.inputStream.bufferedReader().readText())!!.groupValues[1]
        // Payments are set to succeed, then the pay page is loaded, so the order is paid.
        server.setPaymentsPaid(true)
        URL("${server.baseUrl}/billing/pay.html?order=$order").readText()
    }

    /** A ten-trip ticket (a V2 contract) bought and paid. */
    private fun buyTenTrip() {
        // Same order-and-pay steps as buyDayPass, for productId "2" with no start time.
        val http = URL("${server.baseUrl}/feed/order/create.json").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use {
            it.write("""{"userToken":"$token","networkId":"1","articles":[{"productId":"2","quantity":1}],"payment":{"method":"CARD"}}""".toByteArray())
        }
        val order = Regex("\"id\":(\\d+)").find(http.inputStream.bufferedReader().readText())!!.groupValues[1]
        server.setPaymentsPaid(true)
        URL("${server.baseUrl}/billing/pay.html?order=$order").readText()
    }

    /** A single ticket (a V2 contract) bought and paid, starting at [startingAt]; its contract id. */
    private fun buySingleTicket(startingAt: java.time.Instant): String {
        // Same order-and-pay steps, for productId "1" starting at the given instant.
        val http = URL("${server.baseUrl}/feed/order/create.json").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use {
            it.write("""{"userToken":"$token","networkId":"1","articles":[{"productId":"1","quantity":1,"startingAt":"$startingAt"}],"payment":{"method":"CARD"}}""".toByteArray())
        }
        val order = Regex("\"id\":(\\d+)").find(http.inputStream.bufferedReader().readText())!!.groupValues[1]
        server.setPaymentsPaid(true)
        URL("${server.baseUrl}/billing/pay.html?order=$order").readText()
        // Returns the first contractId in the tickets feed; in spentTicketIsNotListedUnderValid it
        // is the only contract present at that point.
        return Regex("\"contractId\":\"(\\w+)\"").find(get("/feed/Wallet/tickets.json", ""))!!.groupValues[1]
    }

    /**
     * Reads the contract's startingAt from the feed filtered by its id. URL-encoding keeps
     * characters such as ':' intact in a form body.
     */
    private fun contractStart(contract: String): String = URLEncoder.encode(
        Regex("\"startingAt\":\"([^\"]+)\"").find(get("/feed/Wallet/tickets.json", "id=$contract"))!!.groupValues[1], "UTF-8")

    private fun openTickets() {
        main.tab(R.id.navigation_ticket)
        // Needs at least one ticket to exist beforehand; otherwise the wait never succeeds.
        waitFor { tickets().isNotEmpty() }
    }

    /** Taps the ticket's button, then acts on the sticker-scanning screen it opens. */
    private fun validate(name: String, onScanner: () -> Unit) {
        ticketButton(name).tap()
        // Continues only once the scanner destination is current and its code button is inflated.
        waitFor { nav.currentDestination?.id == R.id.navigation_qr_validation && main.findViewById<View>(R.id.btn_code_bus) != null }
        onScanner()
    }

    /** The camera reads a sticker. */
    private fun scan(code: String) {
        // From the nav host, takes the fragment of the current destination, then its one
        // QRCodeScannerFragment. single() throws unless exactly one exists, and the code is passed
        // to the listener as a camera read would be.
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_principal)!!
        host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<QRCodeScannerFragment>().single().scanListener!!.onResult(code)
        idle()
    }

    /**
     * Reads the first punchAccountedValue in the tickets feed; the callers have a single contract
     * at that point.
     */
    private fun punches(): Int =
        Regex("\"punchAccountedValue\":(\\d+)").find(get("/feed/Wallet/tickets.json", ""))!!.groupValues[1].toInt()

    /** The intent of the ticket presentation screen the app started (other started intents are skipped). */
    private var presented: Intent? = null

    /**
     * Consumes started intents in order, skipping any that are not for the presentation screen. It
     * returns false once none are left. After a match it caches the intent and returns true on
     * every later call.
     */
    private fun presentationStarted(): Boolean {
        while (presented == null) {
            val next = shadowOf(main).nextStartedActivity ?: return false
            if (next.component?.className == TicketPresentationActivity::class.java.name) presented = next
        }
        return true
    }

    private fun assertPresentationOpened() {
        waitFor { presentationStarted() }
        assertTrue(presentationStarted())
    }

    /** The device's network comes up: the connectivity callbacks hear of it (the app then probes the server). */
    private fun networkUp() {
        // Gives the active network an INTERNET capability, waits for the app to register its
        // callbacks, then reports the network as available to each one.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetwork!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(network, caps)
        waitFor { shadowOf(cm).networkCallbacks.isNotEmpty() }
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
        // Looper passes separated by short real sleeps give the app's probe of the server time to
        // finish.
        repeat(10) { idle(); Thread.sleep(20) }
    }

    /**
     * Picks the first shown row whose name matches exactly, climbs to the ancestor that holds a
     * ticket button, and returns that button. With two rows of the same name, the first in tree
     * order wins.
     */
    private fun ticketButton(name: String): View = all(main.window.decorView)
        .first { it.id == R.id.text_product_name && it.isShown && (it as TextView).text == name }
        .let { row -> generateSequence(row) { it.parent as? View }.first { it.findViewById<View>(R.id.button_ticket_code) != null } }
        .findViewById(R.id.button_ticket_code)

    /**
     * The token always comes first; with an empty query the URL ends in "&".
     */
    private fun get(path: String, query: String): String =
        URL("${server.baseUrl}$path?userToken=$token&$query").readText()

    /**
     * Shown product names, in view-tree order.
     */
    private fun tickets(): List<String> = main.window.decorView.let { all(it) }
        .filter { it.id == R.id.text_product_name && it.isShown }.map { (it as TextView).text.toString() }

    /**
     * Depth-first, parent before children, including the root view itself.
     */
    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /**
     * Includes every TextView subclass, such as buttons and edit fields, as long as it is shown.
     */
    private fun texts(v: View): List<String> = all(v).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    private fun logIn(email: String, password: String) {
        // Signs the account in at the server before the app does. That session's token becomes
        // otherToken, and the account's reply supplies it.
        otherToken = Regex("\"userToken\":\"([^\"]+)\"").find(server.knownAccount(email, password))!!.groupValues[1]
        nav.navigate(R.id.navigation_login)
        waitFor { main.findViewById<EditText>(R.id.et_email) != null }
        main.type(R.id.et_email, email)
        main.type(R.id.et_password, password)
        main.findViewById<View>(R.id.btn_login).tap()
        // Login ends on the verification-requested screen for this account; the tests continue
        // from there.
        waitFor { nav.currentDestination?.id == R.id.navigation_account_verification_requested }
    }

    /**
     * Form body: the app's token, then the given fields.
     */
    private fun post(path: String, body: String) = server.postForm(path, "userToken=$token&$body")

}

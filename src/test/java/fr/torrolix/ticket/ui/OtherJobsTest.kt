/*
 * Robolectric tests that start on the Plus tab of the main activity with a local ticket server on
 * port 8089, covering an explanatory page with a tutorial button, a web page tile, push messages
 * handled by MessagingHandlerService, and a survey offered after a validation count. The tests
 * drive real views through helpers from the testing package (tab, tap, type, click, waitFor).
 * logInWithATicket prepares an account holding one ticket on the server and then signs it in
 * through the login screen. Because a push can change the launch state in TicketState2, stop sets
 * it back to NONE after every test, before the server is stopped.
 */
package fr.torrolix.ticket.ui

import android.app.NotificationManager
import testing.navController
import testing.idle
import testing.waitFor
import testing.texts
import testing.tab
import testing.click
import testing.type
import testing.postForm
import testing.knownAccount
import android.widget.EditText
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import fr.torrolix.scanner.qrcode.fragment.QRCodeScannerFragment
import android.content.Context
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import fr.torrolix.grandlac.push.MessagingHandlerService
import fr.torrolix.grandlac.ui.information.ExplanatoryPage
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.annotation.LooperMode
import stubs.server.TicketServer
import stubs.start.AppStart
import java.time.Duration
import testing.tap

/** J53 explanatory page, J55 in-app web page, J06 push notification, J58 survey, from the main screen. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class OtherJobsTest {
    private val server = TicketServer()
    private lateinit var main: PrincipalActivity
    /**
     * The launched activity's NavController, taken once in start; a test that builds a second
     * activity must take that activity's controller instead.
     */
    private lateinit var nav: NavController

    @Before
    fun start() {
        server.start(8089)
        main = AppStart.launch() as PrincipalActivity
        nav = main.navController()
        // Selecting the Plus item, then idling the paused looper, lets the tiles bind; the wait
        // that follows makes sure rows exist before tapTile searches them.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_plus
        idle()
        waitFor { main.findViewById<RecyclerView>(R.id.rv_info)?.childCount ?: 0 > 0 }
    }

    @After
    fun stop() {
        app.config.TicketState2.state = app.launch.LaunchAction.NONE // process-wide
        server.stop()
    }

    @Test
    fun explanatoryPageExplainsTransfersWithATutorialButton() {
        nav.navigate(R.id.navigation_explanatory_page, bundleOf("page" to ExplanatoryPage.TRANSFER)) // no caller in code
        waitFor { main.findViewById<View>(R.id.tv_information_text) != null }
        // Title and description must both match the string resources for the transfer page.
        assertEquals(main.getString(R.string.func_transfer_label_title), main.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(main.getString(R.string.func_transfer_label_description),
            main.findViewById<TextView>(R.id.tv_information_text).text.toString())
        val action = main.findViewById<TextView>(R.id.btn_information_action)
        assertEquals(View.VISIBLE, action.visibility)
        assertEquals(main.getString(R.string.func_button_launch_tutorial), action.text.toString())
        action.tap()
        // The destination changes before the tutorial page inflates, so the wait also requires its
        // first title to be on screen.
        waitFor { nav.currentDestination?.id == R.id.navigation_tutorial_page
            && main.getString(R.string.tutorial_transfer_label_title_1) in texts(main.window.decorView) }
    }

    @Test
    fun networkWebsiteTileOpensTheInAppWebPage() {
        tapTile(R.id.rv_services, main.getString(R.string.more_button_service_network_website))
        waitFor { main.findViewById<WebView>(R.id.webView) != null }
        assertEquals(R.id.navigation_webview, nav.currentDestination?.id)
        val web = main.findViewById<WebView>(R.id.webView)
        // The shadow records the last URL passed to loadUrl; Robolectric's WebView renders
        // nothing, which is why the page is fetched separately below.
        assertEquals(main.getString(R.string.configuration_network_website_url), shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        val page = java.net.URL(shadowOf(web).lastLoadedUrl).readText() // what the web view shows
        // The page text doubles as the failure message; the page must carry the network heading
        // and must not contain the SLOT-0800 string.
        assertTrue(page, page.contains("<h1>Network 1</h1>") && !page.contains("SLOT-0800"))
    }

    @Test
    fun pushMessageShowsANotificationThatOpensTheMainScreen() {
        // The service is built and created without any messaging connection, and onMessageReceived
        // is called directly with data holding only a message key.
        val service = Robolectric.buildService(MessagingHandlerService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(mapOf("message" to "Your ticket is ready")))
        val manager = main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single also asserts that exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Your ticket is ready", shadowOf(notification).contentText.toString())
        // The channel is looked up by the app_name string used as its id.
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel(main.getString(R.string.app_name)).importance)
        // savedIntent is the intent wrapped by the PendingIntent, which lets the test check which
        // activity a tap would open.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(PrincipalActivity::class.java.name, opened.component?.className)
    }

    @Test
    fun documentPushOpensTheMainScreenInTheDocumentLaunchState() {
        val service = Robolectric.buildService(MessagingHandlerService::class.java).create().get()
        // The document key switches the launch state to DOCUMENT as a side effect; stop resets it
        // afterwards.
        service.onMessageReceived(RemoteMessage(mapOf("message" to "Your document was reviewed", "document" to "1")))
        assertEquals(app.launch.LaunchAction.DOCUMENT, app.config.TicketState2.state)
        val manager = main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val opened = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        assertEquals(PrincipalActivity::class.java.name, opened.component?.className)
        assertEquals(android.content.Intent.ACTION_MAIN, opened.action)
        // the user taps it, signs in by e-mail, then opens the tickets tab: it leads to the documents, the wallet behind
        val tapped = Robolectric.buildActivity(PrincipalActivity::class.java, opened).setup().get()
        val tappedNav = tapped.navController()
        tapped.tab(R.id.navigation_ticket) // the tickets ask for a login first
        logInWithATicket(tapped)
        tapped.click(R.id.btn_close) // the e-mail is verified later
        tapped.tab(R.id.navigation_ticket)
        // In the document launch state the tickets tab lands on the documents, and popping that
        // destination uncovers the wallet underneath.
        waitFor { tappedNav.currentDestination?.id == R.id.navigation_my_documents }
        tappedNav.popBackStack()
        waitFor { "Single ticket" in texts(tapped.window.decorView) }
        assertEquals(R.id.navigation_ticket, tappedNav.currentDestination?.id)
    }

    @Test
    fun surveyIsOfferedOnReturnFromBackgroundOnceThirtyValidatedTicketsAreCounted() {
        val counter = main.getSharedPreferences("tcp_default", Context.MODE_PRIVATE)
        assertEquals(0L, counter.getLong("tag_every_30_tickets", -1)) // set when the app first came to the front
        counter.edit().putLong("count", 29).commit() // 29 tickets validated before
        // the 30th is validated from the tickets tab: a sticker scanned (offline, queued)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        // Robolectric's ShadowMediaPlayer needs media info registered for a data source before it
        // can play it; here 100 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.ibeacon}"),
            ShadowMediaPlayer.MediaInfo(100, 0)) // the validation's beacon sound
        logInWithATicket(main)
        main.tab(R.id.navigation_ticket)
        waitFor { ticketButton() != null }
        ticketButton()!!.tap()
        idle()
        // Both the destination and the bus code button are awaited, so the scanner fragment exists
        // before it is looked up below.
        waitFor { nav.currentDestination?.id == R.id.navigation_qr_validation && main.findViewById<View>(R.id.btn_code_bus) != null }
        // Same fragment path as in the map tests; the scan result is passed straight to the
        // scanner's listener, so no camera frame is needed.
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_principal)!!.childFragmentManager
            .primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<QRCodeScannerFragment>().single().scanListener!!.onResult("STOP-12+1")
        // The counter reaching 30 shows that the scan was counted as a validation.
        waitFor { counter.getLong("count", 0) == 30L }
        val device = InstrumentationRegistry.getInstrumentation()
        // Pauses and resumes the activity on the main thread, sleeping in between for longer than
        // the background threshold.
        fun backgroundThenBack() {
            device.runOnMainSync { device.callActivityOnPause(main) }
            Thread.sleep(3000) // the app counts as in the background 2 s after its screen paused
            device.runOnMainSync { device.callActivityOnResume(main) }
            idle()
        }
        backgroundThenBack()
        // nextStartedActivityForResult returns and removes each started intent in turn and returns
        // null when none are left, which ends the sequence; first throws if no intent has request
        // code 186.
        val survey = generateSequence { shadowOf(main).nextStartedActivityForResult }.first { it.requestCode == 186 }
        assertEquals("local-survey", survey.intent.data?.lastPathSegment)
        // The survey records the count it was offered at, and the second round below compares
        // against it.
        assertEquals(30L, counter.getLong("tag_every_30_tickets", -1))
        backgroundThenBack() // no new tickets counted since: no survey
        // none drains every started intent left, so any new survey start would be found.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivityForResult }.none { it.requestCode == 186 })
    }


    /** The validation button of the ticket the tickets tab shows. */
    private fun ticketButton(): View? = generateSequence(listOf(main.window.decorView)) { level ->
        level.filterIsInstance<android.view.ViewGroup>().flatMap { group -> (0 until group.childCount).map { group.getChildAt(it) } }.ifEmpty { null }
    }.flatten().firstOrNull { it.id == R.id.text_product_name }
        ?.let { row -> generateSequence(row) { it.parent as? View }.first { it.findViewById<View>(R.id.button_ticket_code) != null } }
        ?.findViewById(R.id.button_ticket_code)

    /** Signs in by e-mail on [screen] an account that owns a single ticket. */
    private fun logInWithATicket(screen: PrincipalActivity) {
        // nanoTime makes a new address on each call, so accounts left from earlier tests cannot
        // clash with this one.
        val email = "user${System.nanoTime()}@example.com"
        // The userToken is cut from the server's JSON reply by regex; the !! fails the test if the
        // reply has none.
        val token = Regex("\"userToken\":\"([^\"]+)\"").find(server.knownAccount(email, "Secret123"))!!.groupValues[1]
        // Redeeming this voucher on the server gives the account its one ticket before the app
        // ever signs in.
        server.postForm("/feed/Order/redeemVoucher.json", "userToken=$token&voucher=FREERIDE&networkId=1")
        // Written with commit, so the value is on disk before the login screen is used.
        screen.getSharedPreferences("fr.torrolix.ticket.service", 0).edit().putString("device_code", "device-A").commit()
        val screenNav = screen.navController()
        // Navigating only when needed avoids stacking a second login screen when the tickets tab
        // has already shown one.
        if (screenNav.currentDestination?.id != R.id.navigation_login) screenNav.navigate(R.id.navigation_login)
        waitFor { screen.findViewById<EditText>(R.id.et_email) != null }
        screen.type(R.id.et_email, email)
        screen.type(R.id.et_password, "Secret123")
        screen.click(R.id.btn_login)
        // A successful e-mail login ends on the verification-requested screen, which the caller
        // closes itself.
        waitFor { screenNav.currentDestination?.id == R.id.navigation_account_verification_requested }
    }

    private fun tapTile(grid: Int, label: String) {
        val rv = main.findViewById<RecyclerView>(grid)
        // Only rows currently laid out are searched, and first throws when none of them shows the
        // label.
        val tile = (0 until rv.childCount).map { rv.getChildAt(it) }.first { label in texts(it) }
        tile.findViewById<View>(R.id.root).tap()
        idle()
    }


}

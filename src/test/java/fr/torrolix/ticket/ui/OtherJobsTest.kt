package fr.torrolix.ticket.ui

import android.app.NotificationManager
import testing.navController
import testing.idle
import testing.waitFor
import testing.texts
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

/** J53 explanatory page, J55 in-app web page, J06 push notification, J58 survey, from the main screen. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class OtherJobsTest {
    private val server = TicketServer()
    private lateinit var main: PrincipalActivity
    private lateinit var nav: NavController

    @Before
    fun start() {
        server.start(8089)
        main = AppStart.launch() as PrincipalActivity
        nav = main.navController()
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
        assertEquals(main.getString(R.string.func_transfer_label_title), main.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(main.getString(R.string.func_transfer_label_description),
            main.findViewById<TextView>(R.id.tv_information_text).text.toString())
        val action = main.findViewById<TextView>(R.id.btn_information_action)
        assertEquals(View.VISIBLE, action.visibility)
        assertEquals(main.getString(R.string.func_button_launch_tutorial), action.text.toString())
        action.performClick()
        waitFor { nav.currentDestination?.id == R.id.navigation_tutorial_page
            && main.getString(R.string.tutorial_transfer_label_title_1) in texts(main.window.decorView) }
    }

    @Test
    fun networkWebsiteTileOpensTheInAppWebPage() {
        tapTile(R.id.rv_services, main.getString(R.string.more_button_service_network_website))
        waitFor { main.findViewById<WebView>(R.id.webView) != null }
        assertEquals(R.id.navigation_webview, nav.currentDestination?.id)
        val web = main.findViewById<WebView>(R.id.webView)
        assertEquals(main.getString(R.string.configuration_network_website_url), shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        val page = java.net.URL(shadowOf(web).lastLoadedUrl).readText() // what the web view shows
        assertTrue(page, page.contains("<h1>Network 1</h1>") && !page.contains("SLOT-0800"))
    }

    @Test
    fun pushMessageShowsANotificationThatOpensTheMainScreen() {
        val service = Robolectric.buildService(MessagingHandlerService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(mapOf("message" to "Your ticket is ready")))
        val manager = main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Your ticket is ready", shadowOf(notification).contentText.toString())
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel(main.getString(R.string.app_name)).importance)
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(PrincipalActivity::class.java.name, opened.component?.className)
    }

    @Test
    fun documentPushOpensTheMainScreenInTheDocumentLaunchState() {
        val service = Robolectric.buildService(MessagingHandlerService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(mapOf("message" to "Your document was reviewed", "document" to "1")))
        assertEquals(app.launch.LaunchAction.DOCUMENT, app.config.TicketState2.state)
        val manager = main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val opened = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        assertEquals(PrincipalActivity::class.java.name, opened.component?.className)
        assertEquals(android.content.Intent.ACTION_MAIN, opened.action)
    }

    @Test
    fun surveyIsOfferedOnReturnFromBackgroundOnceThirtyTicketsAreCounted() {
        val counter = main.getSharedPreferences("tcp_default", Context.MODE_PRIVATE)
        assertEquals(0L, counter.getLong("tag_every_30_tickets", -1)) // set when the app first came to the front
        counter.edit().putLong("count", 30).commit()
        val device = InstrumentationRegistry.getInstrumentation()
        fun backgroundThenBack() {
            device.runOnMainSync { device.callActivityOnPause(main) }
            Thread.sleep(3000) // the app counts as in the background 2 s after its screen paused
            device.runOnMainSync { device.callActivityOnResume(main) }
            idle()
        }
        backgroundThenBack()
        val survey = shadowOf(main).nextStartedActivityForResult
        assertEquals(186, survey.requestCode)
        assertEquals("local-survey", survey.intent.data?.lastPathSegment)
        assertEquals(30L, counter.getLong("tag_every_30_tickets", -1))
        backgroundThenBack() // no new tickets counted since: no survey
        assertTrue(generateSequence { shadowOf(main).nextStartedActivityForResult }.none { it.requestCode == 186 })
    }


    private fun tapTile(grid: Int, label: String) {
        val rv = main.findViewById<RecyclerView>(grid)
        val tile = (0 until rv.childCount).map { rv.getChildAt(it) }.first { label in texts(it) }
        tile.findViewById<View>(R.id.root).performClick()
        idle()
    }


}

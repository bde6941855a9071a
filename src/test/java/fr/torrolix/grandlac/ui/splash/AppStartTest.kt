/*
 * Launches the app as the launcher would and checks where it lands. With the ticket server up or
 * stopped, it should reach the main activity. When the server advertises a required version, an
 * update dialog should force the update. The bottom tabs should navigate, and the tickets tab
 * should send a guest to login. Every test gets a server on port 8089 that is started before it
 * and stopped after it.
 */
package fr.torrolix.grandlac.ui.splash

import android.content.DialogInterface
import testing.navController
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.TicketServer
import stubs.start.AppStart
import java.time.Duration
import testing.tap

/** J02 (launch) and J03 (main shell), as the launcher starts the app. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AppStartTest {
    private val server = TicketServer()

    @Before
    fun startServer() {
        server.start(8089)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun splashOpensTheMainScreen() {
        assertTrue(AppStart.launch() is PrincipalActivity)
    }

    @Test
    fun splashOpensTheMainScreenWhenTheServerCannotBeReached() {
        // Stopped before launch, so the app starts with the server unreachable; the After hook
        // then calls stop a second time.
        server.stop()
        assertTrue(AppStart.launch() is PrincipalActivity)
    }

    @Test
    fun requiredUpdateOffersOnlyTheUpdateAndOpensIt() {
        server.setAppVersions("2.0.0", "2.0.0")
        // The lambda holds once a dialog is showing, so launch returns with the update dialog up.
        val splash = AppStart.launch { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        // Lets the click handler and the work it posts run before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        val opened = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertNotNull(opened.data)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun bottomTabsSwitchScreensAndTheTicketsTabAsksAGuestToLogIn() {
        val main = AppStart.launch() as PrincipalActivity
        val tabs = main.findViewById<BottomNavigationView>(R.id.nav_view)
        val navController = main.navController()

        // Setting selectedItemId goes through the view's selection handling; idling the main
        // looper lets the navigation happen before the check.
        tabs.selectedItemId = R.id.navigation_plus
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(R.id.navigation_plus, navController.currentDestination?.id)

        tabs.selectedItemId = R.id.navigation_ticket
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(R.id.navigation_login, navController.currentDestination?.id)
    }
}

/*
 * Drives the information screens reached from the Plus tab against the stub ticket server: terms,
 * privacy policy, contact, the tutorial menu and the Plus tab's own tiles. Before each test the
 * server starts, the app launches and the bottom navigation moves to the Plus tab; after each test
 * the server stops. texts flattens a view tree's text, including the HTML a WebView was last
 * given, so screenText matches server content in either kind of view. tapTile finds a grid tile by
 * its label, taps it and drains the main looper so the navigation has run before the caller checks
 * it.
 */
package fr.torrolix.grandlac.ui

import android.content.Context
import testing.navController
import testing.waitFor
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.config.AccessibilityUtils
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import stubs.server.TicketServer
import stubs.start.AppStart
import testing.tap
import testing.assertShown

/** J49 terms, J50 privacy, J51 contact, J52 tutorials, J54 plus menu: the information screens. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class InformationJobsTest {
    private val server = TicketServer()
    private lateinit var main: PrincipalActivity
    private lateinit var nav: NavController

    @Before
    fun start() {
        server.start(8089)
        main = AppStart.launch() as PrincipalActivity
        nav = main.navController()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_plus
        // Every test starts only once the Plus destination is current.
        waitFor { nav.currentDestination?.id == R.id.navigation_plus }
    }

    @After
    fun stop() {
        server.stop()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is WebView -> listOfNotNull(shadowOf(view).lastLoadDataWithBaseURL?.data)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenText() = texts(main.window.decorView).joinToString("\n")

    private fun tapTile(label: String) {
        val grid = main.findViewById<RecyclerView>(R.id.rv_info)
        // Only children currently attached to the RecyclerView are searched; first throws when
        // none carries the label, which fails the test.
        val tile = (0 until grid.childCount).map { grid.getChildAt(it) }.first { label in texts(it) }
        tile.findViewById<View>(R.id.root).tap()
        // Idling the main looper runs the click and the navigation it posts, so the destination
        // can be asserted right after.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openFromPlus(label: String, destination: Int, shown: String) {
        tapTile(label)
        // The destination is checked at once, but the content comes from the server, so its text
        // is waited for.
        assertEquals(destination, nav.currentDestination?.id)
        waitFor { shown in screenText() }
        main.findViewById<View>(R.id.tv_title).assertShown() // its title (an included column of no height hid it)
    }

    @Test
    fun termsTileShowsTheServersTerms() {
        openFromPlus(main.getString(R.string.more_button_legals), R.id.navigation_terms, "Tickets are personal")
        assertTrue(screenText().contains("Tickets are personal and valid on the stand-in network."))
    }

    @Test
    fun termsWithTheServerUnreachableShowAnErrorMessage() {
        // With the server stopped the terms cannot be fetched; the test expects a toast and no
        // terms text on screen.
        server.stop()
        tapTile(main.getString(R.string.more_button_legals))
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertNotNull(ShadowToast.getTextOfLatestToast())
        assertFalse(screenText().contains("Tickets are personal"))
    }

    @Test
    fun privacyTileShowsTheServersPolicy() {
        openFromPlus(main.getString(R.string.more_button_privacy_policy), R.id.navigation_privacy, "Data stays")
        assertTrue(screenText().contains("Data stays in the memory of this machine."))
    }

    @Test
    fun contactIsShownAndShownAgainOfflineFromItsCache() {
        val contact = "Contact: contact@localhost, +39 06 0000 0000"
        openFromPlus(main.getString(R.string.more_button_contact), R.id.navigation_contact, contact)
        assertTrue(screenText().contains(contact))

        server.stop()
        val connectivity = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Clearing the active network makes AccessibilityUtils.isOnline report offline, so the
        // second opening of contact must be served from its cache.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertFalse(AccessibilityUtils.isOnline())
        nav.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()
        // The contact text must be gone after going back; otherwise the later match would not
        // prove that the screen was shown again.
        assertTrue(!screenText().contains(contact))

        openFromPlus(main.getString(R.string.more_button_contact), R.id.navigation_contact, contact)
        assertTrue(screenText().contains(contact))
    }

    @Test
    fun tutorialMenuListsTheTutorialPages() {
        nav.navigate(R.id.navigation_tutorial_menu)
        // The list fills asynchronously, so the test waits for at least one row before it reads
        // the screen.
        waitFor { main.findViewById<RecyclerView>(R.id.rv_tutorial_list)?.childCount ?: 0 > 0 }
        val shown = screenText()
        listOf(
            R.string.tutorial_manager_label_purchase_title,
            R.string.tutorial_manager_label_validation_title,
            R.string.tutorial_manager_label_account_title,
        ).forEach { assertTrue(main.getString(it), shown.contains(main.getString(it))) }
    }

    @Test
    fun plusMenuShowsTheInformationTilesAndTheAppVersion() {
        val shown = screenText()
        listOf(
            R.string.more_button_legals, R.string.more_button_privacy_policy,
            R.string.more_button_contact, R.string.more_button_map,
        ).forEach { assertTrue(main.getString(it), shown.contains(main.getString(it))) }
        // The label must contain the versionName of the installed package, read from the package
        // manager.
        val version = main.packageManager.getPackageInfo(main.packageName, 0).versionName
        assertTrue(main.findViewById<TextView>(R.id.tv_app_version).text.contains(version))

        // the services: the network's web site in the app, and another app, through its store page when not installed
        val services = main.findViewById<RecyclerView>(R.id.rv_services)
        val tiles = (0 until services.childCount).map { services.getChildAt(it) }
        assertTrue(tiles.any { main.getString(R.string.more_button_service_network_website) in texts(it) })
        // Robolectric has no route planner app installed, so tapping its tile must start an
        // activity whose data is the store's details page for the configured package.
        tiles.first { main.getString(R.string.more_button_service_route_planner) in texts(it) }.findViewById<View>(R.id.root).tap()
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(main).nextStartedActivity
        assertEquals("market://details?id=" + main.getString(R.string.configuration_route_planner_package), store.dataString)
    }
}

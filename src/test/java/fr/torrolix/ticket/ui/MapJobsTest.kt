/*
 * Robolectric tests of the map screen reached from the Plus tab, run against a local ticket server
 * on port 8089 that is started before each test and stopped after it. openMap follows the user's
 * route: it selects the Plus item in the bottom bar, taps the tile carrying the map label, waits
 * until the nested SupportMapFragment shows marker views, then takes the GoogleMap through
 * getMapAsync. deviceAt pushes a GPS fix into the shadow LocationManager, and reopenMap leaves the
 * screen and opens it again so the new screen reads that fix. The tests assert on marker titles
 * and on the camera's target and zoom.
 */
package fr.torrolix.ticket.ui

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import stubs.server.TicketServer
import stubs.start.AppStart
import testing.idle
import testing.navController
import testing.texts
import testing.waitFor
import testing.tap

/** J56 network map, opened from the Plus menu: centring, stop markers from E19, the user's position. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MapJobsTest {
    private val server = TicketServer()
    private lateinit var main: PrincipalActivity

    @Before
    fun start() {
        server.start(8089)
        main = AppStart.launch() as PrincipalActivity
        // Granted right after launch, before any test opens the map, so the screen can ask for the
        // position when it opens.
        shadowOf(main.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun stop() = server.stop()

    /** Opens the map from the Plus menu's tile as a user does; returns the map once its stop markers show. */
    private fun openMap(): GoogleMap {
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_plus
        // The Plus list fills asynchronously, and the first call below throws
        // NoSuchElementException when no laid-out row carries the label, so rows must exist first.
        waitFor { main.findViewById<RecyclerView>(R.id.rv_info)?.childCount ?: 0 > 0 }
        val rv = main.findViewById<RecyclerView>(R.id.rv_info)
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { main.getString(R.string.more_button_map) in texts(it) }
            .findViewById<View>(R.id.root).tap()
        // Both conditions are needed: the destination changes before the stops arrive, and
        // markerTitles stays empty until the fragment and its view exist.
        waitFor { main.navController().currentDestination?.id == R.id.navigation_map && markerTitles().isNotEmpty() }
        var map: GoogleMap? = null
        // The map arrives through a callback rather than a return value, so it is stored in a
        // local var and polled until set.
        mapFragment().getMapAsync { map = it }
        waitFor { map != null }
        return map!!
    }

    /**
     * Walks from the activity's nav host to its primary navigation fragment, which is the current
     * screen, then into that screen's child fragments; single throws unless exactly one
     * SupportMapFragment is there.
     */
    private fun mapFragment(): SupportMapFragment = main.supportFragmentManager
        .findFragmentById(R.id.nav_host_fragment_activity_principal)!!.childFragmentManager.primaryNavigationFragment!!
        .childFragmentManager.fragments.filterIsInstance<SupportMapFragment>().single()

    /**
     * Any exception, such as a missing fragment or a null view in the cast, yields an empty list,
     * which makes this usable as a waitFor condition; each direct child's contentDescription is
     * taken as a marker title.
     */
    private fun markerTitles(): List<String> = runCatching {
        val view = mapFragment().view as ViewGroup
        (0 until view.childCount).map { view.getChildAt(it).contentDescription.toString() }
    }.getOrDefault(emptyList())

    private fun reopenMap(): GoogleMap {
        // Leaving the map lets openMap build the screen again, so its camera is placed anew rather
        // than kept from the first visit.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        return openMap()
    }

    /** The device's location service reports a position. */
    private fun deviceAt(latitude: Double, longitude: Double) {
        val manager = main.application.getSystemService(LocationManager::class.java)
        // simulateLocation records the fix as the provider's latest location; the time is set to
        // now so the fix is current.
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
        })
        idle()
    }

    @Test
    fun mapOpensOnTheNetworkWithItsStopsThenFollowsTheUserInsideTheNetwork() {
        val map = openMap()
        // Sorted before comparing, because the test does not assert on marker order.
        assertEquals(listOf("Airport", "Central Station", "City Gate", "Harbour"), markerTitles().sorted())
        // With no usable user position the camera sits at this fixed centre at zoom 11, compared
        // to within 1e-9 degrees.
        assertEquals(41.8003, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(12.2389, map.cameraPosition.target.longitude, 1e-9)
        assertEquals(11f, map.cameraPosition.zoom)

        deviceAt(41.85, 12.40) // inside the stops' box
        val again = reopenMap()
        assertEquals(41.85, again.cameraPosition.target.latitude, 1e-9)
        assertEquals(12.40, again.cameraPosition.target.longitude, 1e-9)
        assertEquals(11f, again.cameraPosition.zoom)
    }

    @Test
    fun stopsAreLoadedOnceAndKept() {
        openMap()
        server.stop() // a second E19 call would now fail and leave the map without stops
        reopenMap()
        // The titles still appear with the server down, which is only possible if the first load
        // was kept in memory.
        assertEquals(listOf("Airport", "Central Station", "City Gate", "Harbour"), markerTitles().sorted())
    }

    @Test
    fun aPositionOutsideTheStopsDoesNotMoveTheMapToTheUser() {
        openMap()
        deviceAt(41.70, 12.30) // inside the configured limits, south of every stop
        val again = reopenMap()
        // The fix lies outside the stops, so the camera keeps the default centre it had with no
        // position.
        assertEquals(41.8003, again.cameraPosition.target.latitude, 1e-9)
        assertEquals(12.2389, again.cameraPosition.target.longitude, 1e-9)
    }
}

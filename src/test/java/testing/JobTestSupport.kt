package testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Shared by the job tests: the device's main looper run on, and the texts a screen shows.

fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

/** Runs the main looper (the app's network calls run on their own threads) until [condition] holds. */
fun waitFor(condition: () -> Boolean) {
    repeat(150) {
        idle()
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not reached")
}

fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** The navigation of the main screen, as its tabs and menus drive it. */
fun PrincipalActivity.navController(): NavController =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_principal) as NavHostFragment).navController

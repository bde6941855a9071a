package testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.server.TicketServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

// Shared by the job tests: the device's main looper run on, the texts a screen shows, and the stand-in server's
// forms and known accounts.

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
/** Taps a tab of the main screen's bottom bar. */
fun PrincipalActivity.tab(id: Int) {
    findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = id
    idle()
}

/** Taps a view of the screen. */
fun PrincipalActivity.click(id: Int) {
    findViewById<View>(id).tap()
    idle()
}

/** Checks that a view shows on screen with a size, as a user sees it (a control with none can be neither seen nor tapped). */
fun View.assertShown(): View {
    if (!isLaidOut) idle()
    val name = if (id == View.NO_ID) javaClass.simpleName else resources.getResourceEntryName(id)
    assertTrue("$name is not shown with a size (${width}x$height)", isShown && width > 0 && height > 0)
    return this
}

/** Taps a view as a user does: it shows on screen with a size. */
fun View.tap(): Boolean = assertShown().performClick()

/** Types into a text field of the screen. */
fun PrincipalActivity.type(id: Int, text: String) = findViewById<EditText>(id).type(text)

/** Types into a text field as a user does: it shows on screen with a size (a field with none can't be typed into). */
fun EditText.type(text: String) {
    assertShown()
    setText(text)
    idle()
}

fun PrincipalActivity.navController(): NavController =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_principal) as NavHostFragment).navController

/** Posts a form to the stand-in server, as the app's calls do, and returns its answer. */
fun TicketServer.postForm(path: String, form: String): String {
    val http = URL("$baseUrl$path").openConnection() as HttpURLConnection
    http.requestMethod = "POST"
    http.doOutput = true
    http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    http.outputStream.use { it.write(form.toByteArray()) }
    assertEquals(200, http.responseCode)
    return http.inputStream.bufferedReader().readText()
}

/** An account made in Firebase Auth that has already signed in once at the ticketing server; returns its answer. */
fun TicketServer.knownAccount(email: String, password: String): String {
    val auth = FirebaseAuth.getInstance()
    val user = auth.createUserWithEmailAndPassword(email, password).result.user!!
    val token = user.getIdToken(true).result.token!!
    auth.signOut()
    return postForm("/feed/Account/login.json", "firebase_token=${URLEncoder.encode(token, "UTF-8")}&network_id=1")
}

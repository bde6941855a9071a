/*
 * Checks that every tappable control on the login screen and on the Plus tab says something, both
 * before and after signing in. Each test starts the stub ticket server, launches the main activity
 * and keeps its NavController; afterwards the server is stopped. blankControls walks the whole
 * window's view tree and names every shown, clickable view that is not an EditText and has neither
 * a content description nor visible text. An empty list therefore means each control is labelled.
 * The main looper is paused, so each check first waits with waitFor for its screen.
 */
package fr.torrolix.grandlac.ui

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.NavController
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import stubs.server.TicketServer
import stubs.start.AppStart
import testing.click
import testing.knownAccount
import testing.navController
import testing.tab
import testing.type
import testing.waitFor
import torrolix.auth.AccountApi

/** Every control a user can tap on the login screen and the Plus tab shows a word or has a content description. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ControlWordsTest {
    private val server = TicketServer()
    private lateinit var main: PrincipalActivity
    private lateinit var nav: NavController

    @Before
    fun start() {
        server.start(8089)
        main = AppStart.launch() as PrincipalActivity
        nav = main.navController()
    }

    @After
    fun stop() {
        server.stop()
    }

    /**
     * A view passes through its own content description, through its text if it is a TextView, or
     * through any visible child that passes. A clickable card labelled only by a child TextView
     * therefore counts as saying something.
     */
    private fun says(view: View): Boolean = !view.contentDescription.isNullOrBlank() || when (view) {
        is TextView -> view.text.isNotBlank()
        is ViewGroup -> (0 until view.childCount).map { view.getChildAt(it) }.any { it.visibility == View.VISIBLE && says(it) }
        else -> false
    }

    /** The ids (or classes) of the shown controls under [view] that a user can tap and that say nothing. */
    private fun blankControls(view: View): List<String> {
        // A view that is not shown is skipped together with all of its descendants.
        if (!view.isShown) return emptyList()
        // EditText is excluded, so an empty input field is never reported.
        val blank = if (view.isClickable && view !is EditText && !says(view)) {
            // A view without an id is reported by its class name, because getResourceEntryName
            // needs a real resource id.
            listOf(if (view.id == View.NO_ID) view.javaClass.simpleName else main.resources.getResourceEntryName(view.id))
        } else emptyList()
        val children = if (view is ViewGroup) (0 until view.childCount).flatMap { blankControls(view.getChildAt(it)) } else emptyList()
        return blank + children
    }

    private fun screen(): View = main.window.decorView

    @Test
    fun loginAndPlusTabShowAWordOnEveryControl() {
        nav.navigate(R.id.navigation_login)
        waitFor { main.findViewById<View>(R.id.btn_login)?.isShown == true }
        assertEquals(emptyList<String>(), blankControls(screen()))
        // no credentials are stored yet: the fingerprint card stays hidden
        assertFalse(main.findViewById<View>(R.id.cv_biometric).isShown)

        nav.popBackStack()
        main.tab(R.id.navigation_plus)
        waitFor { nav.currentDestination?.id == R.id.navigation_plus && main.findViewById<View>(R.id.rv_info)?.isShown == true }
        assertTrue(main.findViewById<View>(R.id.btn_login).isShown)
        assertFalse(main.findViewById<View>(R.id.cv_logout).isShown)
        assertEquals(emptyList<String>(), blankControls(screen()))

        // The account is registered on the stub server before the form is filled. The first
        // btn_login tap opens the login screen from the Plus tab, and the second submits the form.
        server.knownAccount("lea@example.com", "Secret123")
        main.click(R.id.btn_login)
        waitFor { main.findViewById<EditText>(R.id.et_email) != null }
        main.type(R.id.et_email, "lea@example.com")
        main.type(R.id.et_password, "Secret123")
        main.click(R.id.btn_login)
        waitFor { AccountApi.instance.isLogged && nav.currentDestination?.id != R.id.navigation_login }
        // The Plus tab is opened again through the ticket tab before the signed-in checks, which
        // expect the logout card and no login button.
        main.tab(R.id.navigation_ticket)
        main.tab(R.id.navigation_plus)
        waitFor { main.findViewById<View>(R.id.cv_logout)?.isShown == true }
        assertFalse(main.findViewById<View>(R.id.btn_login).isShown)
        assertEquals(emptyList<String>(), blankControls(screen()))
    }
}

package fr.torrolix.grandlac.ui.login

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.google.firebase.auth.SmsInbox
import androidx.navigation.NavController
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
import org.robolectric.annotation.LooperMode
import phoneauth.PhoneAuthActivity
import stubs.server.TicketServer
import stubs.start.AppStart
import testing.idle
import testing.navController
import testing.waitFor
import torrolix.auth.AccountApi
import java.net.URL

/** J08 (sign-in with a phone number), from the main screen as a user. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SocialLoginJobsTest {
    private val server = TicketServer()
    private lateinit var main: PrincipalActivity
    private lateinit var nav: NavController

    @Before
    fun start() {
        server.start(8089)
        main = AppStart.launch() as PrincipalActivity
        nav = main.navController()
        nav.navigate(R.id.navigation_login)
        waitFor { main.findViewById<android.view.View>(R.id.cv_login)?.isShown == true }
    }

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun phoneSignInOpensTheSessionAndSavesTheNumber() {
        main.findViewById<android.view.View>(R.id.cv_login).performClick()
        idle()
        val started = shadowOf(main).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(PhoneAuthActivity::class.java, started.intent).setup().get()
        screen.findViewById<EditText>(android.R.id.input).setText("+393471234567")
        screen.findViewById<android.view.View>(android.R.id.button1).performClick()
        // the user reads the code of the SMS the number received
        waitFor { SmsInbox.messagesTo("+393471234567").isNotEmpty() && screen.findViewById<EditText>(android.R.id.text2).isEnabled }
        val code = Regex("[0-9]{6}").find(SmsInbox.messagesTo("+393471234567").last())!!.value
        screen.findViewById<EditText>(android.R.id.text2).setText(code)
        screen.findViewById<android.view.View>(android.R.id.button1).performClick()
        waitFor { screen.isFinishing }
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // the new user's number was saved on the profile (E27)
        waitFor { AccountApi.instance.currentUser?.phoneNumber != null && serverUser().contains("\"userPhoneNumber\":\"+393471234567\"") }
        assertTrue(AccountApi.instance.isLogged)
        assertEquals("+393471234567", AccountApi.instance.currentUser?.phoneNumber)
    }

    /** The profile of the app's session, as the server answers E04 (getUser). */
    private fun serverUser(): String {
        val token = AccountApi.instance.currentUser?.torrolixToken ?: return ""
        return URL("${server.baseUrl}/feed/Account/getUser.json?userToken=$token").readText()
    }
}

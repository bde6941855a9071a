/*
 * Drives e-mail login, guest mode, sign-up and password reset through the real UI under
 * Robolectric, with the main looper paused and a local ticket server on port 8089. start launches
 * the main activity, navigates to the login destination and waits for the e-mail field, so every
 * test begins on the login form; stop shuts the server down. Tests type into fields and tap
 * buttons, then poll with idleUntil for a destination, a dialog or a sent mail before asserting on
 * AccountApi state, screen texts and the server's mail list. signUpAndVerify holds the sign-up
 * steps shared by the two sign-up tests.
 */
package fr.torrolix.grandlac.ui.login

import testing.knownAccount
import testing.type
import testing.postForm
import android.os.Looper
import testing.navController
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.auth.FirebaseAuth
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
import torrolix.auth.AccountApi
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import testing.tap
import testing.assertShown

/** J07 (e-mail login), J10 (guest mode), J13 (sign-up, also of a guest), J15 (forgotten password), from the main screen as a user. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AccountJobsTest {
    private val server = TicketServer()
    private lateinit var main: PrincipalActivity
    private lateinit var nav: NavController

    @Before
    fun start() {
        server.start(8089)
        main = AppStart.launch() as PrincipalActivity
        nav = main.navController()
        nav.navigate(R.id.navigation_login)
        // With the looper paused, navigation and fragment inflation happen only as the looper is
        // advanced, so the field is polled for instead of being read at once.
        idleUntil { main.findViewById<EditText>(R.id.et_email) != null }
    }

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun emailLoginOpensTheSession() {
        // The server must know the account before the form is sent, or the login would be refused.
        server.knownAccount("ana@example.com", "Secret123")
        main.type(R.id.et_email, "ana@example.com")
        main.type(R.id.et_password, "Secret123")
        main.findViewById<android.view.View>(R.id.btn_login).tap()
        idleUntil { nav.currentDestination?.id == R.id.navigation_account_verification_requested }
        assertTrue(AccountApi.instance.isLogged)
        // a new account is not verified yet: the user is asked to confirm the address
        assertEquals(R.id.navigation_account_verification_requested, nav.currentDestination?.id)
    }

    @Test
    fun wrongPasswordIsToldAndOpensNoSession() {
        server.knownAccount("eve@example.com", "Secret123")
        main.type(R.id.et_email, "eve@example.com")
        main.type(R.id.et_password, "Wrong1234")
        main.findViewById<android.view.View>(R.id.btn_login).tap()
        // A failed login is shown in a dialog; the test gathers every text in the dialog's decor
        // view and looks for the invalid-credentials string.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(testing.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(main.getString(R.string.error_invalid_credentials)))
        assertEquals(false, AccountApi.instance.isLogged)
        // The rejected login must leave no session and keep the user on the login destination.
        assertEquals(R.id.navigation_login, nav.currentDestination?.id)
    }

    @Test
    fun guestContinuesWithAGuestSession() {
        main.findViewById<android.view.View>(R.id.btn_continue_guest_mode).tap()
        idleUntil { AccountApi.instance.isLogged }
        assertTrue(AccountApi.instance.isLogged)
    }

    @Test
    fun forgottenPasswordSendsTheResetMail() {
        server.knownAccount("bob@example.com", "Secret123")
        main.findViewById<android.view.View>(R.id.tv_forgot).tap()
        // The wait covers both the destination and the reset button, since the destination can
        // change before the fragment's views exist.
        idleUntil { nav.currentDestination?.id == R.id.navigation_forgot && main.findViewById<android.view.View>(R.id.button_reset) != null }
        main.type(R.id.et_email, "bob@example.com")
        main.findViewById<android.view.View>(R.id.button_reset).tap()
        idleUntil { server.mails().isNotEmpty() }
        // Each entry of mails() starts with the recipient, and single() also requires that exactly
        // one mail was sent.
        assertEquals("bob@example.com", server.mails().single()[0])
    }

    @Test
    fun signUpMakesTheAccountAndAsksToVerifyIt() {
        signUpAndVerify("carla@example.com")
        // The first name comes from the value typed into the sign-up form.
        assertEquals("Carla", AccountApi.instance.currentUser?.firstName)
    }

    @Test
    fun guestConvertsIntoAnAccountAtSignUp() {
        main.findViewById<android.view.View>(R.id.btn_continue_guest_mode).tap()
        idleUntil { AccountApi.instance.isLogged }
        // The guest is sent back to the login destination to reach the sign-up button again.
        nav.navigate(R.id.navigation_login)
        idleUntil { main.findViewById<android.view.View>(R.id.btn_sign_up) != null }
        signUpAndVerify("dario@example.com")
        // the converted guest is an account: its password can be reset
        assertTrue(server.postForm("/feed/Account/resetPassword.json", "email=dario@example.com&networkId=1").contains("\"success\":true"))
    }

    /** Fills and sends the sign-up form, taps OK, then reads the verification screen and the mail the server sent. */
    private fun signUpAndVerify(email: String) {
        main.findViewById<android.view.View>(R.id.btn_sign_up).tap()
        idleUntil { main.findViewById<android.view.View>(R.id.btn_register) != null }
        main.findViewById<android.view.View>(R.id.switcher_photo).assertShown() // the slot that takes a picture
        main.type(R.id.edit_text_mail, email)
        main.type(R.id.edit_text_password, "Secret123")
        main.type(R.id.edit_text_password_confirmation, "Secret123")
        main.type(R.id.edit_text_firstname, "Carla")
        main.type(R.id.edit_text_lastname, "Rossi")
        main.type(R.id.edit_text_phone_number, "+393123456789")
        // The checkbox is set directly instead of tapped, and the looper is then run once so any
        // work posted by the change is finished before the register tap.
        main.findViewById<android.widget.CheckBox>(R.id.checkbox_accept_cgu).isChecked = true
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<android.view.View>(R.id.btn_register).tap()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's description must be exactly the account-created success string.
        assertEquals(main.getString(R.string.create_account_alert_success), dialog.findViewById<TextView>(R.id.description).text.toString())

        dialog.findViewById<android.view.View>(R.id.btn_positive).tap()
        // Both the verification destination and at least one server mail are awaited, because the
        // screen may appear before the mail is recorded.
        idleUntil { nav.currentDestination?.id == R.id.navigation_account_verification && server.mails().isNotEmpty() }
        // the verification screen names the address, and the server sent the verification mail to it
        val text = main.findViewById<TextView>(R.id.tv_validated_account).text.toString()
        // The escaped dollar keeps the literal "$(PARAM_1)" text, so the check fails if the
        // placeholder was shown unreplaced.
        assertTrue(text, text.contains(email) && !text.contains("\$(PARAM_1)"))
        assertEquals(main.getString(R.string.account_verification_button_access_email), main.findViewById<TextView>(R.id.btn_access_email).text.toString())
        assertEquals(email, server.mails().single()[0])
    }

    /**
     * Polls the condition up to 150 times, each round advancing the paused main looper by 100 ms
     * of virtual time and sleeping 20 ms of real time for background threads. That allows about 15
     * s of looper time and about 3 s of wall time. If the condition never holds, the method just
     * returns and the assertion that follows reports the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(150) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}

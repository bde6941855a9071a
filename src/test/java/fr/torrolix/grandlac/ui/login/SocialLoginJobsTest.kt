package fr.torrolix.grandlac.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.Storage
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.Profile
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment as FacebookLoginScreen
import com.google.firebase.auth.SmsInbox
import androidx.navigation.NavController
import com.google.android.material.textfield.TextInputLayout
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import phoneauth.PhoneAuthActivity
import stubs.server.TicketServer
import stubs.start.AppStart
import testing.GoogleSignInVariant
import testing.click
import testing.idle
import testing.navController
import testing.tab
import testing.type
import testing.waitFor
import torrolix.auth.AccountApi
import java.net.URL
import java.util.Base64
import testing.tap

/** J08 (sign-in with a phone number, with Google, with Facebook), J16 (log-out of a Facebook session) and J20 (a phone user creates a password), from the main screen as a user. */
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
        phoneSignIn("+393471234567")
        // the new user's number was saved on the profile (E27)
        waitFor { AccountApi.instance.currentUser?.phoneNumber != null && serverUser().contains("\"userPhoneNumber\":\"+393471234567\"") }
        assertTrue(AccountApi.instance.isLogged)
        // the verified number verifies the account: no verification mail is asked for, the login screen closes
        waitFor { nav.currentDestination?.id != R.id.navigation_login }
        assertTrue(nav.currentDestination?.id != R.id.navigation_account_verification_requested)
        assertEquals("+393471234567", AccountApi.instance.currentUser?.phoneNumber)
    }

    /** J16: Plus tab, log out; the main screen starts again and its Plus tab shows nobody logged in. */
    private fun logOutFromThePlusTab(): PrincipalActivity {
        nav.navigate(R.id.navigation_plus)
        waitFor { main.findViewById<android.view.View>(R.id.cv_logout)?.visibility == android.view.View.VISIBLE }
        main.findViewById<android.view.View>(R.id.cv_logout).tap()
        waitFor { !AccountApi.instance.isLogged }
        var restart: Intent? = null
        waitFor { restart = shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == PrincipalActivity::class.java.name }; restart != null }
        val again = Robolectric.buildActivity(PrincipalActivity::class.java, restart).setup().get()
        again.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_plus
        waitFor { again.findViewById<android.widget.TextView>(R.id.profile_name) != null }
        assertEquals(main.getString(R.string.more_label_not_connected), again.findViewById<android.widget.TextView>(R.id.profile_name).text.toString())
        return again
    }

    @Test
    fun phoneUserCreatesAPasswordFromThePersonalInformationAndLogsInWithIt() {
        phoneSignIn("+393479876543")
        waitFor { AccountApi.instance.currentUser?.phoneNumber != null && nav.currentDestination?.id != R.id.navigation_login }
        // Plus tab, personal information, then its password link: a phone login has no password to change
        main.tab(R.id.navigation_plus)
        waitFor { main.findViewById<android.view.View>(R.id.profile_name) != null }
        main.click(R.id.profile_name)
        waitFor { main.findViewById<android.view.View>(R.id.tv_password_link) != null }
        main.click(R.id.tv_password_link)
        waitFor { main.findViewById<android.view.View>(R.id.btn_create_password) != null }
        assertEquals(R.id.navigation_create_password, nav.currentDestination?.id)
        main.type(R.id.et_email, "marco@example.com")
        main.type(R.id.et_new_password, "Lucia2024x")
        main.type(R.id.et_confirm_new_password, "Lucia2024y")
        val confirmation = main.findViewById<TextInputLayout>(R.id.tf_confirm_new_password)
        assertEquals(main.getString(R.string.common_error_password_unmatched), confirmation.error?.toString())
        assertFalse(main.findViewById<android.view.View>(R.id.btn_create_password).isEnabled)
        // the corrected confirmation settles (the form once relaid out without end here)
        main.type(R.id.et_confirm_new_password, "Lucia2024x")
        assertNull(confirmation.error)
        main.click(R.id.btn_create_password)
        waitFor { serverUser().contains("\"userMail\":\"marco@example.com\"") }
        // logged out, the user logs in with the e-mail and the new password
        val again = logOutFromThePlusTab()
        again.navController().navigate(R.id.navigation_login)
        waitFor { again.findViewById<EditText>(R.id.et_email) != null }
        again.type(R.id.et_email, "marco@example.com")
        again.type(R.id.et_password, "Lucia2024x")
        again.click(R.id.btn_login)
        waitFor { AccountApi.instance.isLogged }
        assertEquals("+393479876543", AccountApi.instance.currentUser?.phoneNumber)
    }

    @Test
    @Config(shadows = [GoogleSignInVariant::class], instrumentedPackages = ["app.config"])
    fun googleSignInOpensTheSessionAndSavesTheNewUsersNames() {
        main.findViewById<android.view.View>(R.id.cv_login).tap()
        idle()
        val started = shadowOf(main).nextStartedActivityForResult
        // Play services' sign-in screen (absent here) answers with the account the user picked and its ID token:
        // the library's own stored form of an account gives it
        val claims = """{"sub":"110169484474386276334","email":"giulia.verdi@gmail.com"}"""
        val idToken = "eyJhbGciOiJub25lIn0.${Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toByteArray())}."
        val account = GoogleSignInAccount.zab("""{"id":"110169484474386276334","tokenId":"$idToken","email":"giulia.verdi@gmail.com",
            "givenName":"Giulia","familyName":"Verdi","expirationTime":${System.currentTimeMillis() / 1000 + 3600},
            "obfuscatedIdentifier":"giulia","grantedScopes":["email","profile","openid"]}""")!!
        // and keeps it as the device's signed-in account (the app's silent sign-in reads it back)
        Storage.getInstance(main).saveDefaultGoogleSignInAccount(account, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(main.getString(R.string.default_web_client_id)).requestEmail().build())
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        // the session opens (Google's e-mail is verified: no verification mail is asked for) and the Google account's
        // names are saved on the profile
        waitFor { AccountApi.instance.isLogged && nav.currentDestination?.id != R.id.navigation_login }
        assertTrue(nav.currentDestination?.id != R.id.navigation_account_verification_requested)
        val user = serverUser()
        assertTrue(user, user.contains("\"userName\":\"Giulia\"") && user.contains("\"userLastname\":\"Verdi\""))
    }

    /** Taps the phone card and verifies the number on the phone screen with the code its SMS brings. */
    private fun phoneSignIn(number: String) {
        main.findViewById<android.view.View>(R.id.cv_login).tap()
        idle()
        val started = shadowOf(main).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(PhoneAuthActivity::class.java, started.intent).setup().get()
        screen.findViewById<EditText>(android.R.id.input).type(number)
        screen.findViewById<android.view.View>(android.R.id.button1).tap()
        // the user reads the code of the SMS the number received
        waitFor { SmsInbox.messagesTo(number).isNotEmpty() && screen.findViewById<EditText>(android.R.id.text2).isEnabled }
        val code = Regex("[0-9]{6}").find(SmsInbox.messagesTo(number).last())!!.value
        screen.findViewById<EditText>(android.R.id.text2).type(code)
        screen.findViewById<android.view.View>(android.R.id.button1).tap()
        waitFor { screen.isFinishing }
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** The profile of the app's session, as the server answers E04 (getUser). */
    private fun serverUser(): String {
        val token = AccountApi.instance.currentUser?.torrolixToken ?: return ""
        return URL("${server.baseUrl}/feed/Account/getUser.json?userToken=$token").readText()
    }

    @Test
    fun facebookSignInSavesTheNamesAndLogOutEndsTheFacebookSession() {
        main.findViewById<android.view.View>(R.id.cv_facebook).tap()
        idle()
        // the SDK's login screen (FacebookActivity) is started with its login request
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals("com.facebook.FacebookActivity", started.intent.component?.className)
        val request = started.intent.getBundleExtra(FacebookLoginScreen.REQUEST_KEY)!!
            .getParcelable<LoginClient.Request>(FacebookLoginScreen.EXTRA_REQUEST)!!
        // There is no Facebook server here: the test answers as the Facebook login screen does for a granted login
        // (an access token for the asked permissions), and sets the profile the SDK would fetch from the Graph API.
        Profile.setCurrentProfile(Profile("4711", "Giulia", null, "Bianchi", "Giulia Bianchi", null))
        val token = AccessToken("fb-token-4711", request.applicationId, "4711", request.permissions, null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        val answer = Bundle().apply { putParcelable(FacebookLoginScreen.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)) }
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtras(answer))
        // the Firebase account of the token opens the app's session (with no e-mail, no verification mail is asked
        // for); a new user's Facebook names are saved (E27)
        waitFor { AccountApi.instance.isLogged && nav.currentDestination?.id != R.id.navigation_login }
        assertTrue(nav.currentDestination?.id != R.id.navigation_account_verification_requested)
        val user = serverUser()
        assertTrue(user, user.contains("\"userName\":\"Giulia\"") && user.contains("\"userLastname\":\"Bianchi\""))
        // J16: logging out from the Plus tab ends the Facebook session too
        logOutFromThePlusTab()
        assertEquals(null, AccessToken.getCurrentAccessToken())
    }
}

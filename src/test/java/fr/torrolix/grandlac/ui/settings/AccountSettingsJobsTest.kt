/*
 * Runs the signed-in user's account settings jobs end to end under Robolectric against a stub
 * ticket server, then checks both the screen and the server's own records over HTTP. Each test
 * gets a server on port 8089 and a freshly launched main activity. It sets up accounts, profiles
 * and paid tickets through direct server calls, and drives the app by view ids through the helpers
 * for login, profile choice, personal information and password change. With the main looper
 * paused, every step that waits on the app polls with waitFor. The second class checks the e-mail
 * and password validators as plain calls, with no activity.
 */
package fr.torrolix.grandlac.ui.settings

import testing.tab
import testing.click
import testing.type
import testing.postForm
import testing.knownAccount
import android.os.Looper
import testing.navController
import testing.idle
import testing.waitFor
import testing.texts
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.NavController
import auth.PassAuthProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.account.email.EmailValidator
import app.account.password.CreatePasswordValidator
import com.google.firebase.auth.FirebaseAuth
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import stubs.server.TicketServer
import stubs.start.AppStart
import torrolix.auth.AccountApi
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.util.UUID
import testing.tap
import testing.assertShown

/** The account settings jobs of a signed-in user (J16 logout, J17-J22, J05, J14 ...), from the main screen. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AccountSettingsJobsTest {
    /**
     * JUnit builds a new test instance for every test, so each test owns its own server, started
     * in start and stopped in stop.
     */
    private val server = TicketServer()
    private lateinit var main: PrincipalActivity
    private lateinit var nav: NavController
    private val email = "u${UUID.randomUUID().toString().take(8)}@example.com"
    /**
     * The same value createPasswordFormErrors shows passing validatePasswordStrength, so the
     * account's password is one the app's forms accept.
     */
    private val password = "Secret123"

    @Before
    fun start() {
        // The port is fixed here, and every URL the tests build starts from server.baseUrl.
        server.start(8089)
        main = AppStart.launch() as PrincipalActivity
        nav = main.navController()
    }

    @After
    fun stop() {
        // Stopping after each test lets the next test's start take the same port again.
        server.stop()
    }

    /** Signs in from the login screen with a known e-mail account, as J07 does. */
    private fun signIn() {
        // The account must exist at the server before the credentials are typed, or the login
        // would be refused.
        server.knownAccount(email, password)
        typeTheLogin()
        // Waits for both a session and a move off the login screen; where the app lands is left to
        // each test (verificationMailLinkFollowedShowsTheAccountVerified expects the
        // verification-requested screen).
        waitFor { AccountApi.instance.isLogged && nav.currentDestination?.id != R.id.navigation_login }
    }

    /** Types the known e-mail account's credentials on the login screen and taps login. */
    private fun typeTheLogin() {
        nav.navigate(R.id.navigation_login)
        // With the looper paused, the login fragment's views exist only once the navigation has
        // been processed, so typing waits for the e-mail field.
        waitFor { main.findViewById<EditText>(R.id.et_email) != null }
        main.type(R.id.et_email, email)
        main.type(R.id.et_password, password)
        main.click(R.id.btn_login)
    }

    /** The known e-mail account with a second profile "Mia": its token and Mia's id. */
    private fun accountWithMia(): Pair<String, String> {
        // knownAccount answers with JSON text; the regex takes userToken's value up to the next
        // quote, and !! fails the test if there is none.
        val parent = Regex("\"userToken\":\"([^\"]+)\"").find(server.knownAccount(email, password))!!.groupValues[1]
        // userId may come quoted or bare, e.g. "userId":"42" or "userId":42, and both yield "42";
        // only digits are captured.
        val child = Regex("\"userId\":\"?([0-9]+)").find(server.postForm("/feed/Account/createProfile.json",
            "userToken=$parent&userName=Mia&userLastname=Rossi"))!!.groupValues[1]
        return parent to child
    }

    /** Logs in by e-mail and chooses Mia's profile, or the account holder's, on the picker. */
    private fun logInToProfile(mia: Boolean) {
        typeTheLogin()
        // Two rows are expected on the picker: the account holder's profile and Mia's.
        waitFor { (main.findViewById<RecyclerView>(R.id.rv_profile_selector)?.childCount ?: 0) == 2 }
        val pick = main.findViewById<RecyclerView>(R.id.rv_profile_selector)
        (0 until 2).map { pick.getChildAt(it) }.first { ("Mia" in texts(it).joinToString()) == mia }.tap()
        // Logged in and off the picker means the chosen profile's session is set.
        waitFor { AccountApi.instance.isLogged && nav.currentDestination?.id != R.id.navigation_profiles_selector }
    }

    @Test
    fun logoutFromThePlusTabClosesTheSession() {
        signIn()
        // No profile id and the default token: a ticket for the signed-in user, bought before the
        // logout so there is something stored on the device to lose.
        buy(null)
        main.tab(R.id.navigation_ticket)
        val profile = AccountApi.instance.currentUser!!.profileId!!
        // A lambda, so the same wallet read can be repeated before and after the logout.
        val stored = { app.ticket3.WalletRepository.getWallet(profile, null, null).blockingGet().toUseTickets }
        // The check that the wallet is empty after logout only means something once the ticket was
        // seen stored here.
        waitFor { stored().isNotEmpty() }
        // Kept before logging out, so the server can be asked about the old token afterwards.
        val token = AccountApi.instance.currentUser!!.torrolixToken
        main.tab(R.id.navigation_plus)
        waitFor { main.findViewById<View>(R.id.cv_logout)?.visibility == View.VISIBLE }
        main.click(R.id.cv_logout)
        waitFor { !AccountApi.instance.isLogged }
        assertFalse(AccountApi.instance.isLogged)
        assertNull(PassAuthProvider.getPassAuth().getCurrentUser())
        // the server closed the session: the old token is refused
        assertTrue(server.postForm("/feed/Account/introspectToken.json", "userToken=$token").contains("\"status\":\"KO\""))
        // the tickets kept on the device for the user are gone
        assertTrue(stored().isEmpty())
        // the main screen starts again; its Plus tab shows nobody logged in
        var restart: android.content.Intent? = null
        // nextStartedActivity hands out started intents one at a time, so polling skips any other
        // start until the main activity's own restart intent appears.
        waitFor { restart = shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == PrincipalActivity::class.java.name }; restart != null }
        // Robolectric does not launch the restarted activity itself; a new one is built from the
        // captured intent to check what it shows.
        val again = org.robolectric.Robolectric.buildActivity(PrincipalActivity::class.java, restart).setup().get()
        again.tab(R.id.navigation_plus)
        waitFor { again.findViewById<TextView>(R.id.profile_name) != null }
        assertEquals(main.getString(R.string.more_label_not_connected), again.findViewById<TextView>(R.id.profile_name).text.toString())
    }

    /** Plus tab, then a tap on the profile name opens the personal information screen. */
    private fun openPersonalInfos() {
        main.tab(R.id.navigation_plus)
        waitFor { main.findViewById<View>(R.id.profile_name) != null }
        // A tap on the profile name, not a tile, opens the personal information screen; the
        // first-name field shows it has loaded.
        main.click(R.id.profile_name)
        waitFor { main.findViewById<View>(R.id.et_first_name) != null }
    }

    @Test
    fun personalInformationIsSavedAtTheServer() {
        signIn()
        // the tickets tab's introspection, asked before the save and answered after it
        val lateIntrospection = AccountApi.instance.introspectToken()
        openPersonalInfos()
        // each field is named by its hint
        assertEquals(listOf("Phone number", "Number and street", "Postal code", "City", "Date of birth"),
            listOf(R.id.tf_phone, R.id.tf_street_number_name, R.id.tf_postal_code, R.id.tf_city, R.id.tf_date)
                .map { main.findViewById<com.google.android.material.textfield.TextInputLayout>(it).hint.toString() })
        // Only names and city are typed; the server check below looks at userName and addressCity.
        main.type(R.id.et_first_name, "Paola")
        main.type(R.id.et_last_name, "Conti")
        main.type(R.id.et_city, "Como")
        main.click(R.id.btn_save_changes)
        waitFor { dialogText() != null }
        assertEquals(main.getString(R.string.personal_infos_alert_success), dialogText())
        // Read back from the server, so the check covers the stored record and not only the form.
        val saved = get("/feed/Account/getUser.json", "userToken=${AccountApi.instance.currentUser!!.torrolixToken}")
        assertTrue(saved, saved.contains("\"userName\":\"Paola\"") && saved.contains("\"addressCity\":\"Como\""))
        // its answer keeps the saved names (it stored the user of its asking, so the Plus tab showed old names)
        lateIntrospection.blockingGet()
        assertEquals("Paola Conti", AccountApi.instance.currentUser?.fullName)
    }

    @Test
    fun emailIsChangedFromThePersonalInformation() {
        signIn()
        openPersonalInfos()
        // A tap on the identifier field leads to the e-mail change form.
        main.click(R.id.et_identifier)
        waitFor { main.findViewById<View>(R.id.et_new_email) != null }
        // The "new." prefix keeps the address different from the current one, which
        // validateNewEmail would otherwise refuse as already in use.
        val newEmail = "new.$email"
        main.type(R.id.et_new_email, newEmail)
        main.type(R.id.et_confirm_new_email, newEmail)
        main.type(R.id.et_current_password, password)
        main.click(R.id.btn_save_changes)
        waitFor { dialogText() != null }
        assertEquals(main.getString(R.string.email_update_alert_success), dialogText())
        // Firebase's user and the server's record must both carry the new address.
        assertEquals(newEmail, PassAuthProvider.getPassAuth().getCurrentUser()?.email)
        val saved = get("/feed/Account/getUser.json", "userToken=${AccountApi.instance.currentUser!!.torrolixToken}")
        assertTrue(saved, saved.contains("\"userMail\":\"$newEmail\""))
    }

    @Test
    fun passwordIsChangedFromThePersonalInformation() {
        signIn()
        openPersonalInfos()
        // First change starts from the personal information screen, so changePassword follows the
        // password link.
        changePassword(password, "NewSecret456")
        // the new password is asked before its confirmation
        val form = main.findViewById<View>(R.id.tf_new_password).parent as android.view.ViewGroup
        assertTrue(form.indexOfChild(main.findViewById(R.id.tf_new_password)) < form.indexOfChild(main.findViewById(R.id.tf_confirm_new_password)))
        // The new password is proved by a direct Firebase sign-in rather than through the app.
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "NewSecret456").isSuccessful)
        // a second change on the same screen, a refused new password corrected (its layout once relaid out without end)
        ShadowDialog.getLatestDialog().dismiss()
        // A value the form refuses; the error must appear on the field as soon as it is typed.
        main.type(R.id.et_new_password, "Third")
        assertTrue(main.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.tf_new_password).error != null)
        // The current password is now the one set by the first change.
        changePassword("NewSecret456", "Third789xyz")
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "Third789xyz").isSuccessful)
    }

    /** On the change-password screen (opened from the personal information when not shown), changes the password. */
    private fun changePassword(current: String, new: String) {
        // On a second call the screen is already open, so the link is only tapped when its fields
        // are absent.
        if (main.findViewById<View>(R.id.et_actual_password) == null) main.click(R.id.tv_password_link)
        waitFor { main.findViewById<View>(R.id.et_actual_password) != null }
        main.type(R.id.et_actual_password, current)
        main.type(R.id.et_new_password, new)
        main.type(R.id.et_confirm_new_password, new)
        // Read through the accessibility node, the description a screen reader gets; it must begin
        // with the confirmation placeholder text.
        val described = main.findViewById<View>(R.id.et_confirm_new_password).createAccessibilityNodeInfo().contentDescription
        // The described value is included in the failure message, so a wrong or missing
        // description shows what was read.
        assertTrue("$described", described!!.startsWith(main.getString(R.string.common_placeholder_password_confirmation)))
        main.click(R.id.btn_save_changes)
        waitFor { dialogText() != null }
        assertEquals(main.getString(R.string.password_update_alert_success), dialogText())
    }

    @Test
    fun aSessionNoLongerValidAtTheServerLogsTheUserOutOnOk() {
        signIn()
        openPersonalInfos()
        // the session ends at the server (expired, or closed elsewhere)
        server.postForm("/feed/Account/logout.json", "userToken=${AccountApi.instance.currentUser!!.torrolixToken}")
        main.type(R.id.et_first_name, "Paola")
        main.click(R.id.btn_save_changes)
        waitFor { dialogText() != null }
        assertEquals(main.getString(R.string.common_error_token_invalide), dialogText())
        // Only the OK on this error ends the app's session; waitFor then sees it logged out.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).tap()
        waitFor { !AccountApi.instance.isLogged }
        // the main screen is started again (read through what else was started on the way, seen once under load)
        waitFor { shadowOf(main).nextStartedActivity?.component?.className == PrincipalActivity::class.java.name }
    }

    @Test
    fun otherErrorsLeaveTheSessionOpen() {
        signIn()
        openPersonalInfos()
        main.click(R.id.et_identifier)
        waitFor { main.findViewById<View>(R.id.et_new_email) != null }
        main.type(R.id.et_new_email, "new.$email")
        main.type(R.id.et_confirm_new_email, "new.$email")
        // A wrong current password makes the server refuse the e-mail change with a different
        // error than an invalid token.
        main.type(R.id.et_current_password, "Wrong1234")
        main.click(R.id.btn_save_changes)
        waitFor { dialogText() != null }
        assertEquals(main.getString(R.string.common_error_password_wrong), dialogText())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).tap()
        // Runs pending work after the OK, so any logout it could start would have happened before
        // the checks.
        idle()
        assertTrue(AccountApi.instance.isLogged)
        // The Firebase user keeps the old address, so nothing of the change was applied.
        assertEquals(email, PassAuthProvider.getPassAuth().getCurrentUser()?.email)
    }

    @Test
    fun accountDeletionRunsTheServersPageThenConfirms() {
        // parent is the holder's token, child Mia's user id.
        val (parent, child) = accountWithMia()
        // One ticket for the holder and one for Mia, both ordered with the holder's token; the
        // details must then show two profiles with a "Single ticket" each.
        buy(null, parent)
        buy(child, parent)
        // Logs in as the holder, who alone sees the account deletion.
        logInToProfile(mia = false)
        main.tab(R.id.navigation_plus)
        waitFor { main.findViewById<View>(R.id.btn_delete_account)?.visibility == View.VISIBLE }
        main.click(R.id.btn_delete_account)
        // the terms list the networks, and their details the tickets that will be lost
        waitFor { (main.findViewById<RecyclerView>(R.id.rv_networks)?.childCount ?: 0) > 0 }
        main.click(R.id.card_networks) // folds the networks
        assertEquals(View.GONE, main.findViewById<View>(R.id.rv_networks).visibility)
        // the details open once the tickets are loaded
        waitFor { main.findViewById<View>(R.id.card_details)?.tap(); nav.currentDestination?.id == R.id.navigation_profile_management_deletion_details }
        // each profile's card folds its ticket list, and a second tap unfolds it
        val profiles = { main.findViewById<RecyclerView>(R.id.rv_profile_tickets) }
        // Two profile rows and exactly two "Single ticket" texts mean both profiles' tickets have
        // loaded.
        waitFor { profiles().childCount == 2 && screenTexts().count { it == "Single ticket" } == 2 }
        // Rows are collected first, so the taps inside the loop act on the same two views.
        for (row in (0 until 2).map { profiles().getChildAt(it) }) {
            // assertShown returns the list it checked, which is reused after each fold and unfold.
            val tickets = row.findViewById<View>(R.id.rv_tickets).assertShown()
            row.findViewById<View>(R.id.cv_profile).tap()
            idle()
            assertEquals(View.GONE, tickets.visibility)
            row.findViewById<View>(R.id.cv_profile).tap()
            idle()
            tickets.assertShown()
        }
        // Back from the details to the terms screen, where the confirm button lives.
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { main.findViewById<View>(R.id.btn_confirm) != null }
        main.click(R.id.btn_confirm)
        val web = { main.findViewById<WebView>(R.id.webView) }
        // Waits for both the WebView and a load, so the URL read next is never null.
        waitFor { web() != null && shadowOf(web()).lastLoadedUrl != null }
        val page = shadowOf(web()).lastLoadedUrl
        // Only the prefix is checked, so any query the app adds to the page URL is allowed.
        assertTrue(page, page.startsWith("${server.baseUrl}/account/anonymization.html"))
        // the page: the user confirms, then the page's script hands the app its token back (the virtual WebView runs
        // no script: the test makes the call the script makes)
        val token = AccountApi.instance.currentUser!!.torrolixToken!!
        val answer = server.postForm("/account/anonymization.html", "userToken=$token")
        // Takes the argument of the page's Android.token('...') call, the value the script would
        // pass to the app.
        val call = Regex("Android\\.token\\('([^']+)'\\)").find(answer)!!.groupValues[1]
        val bridge = shadowOf(web()).getJavascriptInterface("Android")
        // getJavascriptInterface returns a plain object, so token is called by reflection;
        // isAccessible lets the call through even if the bridge's class is not public.
        bridge.javaClass.getMethod("token", String::class.java).apply { isAccessible = true }.invoke(bridge, call)
        waitFor { dialogText() != null }
        assertTrue(dialogText()!!.startsWith(main.getString(R.string.delete_account_alert_success_text_1)))
        // The session is already closed while the success dialog shows, before Got it is tapped.
        assertFalse(AccountApi.instance.isLogged)
        // Got it restarts the app
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).tap()
        waitFor { shadowOf(main).nextStartedActivity?.component?.className == PrincipalActivity::class.java.name }
    }

    @Test
    fun deactivatingAProfileReviewsItsNetworksAndTickets() {
        val (parent, child) = accountWithMia()
        // Only Mia gets a ticket, so the review's details list hers.
        buy(child, parent)
        logInToProfile(mia = false)
        main.tab(R.id.navigation_plus)
        // The profile entry, not the delete-account button, leads to the deactivation screen.
        main.click(R.id.profile)
        waitFor { main.findViewById<View>(R.id.btn_deactivate)?.visibility == View.VISIBLE }
        main.click(R.id.btn_deactivate)
        waitFor { main.findViewById<View>(R.id.btn_delete) != null }
        main.click(R.id.btn_delete)
        // the review lists the networks, and its details Mia's tickets
        waitFor { (main.findViewById<RecyclerView>(R.id.rv_networks)?.childCount ?: 0) > 0 }
        // the details open once the tickets are loaded
        waitFor { main.findViewById<View>(R.id.card_details)?.tap(); nav.currentDestination?.id == R.id.navigation_profile_management_deletion_details }
        waitFor { "Single ticket" in screenTexts() }
        // Some text on screen starts with "Mia", so the tickets shown are tied to her profile.
        assertTrue(screenTexts().any { it.startsWith("Mia") })
    }

    /** Logs in by e-mail to an account whose deletion the server has been asked for, up to the reactivation dialog. */
    private fun logInWithTheDeletionPending() {
        // The token from knownAccount is used straight at the server, without an app session.
        val token = Regex("\"userToken\":\"([^\"]+)\"").find(server.knownAccount(email, password))!!.groupValues[1]
        // Posting the token to the anonymization page is what leaves the account with its deletion
        // pending.
        server.postForm("/account/anonymization.html", "userToken=$token")
        typeTheLogin()
        // The login then stops on a dialog instead of navigating on.
        waitFor { dialogText() != null }
    }

    @Test
    fun cancellingTheReactivationAtLoginLeavesNoSession() {
        logInWithTheDeletionPending()
        // The negative button declines the reactivation.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_negative).tap()
        waitFor { !AccountApi.instance.isLogged }
        assertNull(PassAuthProvider.getPassAuth().getCurrentUser())
        // Declining leaves the user on the login screen, with no Firebase user either.
        assertEquals(R.id.navigation_login, nav.currentDestination?.id)
    }

    @Test
    fun aFailingSessionRefreshLogsTheUserOut() {
        val (parent, child) = accountWithMia()
        // The session belongs to Mia's profile, the one the holder is about to deactivate.
        logInToProfile(mia = true)
        // the account holder deactivates Mia's profile elsewhere: renewing Mia's session an hour later fails
        val http = URL("${server.baseUrl}/feed/Account/disableProfile.json?userToken=$parent&userId=$child").openConnection() as HttpURLConnection
        http.requestMethod = "PUT"
        assertTrue(http.inputStream.bufferedReader().readText().contains("\"success\":true"))
        // 3,700,000 ms back is about 61.7 minutes, just over an hour, so coming back counts as an
        // hour after the last login and starts a renewal; commit writes at once, before the
        // resume.
        main.getSharedPreferences("fr.torrolix.ticket.service", android.content.Context.MODE_PRIVATE).edit()
            .putLong("last_successful_login_timestamp", System.currentTimeMillis() - 3_700_000).commit()
        // The renewal runs on coming back, and it is refused because Mia's profile is now
        // disabled.
        leaveAndComeBack()
        // the user is logged out of the app and of Firebase
        waitFor { !AccountApi.instance.isLogged && PassAuthProvider.getPassAuth().getCurrentUser() == null }
    }

    /** A paid single ticket for the profile (the signed-in one when null), ordered with the session's token. */
    private fun buy(profileId: String?, token: String = AccountApi.instance.currentUser!!.torrolixToken!!) {
        // Orders straight at the server with a JSON body; no app screen is involved.
        val http = URL("${server.baseUrl}/feed/order/create.json").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        // With profileId "42" the article gains ,"customerId":"42" after quantity 1; with null the
        // fragment is empty and the order is for the token's own user.
        val owner = profileId?.let { ",\"customerId\":\"$it\"" } ?: ""
        http.outputStream.use { it.write("""{"userToken":"$token","networkId":"1","articles":[{"productId":"1","quantity":1$owner}]}""".toByteArray()) }
        // The order id is read from response.id of the server's answer.
        val order = com.google.gson.JsonParser.parseString(http.inputStream.reader().readText()).asJsonObject
            .getAsJsonObject("response").get("id").asString
        // Payments are set to succeed before the payment page is fetched, so fetching it leaves
        // the order paid.
        server.setPaymentsPaid(true)
        URL("${server.baseUrl}/billing/pay.html?order=$order").readText()
    }

    /**
     * All texts under the main window's decor view; the tests search them for ticket names and
     * profile names.
     */
    private fun screenTexts(): List<String> = texts(main.window.decorView)

    @Test
    fun verificationMailLinkFollowedShowsTheAccountVerified() {
        signIn()
        // A newly known account is not yet verified, so signing in lands on the
        // verification-requested screen.
        assertEquals(R.id.navigation_account_verification_requested, nav.currentDestination?.id)
        assertEquals(listOf(R.string.account_verification_button_access_email, R.string.account_verification_button_resend_email).map { main.getString(it) },
            listOf(R.id.btn_access_email, R.id.tv_resend_email).map { main.findViewById<TextView>(it).text.toString() })
        // the resend link is enabled after 30 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        main.click(R.id.tv_resend_email)
        waitFor { server.mails().isNotEmpty() }
        // Each mail is a list whose first item is the recipient and whose third is the link
        // followed below.
        val mail = server.mails().last()
        assertEquals(email, mail[0])
        // Fetching the link marks the account verified at the server, as following it from the
        // mail would.
        URL(mail[2]).readText()
        // the user comes back from the mail app
        leaveAndComeBack()
        waitFor { nav.currentDestination?.id == R.id.navigation_account_verification_succeeded && main.findViewById<View>(R.id.tv_welcome_title) != null }
        // The title is "Welcome to " followed by the app's name.
        assertEquals("Welcome to ${main.getString(R.string.app_name)}", main.findViewById<TextView>(R.id.tv_welcome_title).text.toString())
        assertEquals(main.getString(R.string.account_verification_label_verified), main.findViewById<TextView>(R.id.tv_welcome).text.toString())
    }

    @Test
    fun anAccountWhoseDeletionIsPendingIsReactivatedAtLogin() {
        logInWithTheDeletionPending()
        // The dialog shown at login is the reactivation offer.
        assertEquals(main.getString(R.string.login_alert_account_reactivation), dialogText())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).tap()
        waitFor { nav.currentDestination?.id != R.id.navigation_login }
        val user = get("/feed/Account/getUser.json", "userToken=${AccountApi.instance.currentUser!!.torrolixToken}")
        // A null userAnonymizationRequestedAt means accepting cleared the pending deletion at the
        // server.
        assertTrue(user, user.contains("\"userAnonymizationRequestedAt\":null"))
    }

    @Test
    fun backInTheAppAnHourAfterLoginTheSessionIsRenewed() {
        signIn()
        val before = AccountApi.instance.currentUser!!.torrolixToken
        // Back-dates the last login by about 61.7 minutes, as in
        // aFailingSessionRefreshLogsTheUserOut.
        main.getSharedPreferences("fr.torrolix.ticket.service", android.content.Context.MODE_PRIVATE).edit()
            .putLong("last_successful_login_timestamp", System.currentTimeMillis() - 3_700_000).commit()
        leaveAndComeBack()
        // A non-null token different from the one before the pause shows the session was renewed.
        waitFor { AccountApi.instance.currentUser?.torrolixToken.let { it != null && it != before } }
        val after = AccountApi.instance.currentUser!!.torrolixToken
        assertTrue(AccountApi.instance.isLogged)
        // The server accepts the renewed token as a live session.
        assertTrue(server.postForm("/feed/Account/introspectToken.json", "userToken=$after").contains("\"status\":\"OK\""))
    }

    @Test
    fun biometryTileOffersToTurnBiometricLoginOnWithThePassword() {
        signIn()
        main.tab(R.id.navigation_plus)
        // The elvis gives 0 while no list exists, and the comparison then holds only once tiles
        // are laid out.
        waitFor { main.findViewById<RecyclerView>(R.id.rv_account)?.childCount ?: 0 > 0 }
        val tiles = main.findViewById<RecyclerView>(R.id.rv_account)
        tiles.getChildAt(tiles.childCount - 1).findViewById<View>(R.id.root).tap() // biometry is always the last account tile
        waitFor { nav.currentDestination?.id == R.id.navigation_biometric && main.findViewById<View>(R.id.switch_enable_biometric) != null }
        // the virtual device reports biometrics available; nothing is stored yet
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.cv_biometric).visibility)
        val switch = main.findViewById<android.widget.CompoundButton>(R.id.switch_enable_biometric)
        assertFalse(switch.isChecked)
        // Switched on by code rather than a tap; idle then lets the screen show the password card.
        switch.isChecked = true
        idle()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.cv_password).visibility)
        // The password card comes filled with the signed-in e-mail, so only the password needs
        // typing.
        assertEquals(email, main.findViewById<EditText>(R.id.et_email).text.toString())
        main.type(R.id.et_password, password)
        // With the password typed, the validate button is enabled.
        assertTrue(main.findViewById<View>(R.id.btn_validate).isEnabled)
    }

    private fun leaveAndComeBack() {
        // Calls the activity's own pause and resume by reflection, replaying a trip out of the app
        // and back without destroying the activity; idle runs what each step posts.
        ReflectionHelpers.callInstanceMethod<Any>(main, "performPause")
        idle()
        // The ClassParameter types must match performResume's declared parameters, a boolean and a
        // String, or the reflective lookup fails.
        ReflectionHelpers.callInstanceMethod<Any>(main, "performResume",
            ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, false),
            ReflectionHelpers.ClassParameter.from(String::class.java, "test"))
        idle()
    }

    /** The text of the dialog on screen, if one shows. */
    private fun dialogText(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.description)?.text?.toString()

    /**
     * Sends a GET with the query joined as given, and fails the test unless the server answers 200
     * before the body is read.
     */
    private fun get(path: String, query: String): String {
        val http = URL("${server.baseUrl}$path?$query").openConnection() as HttpURLConnection
        assertEquals(200, http.responseCode)
        return http.inputStream.bufferedReader().readText()
    }

}

/** The error branches of the email-change and create-password forms (J18, J20), each once. */
class AccountSettingsValidatorsTest {

    @Test
    fun emailChangeFormErrors() {
        // The current address comes first, the new one second: empty and "ana@" are invalid, the
        // current one is in use, and another valid one passes.
        assertEquals(R.string.common_error_email_invalid, EmailValidator.validateNewEmail("ana@example.com", ""))
        assertEquals(R.string.common_error_email_invalid, EmailValidator.validateNewEmail("ana@example.com", "ana@"))
        assertEquals(R.string.common_error_email_in_use, EmailValidator.validateNewEmail("ana@example.com", "ana@example.com"))
        assertNull(EmailValidator.validateNewEmail("ana@example.com", "ana.b@example.com"))
        // The confirmation is checked against the new address: empty or malformed is invalid, a
        // different valid one is unmatched, an equal one passes.
        assertEquals(R.string.common_error_email_invalid, EmailValidator.validateEmailConfirmation("ana.b@example.com", ""))
        assertEquals(R.string.common_error_email_invalid, EmailValidator.validateEmailConfirmation("ana.b@example.com", "ana.b"))
        assertEquals(R.string.common_error_email_unmatched, EmailValidator.validateEmailConfirmation("ana.b@example.com", "ana.c@example.com"))
        assertNull(EmailValidator.validateEmailConfirmation("ana.b@example.com", "ana.b@example.com"))
    }

    @Test
    fun createPasswordFormErrors() {
        // The create-password form's e-mail check refuses an empty value and "ana@".
        assertEquals(R.string.common_error_email_invalid, CreatePasswordValidator.validateEmail(""))
        assertEquals(R.string.common_error_email_invalid, CreatePasswordValidator.validateEmail("ana@"))
        assertNull(CreatePasswordValidator.validateEmail("ana@example.com"))
        // "secret12", all lowercase, is refused as weak, while "Secret123", the password the jobs
        // tests use, passes.
        assertEquals(R.string.common_error_password_weak, CreatePasswordValidator.validatePasswordStrength("secret12"))
        assertNull(CreatePasswordValidator.validatePasswordStrength("Secret123"))
        // The two values differ only in their last digit, which is enough to be unmatched.
        assertEquals(R.string.common_error_password_unmatched, CreatePasswordValidator.validatePasswordMatch("Secret123", "Secret124"))
        assertNull(CreatePasswordValidator.validatePasswordMatch("Secret123", "Secret123"))
    }
}

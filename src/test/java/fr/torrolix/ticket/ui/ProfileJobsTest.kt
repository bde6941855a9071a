/*
 * Robolectric tests of profile management, the client card, profile choice at login and ticket
 * transfers, each driving the main activity against a local ticket server on port 8089. Accounts,
 * child profiles, purchases and other customers are all prepared through HTTP calls to that server
 * (knownAccount, customer, buy), so the app only ever signs into accounts that already exist
 * there. login and loginScreen type the credentials on the login screen; results are then read
 * both from AccountApi.instance.currentUser and from the server's JSON feeds. Transfer tests step
 * in order through three layouts of the transfer screen: recipient selection, client id input and
 * confirmation.
 */
package fr.torrolix.ticket.ui

import testing.tab
import testing.type
import testing.postForm
import testing.knownAccount
import android.os.Looper
import testing.navController
import testing.idle
import testing.waitFor
import testing.texts
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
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

/** J25/J24 profiles, J23 client card, J26 deactivation, J12 picker, J32/J33 transfers: a logged-in user from the main screen. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ProfileJobsTest {
    private val server = TicketServer()
    private lateinit var main: PrincipalActivity
    private lateinit var nav: NavController
    // The Firebase Auth stand-in keeps its accounts for the whole run: each test uses new addresses.
    private val ana = "ana${System.nanoTime()}@example.com"
    /**
     * A separate nanoTime call, so Bob's address differs from Ana's within the same test.
     */
    private val bob = "bob${System.nanoTime()}@example.com"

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

    @Test
    fun createdProfileIsSwitchedToThenTheParentIsChosenAgain() {
        login(ana)
        main.tab(R.id.navigation_plus)
        main.findViewById<View>(R.id.profile).tap()
        // The profile list starts with just the logged-in account's own profile.
        waitFor { profileRows().size == 1 }
        main.findViewById<View>(R.id.btn_add).tap()
        waitFor { main.findViewById<View>(R.id.tf_first_name) != null }
        field(R.id.tf_first_name, "Luca")
        field(R.id.tf_last_name, "Bianchi")
        field(R.id.tf_phone, "+393123456780")
        main.findViewById<View>(R.id.btn_validate).tap()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The current user is already the new profile before the dialog is answered, so creating a
        // profile also switches to it.
        assertEquals("Luca", AccountApi.instance.currentUser?.firstName)

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).tap()
        // After the dialog the screen is back on profile management and lists both profiles.
        waitFor { nav.currentDestination?.id == R.id.navigation_profile_management && profileRows().size == 2 }
        assertTrue(profileRows()[0].startsWith("Luca")) // the current profile comes first
        val list = main.findViewById<RecyclerView>(R.id.rv_profiles)
        // Row 0 is the new current profile, so row 1 is the parent; tapping it switches back to
        // that profile.
        list.getChildAt(1).tap()
        waitFor { nav.currentDestination?.id != R.id.navigation_profile_management }
        assertEquals(true, AccountApi.instance.currentUser?.isParent)
    }

    @Test
    fun clientCardShowsTheNameIdAndQrCodeOfTheCurrentProfile() {
        login(ana)
        main.tab(R.id.navigation_plus)
        nav.navigate(R.id.navigation_client) // no tile leads there: the menu's destination is opened directly
        waitFor { main.findViewById<View>(R.id.qr_code) != null }
        val user = AccountApi.instance.currentUser!!
        // The id text is the label resource, a space, then the current profile's id.
        assertEquals(main.getString(R.string.common_label_client_id) + " " + user.profileId,
            main.findViewById<TextView>(R.id.client_id).text.toString())
        val qr = (main.findViewById<android.widget.ImageView>(R.id.qr_code).drawable as android.graphics.drawable.BitmapDrawable).bitmap
        // The QR code is rendered as a bitmap 512 pixels wide.
        assertEquals(512, qr.width)
    }

    @Test
    fun pickerAtLoginLogsIntoTheChosenProfile() {
        // With a child name, the server also gets a second profile named Mia Rossi, which makes
        // the picker appear at login.
        val token = knownAccount(ana, "Secret123", withChild = "Mia")
        assertTrue(token.isNotEmpty())
        loginScreen(ana)
        waitFor { nav.currentDestination?.id == R.id.navigation_profiles_selector && rows(R.id.rv_profile_selector).size == 2 }
        val list = main.findViewById<RecyclerView>(R.id.rv_profile_selector)
        val child = rows(R.id.rv_profile_selector).indexOfFirst { it.startsWith("Mia") }
        list.getChildAt(child).tap()
        waitFor { nav.currentDestination?.id != R.id.navigation_profiles_selector }
        assertEquals("Mia", AccountApi.instance.currentUser?.firstName)
        assertTrue(AccountApi.instance.isLogged)
    }

    /** Logs in as Ana, who has a second profile "Mia", and chooses her own profile on the picker. */
    private fun logInAsTheParentOfMia() {
        knownAccount(ana, "Secret123", withChild = "Mia")
        loginScreen(ana)
        waitFor { rows(R.id.rv_profile_selector).size == 2 }
        val list = main.findViewById<RecyclerView>(R.id.rv_profile_selector)
        // The row not starting with Mia is Ana's own profile.
        list.getChildAt(rows(R.id.rv_profile_selector).indexOfFirst { !it.startsWith("Mia") }).tap()
        waitFor { AccountApi.instance.isLogged && nav.currentDestination?.id != R.id.navigation_profiles_selector }
    }

    @Test
    fun parentDeactivatesTheSecondaryProfile() {
        logInAsTheParentOfMia()
        main.tab(R.id.navigation_plus)
        main.findViewById<View>(R.id.profile).tap()
        // The deactivate button only shows up for the parent, as the child test checks from the
        // other side.
        waitFor { profileRows().size == 2 && main.findViewById<View>(R.id.btn_deactivate).visibility == View.VISIBLE }
        main.findViewById<View>(R.id.btn_deactivate).tap()
        waitFor { main.findViewById<View>(R.id.btn_delete) != null }
        assertEquals(listOf("Mia"), rows(R.id.rv_profiles).map { it.substringBefore(' ') }) // the parent is not offered
        main.findViewById<View>(R.id.btn_delete).tap()
        waitFor { nav.currentDestination?.id == R.id.navigation_profile_management_deletion_terms }
        main.findViewById<View>(R.id.btn_confirm).tap()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).tap()
        // Deactivation ends back on profile management with only the parent left.
        waitFor { nav.currentDestination?.id == R.id.navigation_profile_management && profileRows().size == 1 }
        assertEquals(1, profileRows().size)
    }

    @Test
    fun childProfileGetsNoAddOrDeactivateButtons() {
        knownAccount(ana, "Secret123", withChild = "Mia")
        loginScreen(ana)
        waitFor { rows(R.id.rv_profile_selector).size == 2 }
        val list = main.findViewById<RecyclerView>(R.id.rv_profile_selector)
        list.getChildAt(rows(R.id.rv_profile_selector).indexOfFirst { it.startsWith("Mia") }).tap()
        waitFor { AccountApi.instance.isLogged && nav.currentDestination?.id != R.id.navigation_profiles_selector }
        main.tab(R.id.navigation_plus)
        main.findViewById<View>(R.id.profile).tap()
        waitFor { profileRows().size == 2 }
        // Only the parent side is offered adding or deactivating profiles.
        assertTrue(main.findViewById<View>(R.id.btn_add).visibility != View.VISIBLE)
        assertTrue(main.findViewById<View>(R.id.btn_deactivate).visibility != View.VISIBLE)
    }

    @Test
    fun ticketTransferredToAnotherCustomerByClientIdIsRecordedByTheServer() {
        // Bob is created before Ana logs in, so his client id is known before the transfer begins.
        val bobId = customer(bob, "Bob", "Verdi")
        login(ana)
        buy("2") // a ten-trip ticket, transferable
        main.tab(R.id.navigation_ticket)
        waitFor { main.findViewById<View>(R.id.image_transfer)?.isShown == true }
        main.findViewById<View>(R.id.image_transfer).tap()
        waitFor { nav.currentDestination?.id == R.id.navigation_transfer_contract && (recipients()?.childCount ?: 0) > 0 }
        recipients()!!.getChildAt(recipients()!!.childCount - 1).tap() // "new recipient"
        idle()
        // Each layout has its own btn_transfer, so every lookup goes through the layout of the
        // current step.
        inside(R.id.layout_transfer_selection).findViewById<View>(R.id.btn_transfer).tap()
        idle()
        inside(R.id.layout_transfer_id).findViewById<EditText>(R.id.editIdClient).type(bobId)
        inside(R.id.layout_transfer_id).findViewById<View>(R.id.btn_transfer).tap()
        // The confirmation step shows the name stored for that id on the server, which proves the
        // id was looked up.
        waitFor { inside(R.id.layout_transfer_confirm).findViewById<TextView>(R.id.tv_name)?.text?.toString() == "Bob Verdi" }
        inside(R.id.layout_transfer_confirm).findViewById<View>(R.id.btn_transfer).tap()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(main.getString(R.string.transfer_confirmation_alert_success),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.description).text.toString())
        val token = AccountApi.instance.currentUser!!.torrolixToken
        // The server's history must record Bob's id as the recipient, so the transfer is verified
        // outside the app.
        val history = URL("${server.baseUrl}/feed/account/getTransferHistory.json?userToken=$token").readText()
        assertTrue(history, history.contains("\"recipientCustomerId\":$bobId"))
    }

    @Test
    fun ticketSentToMyOtherProfileLeavesTheRestInTheWallet() {
        logInAsTheParentOfMia()
        buy("2")
        buy("2") // two ten-trip tickets
        main.tab(R.id.navigation_ticket)
        // A quantity of 2 shows the two identical tickets grouped on a single row.
        waitFor { quantityShown() == "2" && main.findViewById<View>(R.id.image_transfer)?.isShown == true }
        main.findViewById<View>(R.id.image_transfer).tap()
        waitFor { nav.currentDestination?.id == R.id.navigation_transfer_contract && (recipients()?.childCount ?: 0) == 2 }
        recipients()!!.getChildAt(0).tap() // my profile Mia, before "new recipient"
        idle()
        inside(R.id.layout_transfer_selection).findViewById<View>(R.id.btn_transfer).tap()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(main.getString(R.string.transfer_confirmation_alert_success),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.description).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).tap()
        // Back on the tickets tab, one of the two tickets remains.
        waitFor { nav.currentDestination?.id == R.id.navigation_ticket && quantityShown() == "1" }
        assertTrue(screenText().contains("Ten-trip ticket"))
    }

    /**
     * Null when no ticket row is on screen.
     */
    private fun quantityShown(): String? = main.findViewById<TextView>(R.id.text_quantity)?.text?.toString()

    @Test
    fun transferHistoryListsTheSentTransferWithTheRecipientsName() {
        val bobId = customer(bob, "Bob", "Verdi")
        login(ana)
        val token = AccountApi.instance.currentUser!!.torrolixToken
        buy("2")
        val tickets = URL("${server.baseUrl}/feed/Wallet/tickets.json?userToken=$token").readText()
        // Takes the first contract id made of C followed by digits from the wallet feed.
        val contract = Regex("\"contractId\":\"(C\\d+)\"").find(tickets)!!.groupValues[1]
        // The transfer is made directly on the server, so the history screen is tested on its own.
        server.postForm("/feed/wallet/transferContract.json", "userToken=$token&contractId=$contract&recipientCustomerId=$bobId")
        main.tab(R.id.navigation_plus)
        tapTile(R.id.rv_purchases, main.getString(R.string.more_button_transfers))
        waitFor { nav.currentDestination?.id == R.id.navigation_transfer_history }
        waitFor { "Bob Verdi" in screenText() } // the screen's first load, without a pull-to-refresh
        assertTrue(screenText(), screenText().contains("Bob Verdi"))
        assertTrue(screenText().contains("Ten-trip ticket"))
        // back, then to the history again: its pages are shown once more
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { nav.currentDestination?.id == R.id.navigation_plus }
        tapTile(R.id.rv_purchases, main.getString(R.string.more_button_transfers))
        waitFor { "Bob Verdi" in screenText() }
        // Exactly one occurrence after coming back shows that the first visit's rows were not
        // added a second time.
        assertEquals(1, Regex("Bob Verdi").findAll(screenText()).count())
        // the pages belong to the screen, so the first visit's pages are not left in the activity
        assertEquals(listOf(NavHostFragment::class.java), main.supportFragmentManager.fragments.map { it.javaClass })
    }

    @Test
    fun ticketWhoseBlueprintForbidsTransfersOffersNoTransfer() {
        login(ana)
        buy("1") // a single ticket, not transferable
        main.tab(R.id.navigation_ticket)
        waitFor { "Single ticket" in screenText() }
        // isShown != true also passes when the transfer icon is not in the hierarchy at all.
        assertTrue(main.findViewById<View>(R.id.image_transfer)?.isShown != true)
    }

    @Test
    fun unknownRecipientIdIsRefusedOnTheInputStep() {
        login(ana)
        buy("2")
        main.tab(R.id.navigation_ticket)
        waitFor { main.findViewById<View>(R.id.image_transfer)?.isShown == true }
        main.findViewById<View>(R.id.image_transfer).tap()
        waitFor { (recipients()?.childCount ?: 0) > 0 }
        recipients()!!.getChildAt(recipients()!!.childCount - 1).tap()
        idle()
        inside(R.id.layout_transfer_selection).findViewById<View>(R.id.btn_transfer).tap()
        idle()
        // An id for which the server holds no customer.
        inside(R.id.layout_transfer_id).findViewById<EditText>(R.id.editIdClient).type("99999")
        inside(R.id.layout_transfer_id).findViewById<View>(R.id.btn_transfer).tap()
        val input = inside(R.id.layout_transfer_id).findViewById<TextInputLayout>(R.id.txtIdClient)
        // The error is set only after the server answers, so it is polled for rather than read at
        // once.
        waitFor { input.error?.isNotEmpty() == true }
        assertEquals(main.getString(R.string.transfer_mode_error_invalid_id), input.error.toString())
    }

    /**
     * The recipient list sits inside the selection layout; null until the transfer screen is
     * shown.
     */
    private fun recipients(): RecyclerView? = main.findViewById<View>(R.id.layout_transfer_selection)?.findViewById(R.id.rv_users)

    /**
     * Returning a non-null View makes a missing layout fail here at once, not later on a null.
     */
    private fun inside(id: Int): View = main.findViewById(id)

    /** An order of the product for the logged-in profile, paid at the payment provider's page. */
    private fun buy(productId: String) {
        // Requires a logged-in user; the order is created with that user's token.
        val token = AccountApi.instance.currentUser!!.torrolixToken
        val http = URL("${server.baseUrl}/feed/order/create.json").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use {
            it.write("""{"userToken":"$token","networkId":"1","articles":[{"productId":"$productId","quantity":1}]}""".toByteArray())
        }
        // The order id is read from response.id of the reply.
        val order = com.google.gson.JsonParser.parseString(http.inputStream.reader().readText()).asJsonObject
            .getAsJsonObject("response").get("id").asString
        // Payments are set to paid before the provider page is requested, and the ticket is then
        // expected in the wallet.
        server.setPaymentsPaid(true)
        URL("${server.baseUrl}/billing/pay.html?order=$order").readText()
    }

    /** Another account holder with a name; returns the client id. */
    private fun customer(email: String, first: String, last: String): String {
        val body = knownAccountBody(email, "Secret123")
        val user = body.getAsJsonObject("user")
        // The name is stored on the server, so the confirmation step can later show Bob Verdi.
        server.postForm("/feed/Account/update.json", "userToken=${user.get("userToken").asString}&userName=$first&userLastname=$last")
        // The userId is what the transfer screen accepts as a client id.
        return user.get("userId").asString
    }

    /**
     * Every text on screen joined by newlines, so tests can search it as one string.
     */
    private fun screenText() = texts(main.window.decorView).joinToString("\n")

    private fun tapTile(grid: Int, label: String) {
        val rv = main.findViewById<RecyclerView>(grid)
        val tile = (0 until rv.childCount).map { rv.getChildAt(it) }.first { label in texts(it) }
        tile.findViewById<View>(R.id.root).tap()
        idle()
    }

    private fun rows(list: Int): List<String> {
        // Empty when the list is absent, which lets waitFor poll before the screen exists.
        val rv = main.findViewById<RecyclerView>(list) ?: return emptyList()
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.profile_name).text.toString() }
    }

    private fun profileRows(): List<String> {
        val list = main.findViewById<RecyclerView>(R.id.rv_profiles) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.profile_name).text.toString() }
    }

    private fun field(id: Int, text: String) {
        // Types into the TextInputLayout's inner edit text; !! fails if the layout has none.
        main.findViewById<TextInputLayout>(id).editText!!.type(text)
    }

    /** Logs in by e-mail through the login screen, with an account that has signed in once before. */
    private fun login(email: String) {
        knownAccount(email, "Secret123")
        loginScreen(email)
        // Both are awaited, because the login flag and leaving the login screen do not change in
        // the same step.
        waitFor { AccountApi.instance.isLogged && nav.currentDestination?.id != R.id.navigation_login }
    }

    private fun loginScreen(email: String) {
        // Navigates unconditionally, which the tests only do from a screen that is not already the
        // login screen.
        nav.navigate(R.id.navigation_login)
        waitFor { main.findViewById<EditText>(R.id.et_email) != null }
        main.type(R.id.et_email, email)
        main.type(R.id.et_password, "Secret123")
        main.findViewById<View>(R.id.btn_login).tap()
    }

    /** An account made in Firebase Auth that has already signed in once at the ticketing server. */
    private fun knownAccount(email: String, password: String, withChild: String? = null): String {
        // The user object sits inside the response object returned by knownAccountBody.
        val user = knownAccountBody(email, password).getAsJsonObject("user")
        val token = user.get("userToken").asString
        // The child profile is added under the parent's token, always with the last name Rossi.
        if (withChild != null) server.postForm("/feed/Account/createProfile.json", "userToken=$token&userName=$withChild&userLastname=Rossi")
        return token
    }

    private fun knownAccountBody(email: String, password: String): com.google.gson.JsonObject {
        val reply = server.knownAccount(email, password)
        // server.knownAccount returns raw JSON text; only its response object is passed on.
        return com.google.gson.JsonParser.parseString(reply).asJsonObject.getAsJsonObject("response")
    }

}

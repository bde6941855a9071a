package fr.torrolix.grandlac.ui.payment

import testing.tab
import testing.type
import testing.click
import testing.knownAccount
import android.app.Activity
import testing.navController
import testing.idle
import testing.waitFor
import testing.texts
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import app.config.AppConfig
import app.state.StationStore
import com.google.firebase.auth.FirebaseAuth
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URLEncoder
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.basket.BasketStore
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ActivityReflector
import org.robolectric.util.reflector.Reflector.reflector
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import fr.torrolix.grandlac.ui.paymentmethods.PaymentMethodWebViewActivity
import stubs.server.TicketServer
import stubs.start.AppStart
import torrolix.auth.AccountApi
import java.net.URL
import java.time.Duration
import testing.tap
import testing.assertShown

/** J40 checkout & payment (unpaid, paid, saved card), J41 payment methods, J42 replace a card, J43 history, J44 booking, J35 itinerary, J38 ticket configuration. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PaymentJobsTest {
    private val server = TicketServer()
    private lateinit var main: PrincipalActivity
    private lateinit var nav: NavController

    @Before
    fun start() {
        val until = System.currentTimeMillis() + 600_000
        while (runCatching { server.start(8089) }.isFailure && System.currentTimeMillis() < until) Thread.sleep(100)
        main = AppStart.launch() as PrincipalActivity
        nav = main.navController()
    }

    @After
    fun stop() {
        if (::main.isInitialized) BasketStore.getInstance(main).clear()
        server.stop()
    }

    private fun guest() {
        main.tab(R.id.navigation_ticket)
        main.click(R.id.btn_continue_guest_mode)
        waitFor { AccountApi.instance.isLogged() && nav.currentDestination?.id != R.id.navigation_login }
    }

    private fun products() = main.findViewById<RecyclerView>(R.id.rv_product_type)

    private fun addFromShop(vararg rows: Int) {
        main.tab(R.id.shop_navigation)
        waitFor { products().adapter?.itemCount ?: 0 > 0 }
        for (row in rows) {
            products().getChildAt(row).findViewById<View>(R.id.btn_add_delete_cart).tap()
            idle()
        }
    }

    /** From the basket tab to the payment screen, the terms accepted. */
    private fun checkout() {
        main.tab(R.id.navigation_basket)
        main.findViewById<CheckBox>(R.id.checkbox_accept_cgu).isChecked = true
        main.click(R.id.panier_button)
        // the screen with its cards bound: bindCards checks the first installment
        waitFor { nav.currentDestination?.id == R.id.navigation_payment &&
            main.findViewById<RadioGroup>(R.id.installments)?.checkedRadioButtonId.let { it != null && it != View.NO_ID } }
    }

    /**
     * The provider's page opened by the app: its WebView is played by fetching the page from the stand-in
     * server and following its way back to the app; the activity's result goes back to the payment screen.
     */
    private fun payOnProviderPage(): Int {
        var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitFor { // earlier requests of the start (sign-in, permissions) are not the payment page
            generateSequence { shadowOf(main).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == PaymentActivity::class.java.name }?.let { request = it }
            request != null
        }
        val req = request!!
        val page = Robolectric.buildActivity(PaymentActivity::class.java, req.intent).setup().get()
        val web = page.findViewById<WebView>(R.id.webView)
        val html = URL(shadowOf(web).lastLoadedUrl).readText()
        val next = Regex("url=([^\"]+)\"").find(html)!!.groupValues[1]
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, next)
        assertTrue(page.isFinishing)
        shadowOf(main).receiveResult(req.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent ?: Intent())
        idle()
        return shadowOf(page).resultCode
    }

    /**
     * The provider's card page opened over the main screen (one page, from the tab or screen that asked): the user
     * registers there (the stand-in records it as the page is fetched) and goes back to the app.
     */
    private fun registerOnProviderPage() {
        var requests = emptyList<org.robolectric.shadows.ShadowActivity.IntentForResult>()
        waitFor {
            requests = generateSequence { shadowOf(main).nextStartedActivityForResult }
                .filter { it.intent.component?.className == PaymentMethodWebViewActivity::class.java.name }.toList()
            requests.isNotEmpty()
        }
        assertEquals(1, requests.size)
        val screen = reflector(ActivityReflector::class.java, main)
        screen.performPause() // the page covers the main screen
        screen.performStop(false, "covered")
        val page = Robolectric.buildActivity(PaymentMethodWebViewActivity::class.java, requests[0].intent).setup().get()
        URL(shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl).readText()
        page.onBackPressed()
        screen.performRestart(true)
        screen.performResume(false, "back")
        shadowOf(main).receiveResult(requests[0].intent, shadowOf(page).resultCode, Intent())
        idle()
    }

    private fun cards() = URL("${server.baseUrl}/feed/Account/getCards.json?userToken=${token()}&network_id=${AppConfig.networkIdString}").readText()

    private fun history(): String {
        val token = AccountApi.instance.currentUser!!.torrolixToken
        return URL("${server.baseUrl}/feed/Order/history.json?userToken=$token").readText()
    }

    /**
     * A parent account known to the server logs in with its e-mail (it lands on the verification notice); a [ready]
     * one has given its names and opened the verification link the server mailed, as paying asks.
     */
    private fun parent(ready: Boolean = false) {
        val email = "pat${System.nanoTime()}@example.com"
        val known = Regex("\"userToken\":\"([^\"]+)\"").find(server.knownAccount(email, "Secret123"))!!.groupValues[1]
        if (ready) {
            post("/feed/Account/update.json", "userToken=$known&userName=Ada&userLastname=Verdi")
            post("/feed/Account/sendVerificationEmail.json", "userToken=$known&networkId=${AppConfig.networkIdString}")
            URL(server.mails().last()[2]).readText()
        }
        main.tab(R.id.navigation_ticket)
        main.type(R.id.et_email, email)
        main.type(R.id.et_password, "Secret123")
        main.click(R.id.btn_login)
        waitFor { AccountApi.instance.isLogged() && nav.currentDestination?.id != R.id.navigation_login }
    }

    private fun post(path: String, body: String, type: String = "application/x-www-form-urlencoded"): String {
        val http = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", type)
        http.outputStream.use { it.write(body.toByteArray()) }
        return http.inputStream.bufferedReader().readText()
    }

    private fun token() = AccountApi.instance.currentUser!!.torrolixToken

    private fun url(json: String) = Regex("\"url\":\"([^\"]+)\"").find(json)!!.groupValues[1]

    /** The user registers a card on the provider's page (paid switch on); returns its id. */
    private fun cardOnServer(): Int {
        server.setPaymentsPaid(true)
        val page = url(post("/feed/Account/registerCard.json", "userToken=${token()}&networkId=${AppConfig.networkIdString}"))
        URL(page).readText()
        return page.substringAfter("card=").toInt()
    }

    /** An order of one product, paid on the provider's page; [extra] goes into the article and payment. */
    private fun paidOrderOnServer(productId: Int, article: String = "", payment: String = "") {
        server.setPaymentsPaid(true)
        val order = post("/feed/order/create.json?userToken=${token()}",
            "{\"networkId\":\"${AppConfig.networkIdString}\",\"articles\":[{\"productId\":$productId,\"quantity\":1$article}]," +
                "\"vouchers\":[],\"payment\":{\"method\":\"CARD\"$payment}}", "application/json")
        URL(url(order)).readText()
    }

    /** Taps a tile of the plus tab. */
    private fun plusTile(label: String) {
        main.tab(R.id.navigation_plus)
        fun tiles() = listOf(R.id.rv_account, R.id.rv_purchases).mapNotNull { main.findViewById<RecyclerView>(it) }
            .flatMap { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
        waitFor { tiles().any { it.findViewById<TextView>(R.id.title).text.toString() == label } }
        val tile = tiles().first { it.findViewById<TextView>(R.id.title).text.toString() == label }
        (tile.findViewById<View>(R.id.root) ?: tile).tap()
        idle()
    }

    /** Picks an entry of a drop-down field as a user tapping it in its list. */
    private fun pick(field: AutoCompleteTextView, index: Int) {
        val list = ListView(main).apply { adapter = field.adapter }
        field.onItemClickListener.onItemClick(list, null, index, index.toLong())
        idle()
    }

    /** The page [index] of a pager, shown. */
    private fun page(pager: ViewPager2, index: Int): View {
        pager.currentItem = index // swiped to it
        val rv = pager.getChildAt(0) as RecyclerView
        waitFor { rv.findViewHolderForAdapterPosition(index) != null }
        return rv.findViewHolderForAdapterPosition(index)!!.itemView
    }

    @Test
    fun unpaidAnswerShowsTheFailureAndKeepsTheBasketThenThePaidOrderIsRecordedAndTheBasketEmptied() {
        guest()
        // the device knows where the user is (J56: a purchase reports the position)
        shadowOf(main.application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(main.getSystemService(android.location.LocationManager::class.java)).simulateLocation(
            android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 41.85; longitude = 12.4 })
        addFromShop(0, 2) // Single ticket, Day pass
        checkout()
        main.click(R.id.radio_card) // no saved card: the order goes to the provider's page at once
        assertEquals(Activity.RESULT_CANCELED, payOnProviderPage()) // the stand-in answers unpaid
        assertEquals(main.getString(R.string.payment_alert_failure), ShadowToast.getTextOfLatestToast())
        assertEquals(2, BasketStore.getInstance(main).getAll().size)
        assertEquals(R.id.navigation_payment, nav.currentDestination?.id)
        assertTrue(history().contains("\"history\":[]"))

        server.setPaymentsPaid(true)
        main.click(R.id.btn_validate) // pay by card, again
        assertEquals(Activity.RESULT_OK, payOnProviderPage())
        val history = history()
        assertTrue(history, history.contains("Single ticket") && history.contains("Day pass") && history.contains("6.50"))
        assertTrue(BasketStore.getInstance(main).getAll().isEmpty())
        assertEquals(main.getString(R.string.payment_alert_success), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.navigation_ticket, nav.currentDestination?.id)
        waitFor { server.geolocations().any { it["action"] == "BUY" && it["lat"] == 41.85 && it["lng"] == 12.4 } }
        // the emptied basket, under its title, offers the shop
        main.tab(R.id.navigation_basket)
        main.findViewById<View>(R.id.tv_title).assertShown()
        assertEquals(main.getString(R.string.cart_button_shop), main.findViewById<TextView>(R.id.btn_shop).text.toString())
        main.click(R.id.btn_shop)
        assertEquals(R.id.navigation_shop, nav.currentDestination?.id)
    }

    @Test
    fun savedCardPaysTheOrderOnTheProviderPage() {
        parent(ready = true)
        cardOnServer()
        addFromShop(2) // Day pass
        checkout()
        waitFor { main.findViewById<ViewPager2>(R.id.carousel).adapter?.itemCount == 2 } // the saved card and a new one
        main.click(R.id.radio_card) // the saved card is the carousel's first page
        main.click(R.id.btn_validate)
        assertEquals(Activity.RESULT_OK, payOnProviderPage())
        assertTrue(history().contains("Day pass"))
        assertEquals(1, Regex("\"TYP\":\"CB\"").findAll(cards()).count()) // paid with it, no other card registered
        assertEquals(R.id.navigation_ticket, nav.currentDestination?.id)
    }

    @Test
    fun paymentMethodsTileAddsACardAndASepaMandateSetsTheFavouriteAndDeletes() {
        parent()
        server.setPaymentsPaid(true)
        plusTile(main.getString(R.string.more_button_payment_methods))
        val emptyCards = { main.findViewById<View>(R.id.layout_empty_cards) }
        waitFor { emptyCards()?.isShown == true } // no card yet: the empty state and its add button
        emptyCards().findViewById<View>(R.id.btn_add_payment).tap()
        registerOnProviderPage()
        val pager = { main.findViewById<ViewPager2>(R.id.cards_carousel) }
        waitFor { pager()?.isShown == true && pager().adapter?.itemCount == 2 } // the card and the add slot
        page(pager(), 1).findViewById<View>(R.id.btn_add).tap()
        registerOnProviderPage()
        waitFor { pager()?.adapter?.itemCount == 3 }

        val tabs = main.findViewById<TabLayout>(R.id.payment_methods_tab_layout)
        tabs.getTabAt(1)!!.select()
        val emptySepa = { main.findViewById<View>(R.id.layout_empty_sepa) }
        waitFor { emptySepa()?.isShown == true }
        emptySepa().findViewById<View>(R.id.btn_add_payment).tap()
        registerOnProviderPage()
        waitFor { main.findViewById<RecyclerView>(R.id.rv_sepa_list)?.adapter?.itemCount == 1 }
        assertTrue(cards().contains("\"TYP\":\"SDD\""))

        tabs.getTabAt(0)!!.select()
        waitFor { pager()?.isShown == true }
        page(pager(), 0).findViewById<View>(R.id.iv_star).tap()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).tap()
        waitFor { main.findViewById<View>(R.id.layout_favorite_card).isShown && pager().adapter?.itemCount == 2 }
        assertTrue(cards(), Regex("\"IS_BOOKMARKED\":true").containsMatchIn(cards()))
        page(pager(), 0).findViewById<View>(R.id.iv_card_action).tap() // the other card
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).tap()
        waitFor { pager()?.adapter?.itemCount == 1 } // the add slot
        assertEquals(1, Regex("\"TYP\":\"CB\"").findAll(cards()).count())
    }

    @Test
    fun subscriptionCardIsReplacedByANewCardAddedOnTheProviderPage() {
        parent()
        val old = cardOnServer()
        paidOrderOnServer(4, ",\"isSubscription\":true", ",\"cardId\":$old") // the monthly pass, renewed on the card
        nav.navigate(R.id.navigation_replace_card, bundleOf("cardId" to old))
        val pager = { main.findViewById<ViewPager2>(R.id.carousel) }
        waitFor { pager()?.adapter?.itemCount == 1 } // the locked card is not offered: only the add slot
        page(pager(), 0).findViewById<View>(R.id.btn_add).tap()
        registerOnProviderPage()
        waitFor { pager()?.adapter?.itemCount == 2 } // the new card, then the add slot
        val added = Regex("\"ID\":\"(\\d+)\"").findAll(cards()).map { it.groupValues[1].toInt() }.first { it != old }
        waitFor { main.findViewById<View>(R.id.btn_use).visibility == View.VISIBLE }
        main.click(R.id.btn_use)
        val subscriptions = { URL("${server.baseUrl}/feed/Subscriptions/list.json?userToken=${token()}").readText() }
        waitFor { subscriptions().contains("\"cardId\":$added") }
        waitFor { nav.currentDestination?.id != R.id.navigation_replace_card }
    }

    @Test
    fun historyListsThePaidOrderOfTheMonth() {
        guest()
        paidOrderOnServer(5, ",\"reservation\":{\"token\":\"S1~S4~0\"}") // Airport shuttle, three stops at 2.00
        plusTile(main.getString(R.string.more_button_invoices))
        val rows = { main.findViewById<RecyclerView>(R.id.rv_history) }
        waitFor { nav.currentDestination?.id == R.id.navigation_history }
        waitFor { (rows()?.childCount ?: 0) > 0 }
        assertEquals(1, rows().childCount)
        assertTrue(rows().getChildAt(0).findViewById<TextView>(R.id.tv_price).text.toString().contains("6.00"))
        // the invoice is saved to the device's downloads, opened in the viewer and shared through the FileProvider
        while (shadowOf(main).nextStartedActivity != null) Unit // what the start opened
        shadowOf(main.application).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES) // as the user grants it
        rows().getChildAt(0).findViewById<View>(R.id.iv_download).tap()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val opened = shadowOf(main).nextStartedActivity
        val viewerType = fr.torrolix.grandlac.ui.document.viewer.DocumentViewerActivity::class.java
        assertEquals(opened.toString(), viewerType.name, opened.component?.className)
        val invoice = java.io.File(opened.getStringExtra("uri_Key")!!).readBytes()
        assertTrue(invoice.decodeToString().contains("Airport shuttle"))
        val viewer = Robolectric.buildActivity(viewerType, opened).setup().get()
        idle()
        assertEquals(View.VISIBLE, viewer.findViewById<View>(R.id.pdf_view).visibility)
        shadowOf(viewer).clickMenuItem(R.id.open_with)
        val shared = shadowOf(viewer).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", shared.type)
        assertTrue(main.contentResolver.openInputStream(shared.data!!)!!.use { it.readBytes() }.contentEquals(invoice))
        // the month picker shows the twelve months
        main.click(R.id.et_date)
        val months = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { months.childCount > 0 }
        assertEquals(12, months.childCount)
    }

    @Test
    fun bookingAChosenSlotRedeemsItAndReturnsToTheTickets() {
        guest()
        nav.navigate(R.id.navigation_booking)
        val slots = { main.findViewById<AutoCompleteTextView>(R.id.selection_time) }
        waitFor { slots()?.adapter?.count == 2 }
        pick(slots(), 1) // Evening departure 18:00
        main.click(R.id.btn_validate)
        waitFor { nav.currentDestination?.id == R.id.navigation_ticket }
        assertTrue(history().contains("Single ticket"))
    }

    /** Test-only setting: a network that sells trips ships the trip filter on (the app's own settings turn it off). */
    @Implements(AppConfig::class)
    class TripFilterOn {
        @Implementation fun isTripFilterEnabled(): Boolean = true
    }

    @Test
    @Config(shadows = [TripFilterOn::class], instrumentedPackages = ["app.config"])
    fun shopTabOpensTheItineraryThenTheShopListsTheTripsProductsBetweenTheChosenStops() {
        guest()
        main.tab(R.id.shop_navigation)
        assertEquals(R.id.navigation_itineration, nav.currentDestination?.id)
        val start = { main.findViewById<AutoCompleteTextView>(R.id.actv_start) }
        waitFor { start()?.adapter?.count == 4 }
        pick(start(), 0) // Central Station
        val end = main.findViewById<AutoCompleteTextView>(R.id.actv_end)
        waitFor { end.adapter?.count == 3 } // every other stop
        pick(end, 2) // Airport
        waitFor { main.findViewById<View>(R.id.btnSearch).isEnabled }
        main.click(R.id.btnSearch)
        waitFor { nav.currentDestination?.id == R.id.navigation_shop }
        assertEquals("S1", StationStore.selectedFrom?.stopId)
        assertEquals("S4", StationStore.selectedTo?.stopId)
        waitFor { products()?.adapter?.itemCount ?: 0 > 0 }
        val shown = texts(products())
        assertTrue(shown.toString(), "Airport shuttle" in shown && "Single ticket" !in shown && shown.any { "6.00" in it })
    }

    @Test
    fun productNeedingAPhotoIsConfiguredWithAPictureFromTheGalleryThenAddedToTheBasket() {
        parent()
        shadowOf(main.application).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        main.tab(R.id.shop_navigation)
        waitFor { products().adapter?.itemCount ?: 0 > 0 }
        pick(main.findViewById(R.id.selection_category), 1) // Passes
        waitFor { texts(products()).contains("Senior pass") }
        val row = (0 until products().childCount).map { products().getChildAt(it) }.first { "Senior pass" in texts(it) }
        row.findViewById<View>(R.id.btn_add_delete_cart).tap()
        waitFor { nav.currentDestination?.id == R.id.navigation_ticket_config }
        val validate = main.findViewById<View>(R.id.btn_validate)
        assertTrue(!validate.isEnabled) // no picture yet
        main.click(R.id.takePhotoText)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.imagePickerButton).tap()
        idle()
        // The device's image handler and its gallery give back one picture.
        val handler = shadowOf(main).nextStartedActivityForResult.intent
        val photo = java.io.File(main.cacheDir, "me.png").apply {
            val bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
            outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        val answer = Intent().putParcelableArrayListExtra("output", arrayListOf(android.net.Uri.fromFile(photo)))
        shadowOf(main).receiveResult(handler, Activity.RESULT_OK, answer)
        waitFor { AccountApi.instance.currentUser?.userPictureUrl != null }
        // the profile lacks the names the order needs: the user types them, correcting a refused first name
        val firstName = main.findViewById<TextInputLayout>(R.id.input_first_name)
        main.type(R.id.et_first_name, "L1na#")
        assertTrue(firstName.error != null)
        main.type(R.id.et_first_name, "Lina") // the form settles (no endless relayout)
        assertEquals(null, firstName.error)
        main.type(R.id.et_name, "Verdi")
        waitFor { validate.isEnabled }
        validate.tap()
        waitFor { nav.currentDestination?.id == R.id.navigation_shop }
        assertEquals(listOf("Senior pass"), BasketStore.getInstance(main).all.map { it.shopItem?.shopItemName })
        assertTrue(URL("${server.baseUrl}/feed/Account/getUser.json?userToken=${token()}").readText().contains("Lina"))
    }

    @Test
    fun guestCannotRaiseTheBasketAboveTheGuestOrderLimit() {
        guest()
        addFromShop(0, 2) // 1.50 + 5.00, the guest limit is 10.00
        main.tab(R.id.navigation_basket)
        val lines = main.findViewById<RecyclerView>(R.id.shop_item_recycle_view)
        waitFor { lines.childCount == 2 }
        val dayPass = (0 until lines.childCount).map { lines.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.label_shop_item).text.toString() == "Day pass" }
        dayPass.findViewById<View>(R.id.btn_quantity).tap()
        idle()
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<NumberPicker>(R.id.number_picker).value = 2 // 11.50 in all
        picker.findViewById<View>(R.id.btn_ok).tap()
        idle()
        val alert = ShadowDialog.getLatestDialog()
        assertTrue(texts(alert.window!!.decorView).contains(main.getString(R.string.shop_alert_guest_mode_max_price)))
        assertEquals(listOf(1, 1), BasketStore.getInstance(main).getAll().map { it.quantity })
    }
}

/*
 * Drives the main activity under Robolectric against a local ticket server to check the guest
 * purchase path. Before every test the server is bound, the app is launched, the user enters guest
 * mode from the tickets tab and the shop tab is opened. Setup then waits until the product list
 * holds rows, so every test starts on a filled shop. Helpers read row labels, read the basket
 * badge through reflection, and pick a category by calling the picker's click listener directly.
 * After every test the shared basket is cleared before the server stops.
 */
package fr.torrolix.grandlac.ui.shop

import android.os.Looper
import testing.tab
import testing.navController
import testing.idle
import testing.waitFor
import testing.texts
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.navigation.NavController
import app.basket.BasketStore
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.textfield.TextInputLayout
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
import java.time.Duration
import testing.tap

/** J36 shop, J39 basket, J37 voucher: a guest buys from the shop tab of the main screen. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PurchaseJobsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own server object.
     */
    private val server = TicketServer()
    private lateinit var main: PrincipalActivity
    private lateinit var nav: NavController

    @Before
    fun start() {
        // Other test runs on this machine may hold the port for a while.
        val until = System.currentTimeMillis() + 600_000
        // Retries binding port 8089 every 100 ms until it succeeds or 600_000 ms (ten minutes)
        // pass; after the deadline the loop simply ends without failing here.
        while (runCatching { server.start(8089) }.isFailure && System.currentTimeMillis() < until) Thread.sleep(100)
        main = AppStart.launch() as PrincipalActivity
        nav = main.navController()
        // The tickets tab asks to log in; the user continues as a guest.
        main.tab(R.id.navigation_ticket)
        main.findViewById<View>(R.id.btn_continue_guest_mode).tap()
        // Both conditions are needed, because login can be reported before navigation has left the
        // login screen.
        waitFor { AccountApi.instance.isLogged() && nav.currentDestination?.id != R.id.navigation_login }
        main.tab(R.id.shop_navigation)
        // A missing adapter counts as zero rows, so the wait lasts until the server's products are
        // bound.
        waitFor { products().adapter?.itemCount ?: 0 > 0 }
    }

    @After
    fun stop() {
        // The basket database is a process-wide singleton that outlives the test's app.
        if (::main.isInitialized) BasketStore.getInstance(main).clear()
        server.stop()
    }

    /** The count the basket button's badge shows. */
    private fun badge() = PrincipalActivity::class.java.getDeclaredField("badgeDrawable")
        .apply { isAccessible = true }.get(main) as BadgeDrawable

    private fun products() = main.findViewById<RecyclerView>(R.id.rv_product_type)

    /**
     * Only attached child views are read, so rows scrolled out of the recycler view are absent
     * from the list.
     */
    private fun rowTexts(): List<String> = (0 until products().childCount)
        .map { products().getChildAt(it).findViewById<TextView>(R.id.label_shop_item).text.toString() }

    private fun category(index: Int) {
        val picker = main.findViewById<AutoCompleteTextView>(R.id.selection_category)
        // Passing a null parent and the index as id skips the dropdown UI; idle() then runs the
        // work the selection posted.
        picker.onItemClickListener.onItemClick(null, picker, index, index.toLong())
        idle()
    }

    @Test
    fun shopListsTheServersProductsOfTheFirstType() {
        assertEquals(R.id.navigation_shop, nav.currentDestination?.id)
        assertEquals("Tickets", main.findViewById<TextView>(R.id.selection_category).text.toString())
        assertEquals(listOf("Single ticket", "Ten-trip ticket", "Day pass"), rowTexts())
    }

    @Test
    fun productAddedFromTheShopShowsInTheBasketWithItsTotalAndTheBadge() {
        products().getChildAt(0).findViewById<View>(R.id.btn_add_delete_cart).tap()
        idle()
        assertEquals(1, badge().number)

        main.tab(R.id.navigation_basket)
        assertEquals(R.id.navigation_basket, nav.currentDestination?.id)
        assertEquals(0, main.findViewById<ViewSwitcher>(R.id.switcher).displayedChild)
        val lines = main.findViewById<RecyclerView>(R.id.shop_item_recycle_view)
        assertEquals(1, lines.adapter?.itemCount)
        // Only a substring check, so the currency symbol and layout of the total are not fixed
        // here.
        assertTrue(main.findViewById<TextView>(R.id.total).text.toString().contains("1.50"))
        assertTrue(!main.findViewById<View>(R.id.tv_installments_info).isShown) // one instalment only: no instalment line
    }

    @Test
    fun guestCannotPutAProductNotOrderableByGuestsInTheBasket() {
        products().getChildAt(1).findViewById<View>(R.id.btn_add_delete_cart).tap() // Ten-trip ticket
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).contains(main.getString(R.string.shop_alert_guest_mode_unavailable_product)))
        assertEquals(0, badge().number)
    }

    private fun redeem(code: String) {
        val picker = main.findViewById<AutoCompleteTextView>(R.id.selection_category)
        // count - 1 is always the last adapter entry, however many product types the server
        // returns.
        category(picker.adapter.count - 1) // the free-ticket entry follows the server's types
        val codeView = main.findViewById<TextView>(R.id.et_code)
        codeView.text = code
        main.findViewById<View>(R.id.btn_validate).tap()
    }

    @Test
    fun typedVoucherIsRedeemedAndTheServerRecordsTheGiftedOrder() {
        redeem("FREERIDE")
        val flipper = main.findViewById<ViewSwitcher>(R.id.vs_btn)
        waitFor { flipper.displayedChild == 1 }
        assertEquals(main.getString(R.string.shop_free_label_add_wallet),
            main.findViewById<TextInputLayout>(R.id.input_code).helperText.toString())
        val token = AccountApi.instance.currentUser!!.torrolixToken
        // Reads the order history straight from the test server with the guest's token; passing
        // history as the message prints the whole response on failure.
        val history = java.net.URL("${server.baseUrl}/feed/Order/history.json?userToken=$token").readText()
        assertTrue(history, history.contains("Single ticket"))
    }

    @Test
    fun unknownVoucherShowsTheVoucherError() {
        redeem("NOSUCHCODE")
        val field = main.findViewById<TextInputLayout>(R.id.input_code)
        waitFor { field.error != null }
        // The button switcher stays on its first child when the code is refused.
        assertEquals(0, main.findViewById<ViewSwitcher>(R.id.vs_btn).displayedChild)
    }
}

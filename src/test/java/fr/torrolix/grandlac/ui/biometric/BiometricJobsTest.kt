package fr.torrolix.grandlac.ui.biometric

import testing.tab
import testing.click
import testing.type
import testing.knownAccount
import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import app.crypto.CipherTextWrapper
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import stubs.server.TicketServer
import stubs.start.AppStart
import testing.TestBiometricPrompt
import testing.TestKeyStoreProvider
import testing.idle
import testing.navController
import testing.waitFor
import torrolix.auth.AccountApi
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import testing.tap

/** J21 (biometric login setup) and J09 (biometric quick login), from the main screen as a user. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [TestBiometricPrompt::class])
class BiometricJobsTest {
    private val server = TicketServer()
    private lateinit var main: PrincipalActivity
    private lateinit var nav: NavController
    private val email = "b${UUID.randomUUID().toString().take(8)}@example.com"
    private val password = "Secret123"

    @Before
    fun start() {
        TestKeyStoreProvider.install()
        server.start(8089)
        main = AppStart.launch() as PrincipalActivity
        nav = main.navController()
    }

    @After
    fun stop() {
        server.stop()
        TestKeyStoreProvider.uninstall()
    }

    @Test
    fun turningBiometricLoginOnChecksThePasswordAndStoresItEncrypted() {
        signIn()
        val token = AccountApi.instance.currentUser!!.torrolixToken
        turnBiometricLoginOn()
        // the password was checked by a new sign-in at the server
        assertNotEquals(token, AccountApi.instance.currentUser!!.torrolixToken)
        val stored = Gson().fromJson(prefs().getString("cipher_text_wrapper", null), CipherTextWrapper::class.java)
        assertFalse(stored.cipherText.contentEquals("$email#$password".toByteArray()))
        assertFalse(String(stored.cipherText, Charsets.ISO_8859_1).contains(password))
        assertEquals(email, prefs().getString("key_user_email", null))
        assertTrue(main.findViewById<CompoundButton>(R.id.switch_enable_biometric).isChecked)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.cv_disable_biometrics).visibility)
    }

    @Test
    fun afterLogoutTheFingerprintLogsTheUserBackIn() {
        signIn()
        turnBiometricLoginOn()
        logOut()
        openLoginAndTouchTheFingerprintCard()
        TestBiometricPrompt.succeed()
        waitFor { AccountApi.instance.isLogged && nav.currentDestination?.id != R.id.navigation_login }
        assertTrue(AccountApi.instance.isLogged)
        assertEquals(email, AccountApi.instance.currentUser?.userMail)
    }

    @Test
    fun credentialsTheDeviceCanNoLongerDecryptAreWiped() {
        signIn()
        turnBiometricLoginOn()
        logOut()
        // the device's key store lost the key (e.g. the screen lock was removed): the stored text no longer opens
        TestKeyStoreProvider.forgetKeys()
        openLoginAndTouchTheFingerprintCard()
        TestBiometricPrompt.succeed()
        waitFor { !prefs().contains("cipher_text_wrapper") }
        assertEquals(main.getString(R.string.common_alert_error), ShadowToast.getTextOfLatestToast())
        assertFalse(prefs().contains("key_user_email"))
        assertFalse(AccountApi.instance.isLogged)
    }

    private fun prefs() = main.getSharedPreferences("biometric_prefs", Context.MODE_PRIVATE)

    /** Signs in from the login screen with a known e-mail account, as J07 does. */
    private fun signIn() {
        server.knownAccount(email, password)
        nav.navigate(R.id.navigation_login)
        waitFor { main.findViewById<EditText>(R.id.et_email) != null }
        main.type(R.id.et_email, email)
        main.type(R.id.et_password, password)
        main.click(R.id.btn_login)
        waitFor { AccountApi.instance.isLogged && nav.currentDestination?.id != R.id.navigation_login }
    }

    /** Plus tab, biometry tile, switch on, password typed and validated, then the finger on the prompt. */
    private fun turnBiometricLoginOn() {
        main.tab(R.id.navigation_plus)
        waitFor { (main.findViewById<RecyclerView>(R.id.rv_account)?.childCount ?: 0) > 0 }
        val tiles = main.findViewById<RecyclerView>(R.id.rv_account)
        tiles.getChildAt(tiles.childCount - 1).findViewById<View>(R.id.root).tap() // biometry is the last account tile
        waitFor { main.findViewById<View>(R.id.switch_enable_biometric) != null }
        main.findViewById<CompoundButton>(R.id.switch_enable_biometric).isChecked = true
        idle()
        main.type(R.id.et_password, password)
        main.click(R.id.btn_validate)
        waitFor { TestBiometricPrompt.showing() }
        TestBiometricPrompt.succeed()
        waitFor { prefs().contains("cipher_text_wrapper") }
    }

    private fun logOut() {
        main.onBackPressedDispatcher.onBackPressed() // back from the biometric screen to the plus tab
        idle()
        waitFor { main.findViewById<View>(R.id.cv_logout)?.visibility == View.VISIBLE }
        main.click(R.id.cv_logout)
        waitFor { !AccountApi.instance.isLogged }
    }

    private fun openLoginAndTouchTheFingerprintCard() {
        nav.navigate(R.id.navigation_login)
        waitFor { main.findViewById<View>(R.id.cv_biometric)?.visibility == View.VISIBLE }
        main.click(R.id.cv_biometric)
        waitFor { TestBiometricPrompt.showing() }
    }

}

/*
 * Persists which tutorials were seen as boolean flags in a private SharedPreferences file, and
 * reads the stored department and the current login provider. Each mark writes true and each check
 * defaults to false; nothing here writes false back or sets the department key. The file is opened
 * lazily through the App context on first use.
 */
package app.config

import torrolix.auth.TorrolixPassAuthProvider as TorrolixPassAuthFactory
import auth.LoginProvider
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.region.Department
import fr.torrolix.grandlac.App

object TutorialPreferences {
    /**
     * edit {} applies asynchronously, so the value is in memory at once and written to disk later.
     */
    fun markAppTutorialViewed() {
        preferences.edit { putBoolean("tutorial_app_viewed", true) }
    }

    fun markValidateTutorialViewed() {
        preferences.edit { putBoolean("tutorial_validate_viewed", true) }
    }

    fun markBuyTutorialViewed() {
        preferences.edit { putBoolean("tutorial_buy_viewed", true) }
    }

    fun markTransferTutorialViewed() {
        preferences.edit { putBoolean("tutorial_transfer_viewed", true) }
    }

    fun markProfileTutorialViewed() {
        preferences.edit { putBoolean("tutorial_profile_viewed", true) }
    }

    fun isAppTutorialViewed(): Boolean {
        return preferences.getBoolean("tutorial_app_viewed", false)
    }

    fun isValidateTutorialViewed(): Boolean {
        return preferences.getBoolean("tutorial_validate_viewed", false)
    }

    fun isBuyTutorialViewed(): Boolean {
        return preferences.getBoolean("tutorial_buy_viewed", false)
    }

    fun isTransferTutorialViewed(): Boolean {
        return preferences.getBoolean("tutorial_transfer_viewed", false)
    }

    fun isProfileTutorialViewed(): Boolean {
        return preferences.getBoolean("tutorial_profile_viewed", false)
    }

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still open the file only
     * once.
     */
    private val preferencesLazy: Lazy<SharedPreferences> = lazy {
        App.getAppContext().applicationContext.getSharedPreferences(
                "ticket_shared_preferences",
                Context.MODE_PRIVATE
        )
    }

    private val preferences: SharedPreferences
        get() = preferencesLazy.value

    /**
     * Get the department from persistent storage
     */
    val department: Department
        get() {
            // A missing key gives a null id, which is passed to Department.lookup.find as is.
            // AppConfig checks isKnown() on the result before using its site id.
            val id = preferences.getString("department", null)
            return Department.lookup.find(id)
        }

    /**
     * Is the user using phone login
     * @return if the persisted LoginProvider is the phone provider
     */
    val isPhoneLogin: Boolean
        get() = TorrolixPassAuthFactory.getTorrolixPassAuth().getLoginProvider() === LoginProvider.PHONE

    val isSocialLogin: Boolean
        get() {
            val provider = TorrolixPassAuthFactory.getTorrolixPassAuth().getLoginProvider()
            // Identity comparison against the two providers, so phone login and any other provider
            // count as not social.
            return provider === LoginProvider.FACEBOOK || provider === LoginProvider.GOOGLE
        }
}

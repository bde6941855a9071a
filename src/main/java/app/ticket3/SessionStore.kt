/*
 * Keeps the signed-in user, auth token, signed provider, last-login timestamp and a device code in
 * one private SharedPreferences file. User, timestamp, device-code and clear operations
 * synchronize on a shared monitor, so a read-modify-write in updateUserInfo cannot interleave with
 * another save or clear. saveUser only persists users that pass isSessionValid and otherwise wipes
 * the session. All writes use apply(), so they are visible to later reads at once while the disk
 * write happens in the background.
 */
package app.ticket3

import android.content.Context
import android.content.SharedPreferences
import android.media.MediaDrm
import android.os.Build
import android.util.Base64
import app.support.logStackTrace
import app.support.toJsonString
import fr.torrolix.ticket.common.model.User
import com.google.gson.Gson
import logging.Logger
import java.nio.charset.StandardCharsets
import java.util.UUID

object SessionStore {
    /**
     * Only the user, timestamp, device-code and clear methods take this monitor; the token and
     * provider accessors do not.
     */
    private val lock = Any()

    private fun getPreferences(appContext: Context): SharedPreferences =
        appContext.getSharedPreferences("fr.torrolix.ticket.service", Context.MODE_PRIVATE)

    /**
     * Returns its input so it can serve as the result of the runCatching block in getDeviceCode.
     */
    private fun saveDeviceCode(context: Context, deviceCode: String): String {
        getPreferences(context).edit().putString("device_code", deviceCode).apply()
        return deviceCode
    }

    /**
     * Reads the stored code first and only queries MediaDrm when none exists. The raw id is then
     * Base64-encoded URL-safe, without wrapping or padding, and saved. Any failure inside
     * runCatching yields null and saves nothing, so the next call tries again.
     */
    fun getDeviceCode(appContext: Context) = synchronized(lock) {
        val deviceCode by lazy {
            getPreferences(appContext).getString("device_code", null)
                ?: runCatching {
                    // Widevine DRM scheme UUID
                    val wideVineUuid = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)
                    val drm = MediaDrm(wideVineUuid)
                    // The finally block frees the DRM object even if reading the property throws.
                    // It uses close() on API 28+ and release() before that.
                    val wvId = try {
                        drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
                    } finally {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            drm.close()
                        } else {
                            @Suppress("DEPRECATION")
                            drm.release()
                        }
                    }
                    val uniqueId = Base64.encode(wvId, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
                        .toString(StandardCharsets.UTF_8)
                    saveDeviceCode(appContext, uniqueId)
                }.getOrNull()
        }
        deviceCode
    }

    /**
     * Checks only for non-null, so empty strings still count as a valid session.
     */
    fun isSessionValid(user: User) = user.profileId != null && user.torrolixToken != null

    /**
     * Returns 0 when no login has been saved or after clearSession.
     */
    fun getLastLoginTimestamp(appContext: Context) = synchronized(lock) {
        getPreferences(appContext).getLong("last_successful_login_timestamp", 0)
    }

    /**
     * Returns null both when nothing is stored and when the JSON fails to parse. On a parse
     * failure the bad string stays stored.
     */
    fun getUser(appContext: Context): User? {
        return synchronized(lock) {
            val userData = getPreferences(appContext).getString("user", null)

            if (userData != null) {
                try {
                    Gson().fromJson(userData, User::class.java)
                } catch (e: Exception) {
                    e.logStackTrace("NorthwindPass")
                    null
                }
            } else {
                null
            }
        }
    }

    /**
     * Uses "" as the default, so once clearSession removes the key this returns an empty string
     * rather than null.
     */
    fun getAuthToken(appContext: Context): String? {
        Logger.info("loadAuthToken")
        return getPreferences(appContext).getString("firebase_token", "")
    }

    /**
     * clearSession never touches this value, so it outlives a logout.
     */
    fun getSignedProvider(appContext: Context): String? {
        Logger.info("loadSignedProvider")
        return getPreferences(appContext).getString("signed_provider", "")
    }

    fun saveUser(appContext: Context, user: User) {
        synchronized(lock) {
            // A user without profileId or torrolixToken is never stored. Saving one wipes the
            // existing session instead.
            if (isSessionValid(user)) {
                // Every valid save, including those from updateUserInfo, resets the last-login
                // timestamp to the current time.
                getPreferences(appContext).edit()
                    .putString("user", user.toJsonString())
                    .putLong("last_successful_login_timestamp", System.currentTimeMillis())
                    .apply()
            } else {
                Logger.warn("L28: Session is not valid!!")
                clearSession(appContext)
            }
        }
    }

    fun saveAuthToken(context: Context, token: String) {
        getPreferences(context).edit().putString("firebase_token", token).apply()
    }

    fun saveSignedProvider(context: Context, provider: String) {
        getPreferences(context).edit().putString("signed_provider", provider).apply()
    }

    /**
     * Keeps device_code and signed_provider; only the user, firebase token and timestamp are
     * reset.
     */
    fun clearSession(appContext: Context) {
        synchronized(lock) {
            Logger.info("clearNorthwindSession")
            getPreferences(appContext).edit()
                .putString("user", null)
                .putString("firebase_token", null)
                .putLong("last_successful_login_timestamp", 0)
                .apply()
        }
    }

    /**
     * Does nothing when no user is stored. The torrolixToken of the stored user is kept. If newInfo
     * has no profileId, saveUser clears the session. Nested locking is fine because JVM monitors
     * are reentrant.
     */
    fun updateUserInfo(appContext: Context, newInfo: User) {
        synchronized(lock) {
            getUser(appContext)?.apply {
                profileId = newInfo.profileId
                firstName = newInfo.firstName
                lastName = newInfo.lastName
                birthDate = newInfo.birthDate
                phoneNumber = newInfo.phoneNumber
                userMail = newInfo.userMail
                address = newInfo.address
                userPictureUrl = newInfo.userPictureUrl
                saveUser(appContext, this)
            }
        }
    }
}

/*
 * Registers this install for push notifications and keeps the subscription state in one private
 * SharedPreferences file. subscribeToPush starts the chain. getFCMToken fetches the messaging
 * token. registerToken then compares that token and the signed-in user's mail with the stored
 * values. When either has changed, or alerts are not yet enabled, it sends five hand-built JSON
 * strings through PushClient, and PushSubscribeCallback writes the success flags back through the
 * setters here. Every read and write goes through the lazily created preferences property.
 */
package app.config

import torrolix.auth.AccountApi
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Insets
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import app.model.PushResponse
import app.push.PushClient
import com.google.firebase.messaging.FirebaseMessaging
import fr.torrolix.grandlac.App
import fr.torrolix.romeairportbus.R
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import retrofit2.Call

object PushHelper {

    private const val TAG: String = "PushHelper"
    private const val PREFS_NAME: String = "AlerteSharedPreferenceHelper"
    /**
     * The key names are built from the app_name resource when the object is first initialised, so
     * App.getContext() must already be usable by then; builds with another app name use separate
     * entries in the same file.
     */
    private val KEY_ALERT_SELECTION =
        "keyPrefsAlerteSelectionTCAT${App.getContext().getString(R.string.app_name)}"
    private val KEY_SHOULD_SUBSCRIBE =
        "keyPrefsAlerteSelectionShouldSubscribeTCAT${App.getContext().getString(R.string.app_name)}"
    private val KEY_UID_ASSOCIATED =
        "keyPrefsUIDAssociated${App.getContext().getString(R.string.app_name)}"
    private val KEY_ALERT_TOKEN = "keyPrefsAlerteTokenTCAT${App.getContext().getString(R.string.app_name)}"
    private val KEY_ALERT_TOKEN_FIRST =
        "keyPrefsAlerteTokenFirstTCAT${App.getContext().getString(R.string.app_name)}"
    private const val KEY_SUBSCRIBED_MAIL = "user.push.subscribed.mail"
    private const val KEY_APP_ID = "appid"
    private const val KEY_APP_VERSION = "appversion"
    private const val KEY_APP_LANG = "applang"
    private const val KEY_LATITUDE = "latitude"
    private const val KEY_LONGITUDE = "longitude"
    private const val KEY_TIMEZONE = "timezone"
    /**
     * KEY_TOKEN and KEY_DEVICE_TOKEN hold the same text: buildTokenJson puts the raw token under
     * it, while buildUserJson puts the signature under it.
     */
    private const val KEY_TOKEN = "token"
    private const val KEY_DATE = "date"
    private const val KEY_USER_ID = "userid"
    private const val KEY_DEVICE_TOKEN = "token"
    private const val KEY_OS = "os"
    private const val KEY_DEVICE_NAME = "devicename"
    private const val KEY_OS_VERSION = "osversion"
    private const val KEY_RESOLUTION = "resolution"
    private const val KEY_DEVICE_ID = "deviceid"
    private const val KEY_LANG = "lang"

    /**
     * The fixed pattern and locale keep the layout and digits the same on every device, while the
     * time zone is the device default.
     */
    private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE)
    private val HEX_DIGITS =
        charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')

    /**
     * Backing cache for preferences; it stays null until that getter is first read.
     */
    private var prefs: SharedPreferences? = null

    /**
     * Writes use apply, so the in-memory value changes at once and the disk write follows later;
     * with no preferences, every setter here does nothing.
     */
    fun saveAlertToken(token: String) {
        preferences?.edit()?.putString(KEY_ALERT_TOKEN, token)?.apply()
    }

    fun enableAlertSelection() {
        preferences?.edit()?.putBoolean(KEY_ALERT_SELECTION, true)?.apply()
    }

    fun disableAlertSelection() {
        preferences?.edit()?.putBoolean(KEY_ALERT_SELECTION, false)?.apply()

    }

    fun isAlertSelectionEnabled(): Boolean {
        // Reads false until a write sets the flag, so a fresh install never takes the early-exit
        // path in registerToken.
        return preferences?.getBoolean(KEY_ALERT_SELECTION, false) ?: false
    }

    fun shouldSubscribe(): Boolean {
        // Defaults to true, and the only write in this object stores true.
        return preferences?.getBoolean(KEY_SHOULD_SUBSCRIBE, true) ?: true
    }

    fun markShouldSubscribe() {
        preferences?.edit()?.putBoolean(KEY_SHOULD_SUBSCRIBE, true)?.apply()
    }

    fun saveSubscribedMail(mailData: String?) {
        preferences?.edit()?.putString(KEY_SUBSCRIBED_MAIL, mailData)?.apply()
    }

    /**
     * Opens the file by name through the caller's context instead of the cached preferences
     * property.
     */
    fun saveFirstTokenFlag(aContext: Context, isFirstTime: Boolean) {
        val prefsLocal = aContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        prefsLocal.edit()?.putBoolean(KEY_ALERT_TOKEN_FIRST, isFirstTime)?.apply()
    }

    /**
     * The userid is the mail when it is non-empty, otherwise the token; for example, email null
     * gives userid = token, and that same userid is what gets signed.
     */
    fun buildUserJson(
        token: String,
        email: String?
    ): String {
        var mUserId: String = token
        if (!email.isNullOrEmpty()) mUserId = email

        // Read once, so the date in the JSON and the signed date are the same string.
        val currentDate = currentDateString

        val signature = buildSignature(mUserId, currentDate)
        return String.format(
            "{\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\"}",
            KEY_DATE,
            currentDate,
            KEY_USER_ID,
            mUserId,
            KEY_DEVICE_TOKEN,
            signature
        )
    }

    /**
     * Hashes "*userid*date*secret*" with SHA-1 and lowercases the hex text; if hashing fails the
     * result is null, and String.format then writes the word null.
     */
    private fun buildSignature(deviceToken: String, currentDate: String): String? {
        val pushSecretKey = App.getContext().getString(R.string.push_torrolix_secret_key)
        val unencryptedSignature =
            "*" + deviceToken + "*" + currentDate + "*" + pushSecretKey + "*"
        val encrypted: String? = hash(unencryptedSignature, "SHA-1")
        return encrypted?.lowercase(Locale.getDefault())
    }

    /**
     * Either exception is printed and swallowed, leaving data null, so the method returns null
     * instead of throwing.
     */
    private fun hash(unencryptedSK: String, hashFunction: String): String? {
        var data: ByteArray? = null
        try {
            data = MessageDigest.getInstance(hashFunction)
                .digest(unencryptedSK.toByteArray(Charsets.UTF_8))
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data?.let { toHex(it) }
    }

    /**
     * A missing package info leaves versionName null, which String.format renders as null in the
     * JSON.
     */
    fun buildAppInfoJson(context: Context): String {
        val versionName = getAppVersionName(context)
        val applicationId = context.getString(R.string.push_torrolix_app_id)
        return String.format(
            "{\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\"}",
            KEY_APP_ID,
            applicationId,
            KEY_APP_VERSION,
            versionName,
            KEY_APP_LANG,
            deviceLanguage
        )
    }

    private fun getAppVersionName(context: Context): String? {
        var versionName: String? = null
        try {
            versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

    private val currentDateString: String
        get() {
            val currentDate = Date()
            return DATE_FORMAT.format(currentDate).toString()
        }

    /**
     * Wraps the token task in a Maybe whose create block runs on an IO thread and whose signals
     * arrive on the main thread. As a result, the flatMap in subscribeWithToken runs
     * registerToken's create block on the main thread.
     */
    fun getFCMToken(): io.reactivex.Maybe<String> {
        return io.reactivex.Maybe.create<String> { emitter ->
            // Get token
            FirebaseMessaging.getInstance().token
                // Add on complete callback
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        emitter.onSuccess(task.result)
                    } else {
                        // On failure the exception's cause is passed on, or the exception itself
                        // when it has no cause.
                        emitter.onError(task.exception?.cause ?: task.exception!!)
                    }
                }
                .addOnCompleteListener { task ->
                    emitter.onComplete()
                }
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }

    private val deviceLanguage: String
        get() = Locale.getDefault().language

    /**
     * Latitude and longitude are always sent as empty strings; only the time zone id, such as
     * Europe/Paris, is filled in.
     */
    fun buildLocationJson(): String {
        val timezone = timezoneId
        return String.format(
            "{\"%s\":\"\",\"%s\":\"\",\"%s\":\"%s\"}",
            KEY_LATITUDE,
            KEY_LONGITUDE,
            KEY_TIMEZONE,
            timezone
        )
    }

    private val timezoneId: String
        get() = Calendar.getInstance().timeZone.id

    /**
     * registerToken passes the messaging token as userid.
     */
    fun buildTokenJson(userid: String): String {
        return String.format("{\"%s\":\"%s\"}", KEY_TOKEN, userid)
    }

    /**
     * The os field is fixed to android, and deviceid receives the messaging token when called from
     * registerToken.
     */
    fun buildDeviceJson(
        context: Context,
        deviceid: String
    ): String {
        val deviceModel = deviceModel
        val osVersion = osVersion
        val resolution = resolution(context)
        val lang = deviceLanguage
        return String.format(
            "{\"%s\":\"android\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\"," +
                    "\"%s\":\"%s\"}",
            KEY_OS,
            KEY_DEVICE_NAME,
            deviceModel,
            KEY_OS_VERSION,
            osVersion,
            KEY_RESOLUTION,
            resolution,
            KEY_LANG,
            lang,
            KEY_DEVICE_ID,
            deviceid
        )
    }

    /**
     * Height comes before width; for example, a 2400-pixel-tall window on API 30 or later with 80
     * pixels of top and 48 of bottom system bars gives 2272 as the first number.
     */
    private fun resolution(context: Context): String {
        return "" + getScreenHeight(context) + "x" + getScreenWidth(context)
    }

    private fun getScreenHeight(context: Context): Int {
        var result = 0
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // From API 30 the window bounds minus the system-bar insets are used, counted even while
        // the bars are hidden; older versions take the default display's metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = windowManager.currentWindowMetrics
            val insets: Insets = metrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            result = metrics.bounds.height() - insets.bottom - insets.top
        } else {
            run {
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                result = displayMetrics.heightPixels
            }
        }
        return result
    }

    private fun getScreenWidth(context: Context): Int {
        var result = 0
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = windowManager.currentWindowMetrics
            val insets: Insets = metrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            result = metrics.bounds.width() - insets.left - insets.right
        } else {
            run {
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                result = displayMetrics.widthPixels
            }
        }
        return result
    }

    private val osVersion: String
        get() = Build.VERSION.RELEASE.toString()

    private val deviceModel: String
        get() = Build.MODEL

    /**
     * Created on first read from the application context and cached in prefs, then never reset.
     */
    val preferences: SharedPreferences?
        get() {
            if (prefs == null) prefs =
                App.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

            return prefs
        }

    /**
     * Runs each time a token arrives and decides whether the server must be told. It completes
     * empty only when the token and mail are unchanged and alerts are already enabled. Example:
     * stored token abc, new token abc, no signed-in user and alerts disabled; nothing changed, but
     * the disabled flag still forces a new subscribe.
     */
    private fun registerToken(token: String): io.reactivex.MaybeSource<PushResponse> {
        return io.reactivex.Maybe.create<PushResponse> { emitter ->
            val app = App.getInstance()
            val oldToken = alertToken
            val newToken = token
            timber.log.Timber.d("Old Push Token is " + (oldToken ?: "null"))
            timber.log.Timber.d("New Push Token is $newToken")

            // With no current user, userMail is null, which makes isMailChanged false and sends
            // the token itself as userid.
            val currentUser = AccountApi.currentUser
            val userMail = currentUser?.userMail
            //Get old list of subcribed mail
            val subscribedMail = subscribedMail
            //Check if the push token changed
            val isNewToken = !TextUtils.isEmpty(newToken) &&
                    (TextUtils.isEmpty(oldToken) || !oldToken!!.contains(newToken))
            //Check if the mail associate to the FCM token as change
            val isMailChanged = !TextUtils.isEmpty(userMail) &&
                    (TextUtils.isEmpty(subscribedMail) || !subscribedMail!!.contains(userMail!!))

            // Both checks use contains rather than equality, so a stored value that includes the
            // new one as a substring counts as unchanged.
            if (!isNewToken && !isMailChanged && isAlertSelectionEnabled()) {
                emitter.onComplete()
            } else {
                if (!TextUtils.isEmpty(newToken)) {
                    timber.log.Timber.i("Old Push Token is " + (oldToken ?: "null"))
                    timber.log.Timber.i("New Push Token is $newToken")
                    // The token is stored before the request is sent, so after a failed request a
                    // later run retries only if the mail changed or alert selection is still
                    // disabled.
                    saveAlertToken(newToken)
                    val pushApi = PushClient.getApi()
                    val call: Call<PushResponse>? = pushApi?.subscribe(
                        buildAppInfoJson(
                            app
                        ), buildDeviceJson(
                            app,
                            newToken
                        ), buildUserJson(newToken, userMail),
                        buildLocationJson(), buildTokenJson(newToken)
                    )
                    // The callback ends the emitter and records the success flags.
                    call?.enqueue(PushSubscribeCallback(emitter, app, userMail))
                }
            }
        }
    }

    /**
     * Fire-and-forget entry point: the Disposable is dropped and results are only logged.
     */
    fun subscribeToPush() {
        if (shouldSubscribe()) {
            subscribeWithToken()
                .subscribe(object : io.reactivex.MaybeObserver<PushResponse> {
                    override fun onSubscribe(d: io.reactivex.disposables.Disposable) {}
                    override fun onSuccess(t: PushResponse) {
                        timber.log.Timber.d("Subscribed to push successfully")
                    }

                    override fun onError(e: Throwable) {
                        timber.log.Timber.e(e)
                    }

                    override fun onComplete() {}
                })
        }
    }

    /**
     * An empty or failed token Maybe never reaches registerToken.
     */
    private fun subscribeWithToken(): io.reactivex.Maybe<PushResponse> {
        return getFCMToken()
            .flatMap { token -> registerToken(token) }
    }

    /**
     * Both getters return null when nothing is stored or preferences is unavailable.
     */
    val alertToken: String?
        get() = preferences?.getString(KEY_ALERT_TOKEN, null)

    val subscribedMail: String?
        get() = preferences?.getString(KEY_SUBSCRIBED_MAIL, null)
}

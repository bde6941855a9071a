package app.config

import android.content.Context

/** The AppConfig flags as top-level values, for the callers that import them so. */
val isProfilingEnabled: Boolean
    get() = AppConfig.isProfilingEnabled

val isPushEnabled: Boolean
    get() = AppConfig.isPushEnabled

val isTripFilterEnabled: Boolean
    get() = AppConfig.isTripFilterEnabled

fun Context.isNetworkAvailable(): Boolean = AccessibilityUtils.isNetworkAvailable(this)

/** The ticket screen's beacon sound is played by the app's one sound player. */
typealias BeaconPlayer = SoundPlayer

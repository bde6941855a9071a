package app.sdk

import android.os.Build

/**
 * SDK level checks.
 */
object SdkChecks {
    
    /**
     * Checks if running on Android 10 (API 29) or higher
     */
    fun isAtLeastQ(): Boolean {
        // SDK_INT is the level of the running device, not the app's target, so this reflects the
        // installed OS.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }
    
    /**
     * Checks if running on Android 8.0 (API 26) or higher
     */
    fun isAtLeastO(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }
    
    /**
     * Always returns true
     */
    fun isAlwaysTrue(): Boolean {
        return true
    }
}

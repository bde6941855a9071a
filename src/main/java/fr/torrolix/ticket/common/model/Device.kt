/*
 * Reads the OS release, device model and app version from the running Android device, adds a fixed
 * os code, and serializes the result to JSON with Gson under the SerializedName keys.
 */
package fr.torrolix.ticket.common.model

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class Device(context: Context) {
    @SerializedName("os")
    val os = ANDROID_REFERENCE

    @SerializedName("os_version")
    val osVersion: String = android.os.Build.VERSION.RELEASE

    @SerializedName("model")
    val model: String = android.os.Build.MODEL

    @SerializedName("app_version")
    var appVersion: String =
        context.packageManager.getPackageInfo(context.applicationContext.packageName, 256).versionName ?: "unknown"

    companion object {
        private const val ANDROID_REFERENCE = "2"

        fun getDeviceJson(context: Context): String {
            val device = Device(context)
            return Gson().toJson(device)
        }
    }

}

package app.network

import android.content.Context
import app.config.isNetworkAvailable

/**
 * Whether the device has a connected network right now.
 */
fun Context.isInternetConnected(): Boolean = isNetworkAvailable()

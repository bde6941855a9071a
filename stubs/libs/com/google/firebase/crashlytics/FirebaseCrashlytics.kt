// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics needs Google's sessions, transport and
// installation services, which cannot run here): a crash-report service, so nothing is sent; the reports and
// breadcrumbs the app records go to the device log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun recordException(throwable: Throwable) {
        Log.w(TAG, "non-fatal report", throwable)
    }

    fun log(message: String) {
        Log.i(TAG, message)
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}

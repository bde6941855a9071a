// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging needs Google's
// transport and installation services, which cannot run here): the device's push token, made once per install
// and kept in the app's preferences, so the app can register it with its push server.
package com.google.firebase.messaging

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseMessaging private constructor(private val context: Context) {

    val token: Task<String>
        get() {
            val preferences = context.getSharedPreferences("push_token", Context.MODE_PRIVATE)
            val token = preferences.getString("token", null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString("token", it).apply() }
            return Tasks.forResult(token)
        }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseMessaging = FirebaseMessaging(FirebaseApp.getInstance().applicationContext)
    }
}

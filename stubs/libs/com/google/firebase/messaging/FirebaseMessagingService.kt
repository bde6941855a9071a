// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging cannot run here): the
// service the push messages and token changes are delivered to; nothing delivers them on this machine.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}

/*
 * Handles Firebase Cloud Messaging callbacks. A data message's "message" value becomes the text of
 * a local notification. If the data carries the DOCUMENT launch key, the shared TicketState2.state
 * is set before the notification is shown, and the tap intent reopens PrincipalActivity as a
 * launcher entry with CLEAR_TOP; otherwise it just starts PrincipalActivity. A new token re-runs
 * the push subscription only when push is enabled.
 */
package fr.torrolix.grandlac.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.config.AppConfig
import app.config.PushHelper
import app.config.TicketState2
import app.launch.LaunchAction
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity

class MessagingHandlerService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val values = remoteMessage.data
        // Null when the data has no message key; the notification then shows no text.
        val body = values["message"]

        val intent =
            if (values.containsKey(LaunchAction.DOCUMENT.key)) {
                // The state is set when the message arrives, not when the notification is tapped.
                TicketState2.state = LaunchAction.DOCUMENT
                Intent(this, PrincipalActivity::class.java)?.apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    action = Intent.ACTION_MAIN
                    addCategory(Intent.CATEGORY_LAUNCHER)
                }
            } else
                createMainIntent()

        showNotification(body, intent)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        if (AppConfig.isPushEnabled) {
            PushHelper.disableAlertSelection()
            PushHelper.subscribeToPush()
        }
    }

    private fun createMainIntent(): Intent {
        return Intent(this, PrincipalActivity::class.java)
    }

    private fun showNotification(messageBody: String?, intent: Intent?) {
        // Seconds since the epoch, truncated to Int, serve as both the notification id and the
        // PendingIntent request code. Two messages in the same second share an id, and the later
        // one replaces the earlier notification.
        val idNotification = (System.currentTimeMillis() / 1000).toInt()
        val pendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // FLAG_IMMUTABLE is passed from API 30 up; older versions get no flags.
                PendingIntent.getActivity(this, idNotification, intent, PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(this, idNotification, intent, 0)
            }

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val builder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The app name doubles as the channel id. Re-creating an existing channel on each
                // message does not change its importance.
                val idChannel = this.resources.getString(R.string.app_name)
                val channelNameNotificationChannel = idChannel + "notification channel"
                val descriptionNotificationChannel = idChannel + "notification"
                // On API 26 and up the channel's importance, not the builder, governs sound, so
                // IMPORTANCE_LOW notifications play no sound despite setSound.
                val importance = NotificationManager.IMPORTANCE_LOW
                val notificationChannel = NotificationChannel(idChannel, channelNameNotificationChannel, importance)
                notificationChannel.setDescription(descriptionNotificationChannel)
                notificationChannel.enableLights(true)
                notificationChannel.lightColor = ContextCompat.getColor(this, R.color.tickets_colorPrimary)
                notificationManager.createNotificationChannel(notificationChannel)
                NotificationCompat.Builder(this, idChannel)
            } else {
                NotificationCompat.Builder(this)
            }

        builder.setContentTitle(getString(R.string.app_name))
            .setContentText(messageBody)
            .setSound(defaultSoundUri)
            .setVibrate(longArrayOf(500, 1000))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        notificationManager.notify(idNotification, builder.build())
    }
}

/*
 * Turns incoming FCM data messages into system notifications. onMessageReceived reads title and
 * body from the data map and parses the body as JSON. It calls showNotification only when type,
 * receiver and objectId are all present. showNotification posts a notification under an id from
 * the shared counter, and tapping it broadcasts type, object id and receiver id to
 * GCMNotificationBroadcast. It then broadcasts the reload-page action with type and id.
 */
package com.welvano.hbctender.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.text.Html
import android.util.Log

import com.welvano.hbctender.R
import com.welvano.hbctender.utils.Constants
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        /**
         * Process-wide counter used as the notification id, so each notification gets its own id
         * instead of replacing the previous one. It restarts at 0 with a new process.
         */
        var countNotification = 0
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d("MEN TEST", "onMessageReceived")
        if (remoteMessage != null) {
            if (remoteMessage.data != null) {
                val title = remoteMessage.data["title"]
                val content = remoteMessage.data["body"]
                if (title != null
                    && content != null
                ) {
                    // A body that is not valid JSON makes this constructor throw JSONException.
                    val json = JSONObject(content)

                    if (json.has("type") && json.has("receiver") && json.has("objectId")) {
                        // objectName is optional; without it the content title ends with an empty
                        // name.
                        var objectName = ""
                        if (json.has("objectName"))
                            objectName = json.getString("objectName")

                        val type = json.getString("type")
                        val objectId = json.getString("objectId")
                        val receiverId = json.getString("receiver")

                        showNotification(objectName, title, type, objectId, receiverId)
                    }
                }
            }
        }
    }

    private fun showNotification(
        packageName: String,
        title: String?,
        type: String,
        packageId: String,
        receiverId: String
    ) {
        // Ids cycle through 1..2001. At 2001 the check resets the counter to 0, and the increment
        // then yields 1.
        if (countNotification > 2000)
            countNotification = 0

        countNotification++

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val context = this /* Context */

        val notifyBuilder = NotificationCompat.Builder(context)
            .setContentTitle("Dự án $packageName")
            .setContentText(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(Html.fromHtml(title)))
            .setAutoCancel(true)
            .setSound(soundUri)
            .setWhen(System.currentTimeMillis())
            .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notifyBuilder.setSmallIcon(R.mipmap.ic_launcher_notification)
        } else {
            notifyBuilder.setSmallIcon(R.mipmap.ic_launcher)
        }
        val detailIntent = Intent(context, GCMNotificationBroadcast::class.java)
        // A unique action keeps each PendingIntent distinct. With request code 0 and
        // FLAG_UPDATE_CURRENT, equal intents would share one PendingIntent, and new extras would
        // overwrite the extras of earlier notifications.
        detailIntent.action = System.currentTimeMillis().toString()
        detailIntent.putExtra(Constants.EXTRA_NOTIFICATION_TYPE, type)
        detailIntent.putExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID, packageId)
        detailIntent.putExtra(Constants.EXTRA_RECEIVER_ID, receiverId)
        notifyBuilder.setContentIntent(
            PendingIntent.getBroadcast(
                context,
                0,
                detailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as
                NotificationManager

        // The channel is created on every call; reusing an existing channel id does not create a
        // duplicate channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(
                    "HBC Channel ID", "HBC Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationManager.createNotificationChannel(notificationChannel)
            }
            notifyBuilder.setChannelId("HBC Channel ID")
        }

        notificationManager.notify((countNotification), notifyBuilder.build())
        // Implicit broadcast to any receiver registered for this action; it carries type and
        // package id but not receiver id.
        val intent = Intent(Constants.ACTION_RECEIVE_FCM_NOTIFICATION_TO_RELOAD_PAGE)
        intent.putExtra(Constants.EXTRA_NOTIFICATION_TYPE, type)
        intent.putExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID, packageId)
        sendBroadcast(intent)
    }
}

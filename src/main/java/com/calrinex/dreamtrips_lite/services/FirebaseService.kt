/*
 * Turns incoming push messages into system notifications. onMessageReceived parses the JSON under
 * the "fcm" data key into an Fcm model and passes it, wrapped in a Notification, to
 * sendNotification. That method picks the intent arguments, title and text from the model, makes
 * sure the channel exists, and posts a notification that opens MainDreamtripsActivityView when
 * tapped. createChannelAndHandleNotifications creates the same channel ahead of time. Each post
 * uses notification ID 0, so a new message replaces the one shown before.
 */
package com.calrinex.dreamtrips_lite.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.RingtoneManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.BigTextStyle
import androidx.core.app.NotificationCompat.Builder
import androidx.core.app.NotificationCompat.PRIORITY_HIGH
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.activities.mainDreamtrips.MainDreamtripsActivityView
import com.calrinex.dreamtrips_lite.models.azure.Fcm
import com.calrinex.dreamtrips_lite.models.azure.Notification
import com.calrinex.dreamtrips_lite.models.azure.NotificationAction

import timber.log.Timber

class FirebaseService : FirebaseMessagingService() {
    private val TAG = "FirebaseService"
    /**
     * Keys into remoteMessage.data; the value under each is a JSON string, not a nested object,
     * and is parsed with Gson.
     */
    private val EXTRAS = "extras"
    private val ACTION = "action"
    private val FCM = "fcm"
    private var mNotificationManager: NotificationManager? = null
    private var builder: Builder? = null

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.tag(TAG).v("Data: ${remoteMessage.data}")
        val data = remoteMessage.data
        // With an empty data map nothing is parsed or posted; only the notification payload below
        // is logged.
        if (!data.isEmpty()) {
            try {
                val notification: Notification
                val gson = Gson()
                val action = gson.fromJson(remoteMessage.data[ACTION], NotificationAction::class.java)
                val extras = remoteMessage.data[EXTRAS]
                val fcm = gson.fromJson(remoteMessage.data[FCM], Fcm::class.java)
                notification = Notification(fcm)
                sendNotification(notification)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any parse or posting failure is rethrown with the raw data attached, so a
                // malformed payload surfaces as an error instead of being dropped after the stack
                // trace is printed.
                throw Exception("ERROR ON NOTIFICATION Data: ${remoteMessage.data}", e)
            }
        }
        val notification2 = remoteMessage.notification
        if (notification2 != null) {
            Timber.tag(TAG).v("Message Notification Body: ${notification2.body}")
        }
    }

    private fun sendNotification(messageBody: Notification) {
        // DeepLinkTrip passes extras as the third argument, ExternalLink passes them as the fourth
        // with a null third, and every other action passes only the action.
        val intent = when (messageBody.fcm.action) {
            NotificationAction.DeepLinkTrip -> MainDreamtripsActivityView.newIntent(this@FirebaseService, messageBody.fcm.action, messageBody.fcm.extras)
            NotificationAction.DeepLinkProfile, NotificationAction.PaymentDeclined -> MainDreamtripsActivityView.newIntent(this@FirebaseService, messageBody.fcm.action)
            NotificationAction.ExternalLink -> MainDreamtripsActivityView.newIntent(this@FirebaseService, messageBody.fcm.action, null, messageBody.fcm.extras)
            else -> MainDreamtripsActivityView.newIntent(this@FirebaseService, messageBody.fcm.action)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // With request code 0 and FLAG_UPDATE_CURRENT, all notifications share one PendingIntent,
        // so the newest intent's extras replace older ones.
        val pendingIntent = PendingIntent.getActivity(this@FirebaseService, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // setLargeIcon takes a Bitmap, so the vector drawable is rendered into one first.
        val largeIcon = vectorToBitmap(this@FirebaseService, R.drawable.nw_dt)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The first titleLocArgs entry becomes the title; null or empty falls back to
        // "DREAMTRIPS".
        val title = messageBody.fcm?.titleLocArgs?.firstOrNull()
        // PaymentDeclined always shows a fixed string resource; other actions use the first
        // locArgs entry, and when that is null the big text falls back to "DreamTrips Preview".
        val message = when (messageBody.fcm.action) {
            NotificationAction.PaymentDeclined -> getString(R.string.pending_orders_message_for_pn)
            else -> messageBody.fcm.locArgs?.firstOrNull()
        }
        Timber.tag(TAG).v("Message: $message")
        val notificationBuilder = Builder(this@FirebaseService, NOTIFICATION_CHANNEL_ID)
            .setPriority(PRIORITY_HIGH)
            .setSmallIcon(R.drawable.ic_dreamtrips_dark)
            .setLargeIcon(largeIcon)
            .setStyle(BigTextStyle().bigText(message ?: "DreamTrips Preview"))
            .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            .setContentTitle(if (title.isNullOrEmpty()) "DREAMTRIPS" else title)
            .setContentText(message)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // On Android O and later a notification posted to a missing channel is not shown, so the
        // channel is created before notify.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }

    /**
     * Renders the drawable at its intrinsic size into an ARGB_8888 bitmap; the resource must exist
     * and report positive intrinsic width and height, or createBitmap throws.
     */
    private fun vectorToBitmap(
            context: Context, drawableId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableId)!!

        val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        // A drawable's bounds start empty, so without this it would draw nothing; here it fills
        // the whole bitmap.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }
    companion object {
        var ctx: Context? = null
        const val NOTIFICATION_CHANNEL_ID = "nh-demo-channel-id"
        const val NOTIFICATION_CHANNEL_NAME = "Notification Hubs Demo Channel"
        const val NOTIFICATION_CHANNEL_DESCRIPTION = "Notification Hubs Demo Channel"
        const val NOTIFICATION_ID = 1

        /**
         * Creates the channel with high importance, a description and badges, and keeps the
         * context in ctx; before Android O it only stores the context.
         */
        fun createChannelAndHandleNotifications(context: Context) {
            ctx = context
            // Notification channels exist only on Android O and later
            if (SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance)
                notificationChannel.description = NOTIFICATION_CHANNEL_DESCRIPTION
                notificationChannel.setShowBadge(true)

                // Add the notification channel to the notification manager
                val notificationManager = context.getSystemService(NotificationManager::class.java)
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
    }
    fun getBuilder() = builder

    fun setBuilder(builder: Builder?) {
        this.builder = builder
    }
}

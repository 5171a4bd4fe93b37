/*
 * Posts a notification for a saved page image that opens the image in an image-viewing app when
 * tapped. Each call creates the channel, wraps a view intent in an immutable PendingIntent and
 * builds the notification. Because the id is fixed, each new save replaces the previous
 * notification instead of adding another.
 */
package eu.kanade.tachiyomi.ui.reader

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/** The notification of a saved page: it opens the saved image. */
class SaveImageNotifier(val context: Context) {
    val notificationId = 0x5A7E

    fun onComplete(uri: Uri) {
        context.getSystemService(NotificationManager::class.java)!!
            .createNotificationChannel(NotificationChannel(CHANNEL, "Saved pages", NotificationManager.IMPORTANCE_LOW))
        val open = android.app.PendingIntent.getActivity(
            context, 0, Intent(Intent.ACTION_VIEW, uri).setDataAndType(uri, "image/*"), android.app.PendingIntent.FLAG_IMMUTABLE,
        )
        val builder = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_menu_gallery)
            .setContentTitle(uri.lastPathSegment)
            .setContentIntent(open)
            .setAutoCancel(true)
        ReaderActivityCallbacks(this, -1).invoke(builder)
        // Any exception thrown while posting is caught and dropped, so a save is never reported as
        // failed just because its notification could not be shown.
        @Suppress("MissingPermission")
        runCatching { NotificationManagerCompat.from(context).notify(notificationId, builder.build()) }
    }

    private companion object {
        const val CHANNEL = "reader_save_image"
    }
}

/*
 * build makes a new notification from the fixed fields on each call, using a platform lock icon as
 * the small icon.
 */
package builders

import android.app.Notification
import android.content.Context
import android.os.Build

/**
 * Makes an Android notification with a title and a body on a channel.
 */
class NotificationBuilder(
    private val context: Context,
    private val channelId: String,
    private val title: String,
    private val body: String,
) {
    @Suppress("DEPRECATION")
    fun build(): Notification =
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(context, channelId) else Notification.Builder(context))
            .setSmallIcon(android.R.drawable.ic_lock_lock)
            .setContentTitle(title)
            .setContentText(body)
            .build()
}

/*
 * Posts a libbox notification through the system notification manager, first registering its
 * channel on Android O and later, where posting requires a channel.
 */
package app.vpn

import android.app.NotificationManager
import android.content.Context
import android.os.Build

import builders.NotificationBuilder
import channels.ChannelFactory
import io.nekohasekai.libbox.Notification

class NotificationJob(
    private val manager: VpnManager,
    private val notification: Notification,
    private val builder: NotificationBuilder,
) {
    suspend fun run() {
        // Channels exist only from API 26, so older versions skip straight to posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = manager.service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            ChannelFactory.prepare()
            val channel = ChannelFactory.create(notification.identifier, notification.typeName)
            nm.createNotificationChannel(channel)
        }
        val nm2 = manager.service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The typeID serves as the notification ID, so a later notification with the same typeID
        // replaces the shown one.
        nm2.notify(notification.typeID, builder.build())
    }
}

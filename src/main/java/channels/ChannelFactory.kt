/*
 * create returns a new low-importance channel without registering it, since VPNService passes it
 * to NotificationManager itself; prepare has no effect.
 */
package channels

import android.app.NotificationChannel
import android.app.NotificationManager

/**
 * Makes notification channels (API 26 and later).
 */
object ChannelFactory {
    /** A channel needs nothing set up before create. */
    fun prepare() {}

    fun create(id: String, name: String) = NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW)
}

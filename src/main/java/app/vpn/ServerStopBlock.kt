/*
 * The service leaves the foreground and removes its notification, then stops itself; "stopped" is
 * reported only after both calls return.
 */
package app.vpn

import android.app.Service

/**
 * The stop on the main thread: the service leaves the foreground and stops itself.
 */
class ServerStopBlock(private val manager: VpnManager) {
    operator fun invoke() {
        manager.service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
        manager.service.stopSelf()
        VpnManager.setStatus("stopped")
    }
}

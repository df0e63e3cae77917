/*
 * Tears down a running VPN: closes the tun descriptor, shuts down the command server, stops
 * background work, then runs the stop block on the main thread.
 */
package app.vpn

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StopServiceJob(private val manager: VpnManager) {
    suspend fun run() {
        manager.tunDescriptor?.let {
            it.close()
            manager.tunDescriptor = null
        }
        manager.commandServer?.let { cs ->
            runCatching { cs.closeService() }.onFailure { err ->
                val msg = "service: error when closing: $err"
                // Close errors are reported through the command server rather than thrown, so
                // cs.close() still runs.
                manager.commandServer?.writeMessage(4, msg)
            }
            cs.close()
        }
        manager.commandServer = null
        manager.service.applicationContext
        BackgroundStopper.stop()
        withContext(Dispatchers.Main) { ServerStopBlock(manager)() }
    }
}

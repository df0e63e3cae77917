/*
 * Starts a command server bound to the manager and its platform handler, then starts the VPN from
 * the stored config path.
 */
package app.vpn

import io.nekohasekai.libbox.CommandServer

class StartCommandServerJob(private val manager: VpnManager) {
    suspend fun run() {
        try {
            val handler = manager.platformHandler
            val server = CommandServer(manager, handler)
            server.start()
            manager.commandServer = server
        } catch (err: Exception) {
            // On failure the server is not stored and the config is never started.
            return manager.reportError("Start command server failed: ${err.message}")
        }

        manager.startWithConfig(manager.configPath!!)
    }
}

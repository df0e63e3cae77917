/*
 * The sink and the client live on the plugin, so listening and cancelling share that state with
 * LogLineJob, which reads plugin.logSink for every line.
 */
package streams

import app.service.ZappServicePlugin
import app.service.waitForCommandSocket
import kotlinx.coroutines.launch

/**
 * The "zapp_service/log" stream: on listen the sink is kept and the command client connects once the
 * command socket is there; on cancel the sink is cleared and the client disconnected.
 */
class LogStreamHandler(kind: Int, private val plugin: ZappServicePlugin) : d3.h_2 {
    override fun q(sink: d3.g_2) {
        plugin.logSink = sink
        // The wait runs on plugin.scope, so q returns at once even when no VPN is running yet.
        plugin.scope.launch { waitForCommandSocket(plugin) }
    }

    override fun onCancel() {
        // The sink is cleared first, so a LogLineJob that runs after the cancel drops its line.
        plugin.logSink = null
        plugin.disconnect()
    }
}

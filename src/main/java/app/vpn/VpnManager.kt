/*
 * Holds one service's VPN state and runs each slow step on scope, whose SupervisorJob keeps one
 * failed job from cancelling the rest. Starting and reloading both end in startWithConfig, which
 * reads the whole config file and hands its text to the command server; any exception there is
 * logged and leads to StopServiceJob. The status lives in the companion, is shared by every
 * instance, and each change is passed to statusListener.
 */
package app.vpn

import android.os.ParcelFileDescriptor
import android.util.Log
import builders.NotificationBuilder
import callbacks.StatusChangeCallback
import com.zoloshield.service.bg.VPNService
import io.nekohasekai.libbox.CommandServer
import io.nekohasekai.libbox.CommandServerHandler
import io.nekohasekai.libbox.Notification
import io.nekohasekai.libbox.PlatformInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File

/**
 * Runs the VPN core for the service: it is the command server's handler, and reports each status
 * change to statusListener.
 */
class VpnManager(val service: VPNService) : CommandServerHandler {
    var configPath: String? = null
    var commandServer: CommandServer? = null
    var tunDescriptor: ParcelFileDescriptor? = null
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The core's platform side: a notification from the core is posted on its own channel. */
    val platformHandler = object : PlatformInterface {
        override fun sendNotification(notification: Notification) {
            val builder = NotificationBuilder(service, notification.identifier, notification.title, notification.body)
            // The builder is made on the calling thread; only the posting runs on scope.
            scope.launch { NotificationJob(this@VpnManager, notification, builder).run() }
        }
    }

    /** Has the core run the config file; a config it refuses stops the service. */
    suspend fun startWithConfig(path: String) {
        try {
            // A null commandServer makes !! throw here as well, and the catch turns that into a
            // stop, the same as for a refused config.
            commandServer!!.startOrReloadService(File(path).readText())
        } catch (err: Exception) {
            return reportError("Start service failed: ${err.message}")
        }
        setStatus("started")
    }

    suspend fun reload() {
        // When configPath is null, reload does nothing.
        configPath?.let { startWithConfig(it) }
    }

    /** Logs the error and stops the service. */
    suspend fun reportError(message: String) {
        Log.e("VpnManager", message)
        StopServiceJob(this).run()
    }

    override fun serviceReload() {
        // The reset runs on scope, so the core's callback returns at once.
        scope.launch { ResetJob(this@VpnManager).run() }
    }

    companion object {
        @JvmField @Volatile var statusListener: StatusChangeCallback? = null
        @JvmField @Volatile var currentStatus = "stopped"

        fun setStatus(status: String) {
            // The field is set before the listener runs, so a listener that reads currentStatus
            // sees the new value.
            currentStatus = status
            statusListener?.invoke(status)
        }
    }
}

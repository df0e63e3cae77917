/*
 * invoke sets "starting" on the calling thread and only then launches on the manager's scope, so
 * listeners are told of "starting" before the launched job can report "started" or lead to a stop.
 */
package app.vpn

import com.zoloshield.service.bg.VPNService
import kotlinx.coroutines.launch

/**
 * The start on the main thread: it reports "starting", then starts the command server and the
 * config off the main thread, or reports the missing config path.
 */
class ServerStartBlock(private val service: VPNService) {
    operator fun invoke() {
        val manager = service.manager
        VpnManager.setStatus("starting")
        manager.scope.launch {
            if (manager.configPath != null) StartCommandServerJob(manager).run() else ConfigMissingJob(manager).run()
        }
    }
}

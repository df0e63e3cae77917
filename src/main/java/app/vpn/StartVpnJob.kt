/*
 * Runs the server start block for the given service on the main thread.
 */
package app.vpn

import com.zoloshield.service.bg.VPNService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartVpnJob(private val service: VPNService) {
    suspend fun run() {
        withContext(Dispatchers.Main) { ServerStartBlock(service)() }
    }
}

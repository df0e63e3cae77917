/*
 * Asks the VPN manager to reload its configuration when run.
 */
package app.vpn

class ReloadJob(private val manager: VpnManager) {
    suspend fun run() { manager.reload() }
}

/*
 * Reports a missing config path as an error through the VPN manager.
 */
package app.vpn

class ConfigMissingJob(private val manager: VpnManager) {
    suspend fun run() {
        manager.reportError("No config path provided")
    }
}

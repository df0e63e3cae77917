/*
 * Handles a reset with the same manager reload that the reload job uses.
 */
package app.vpn

class ResetJob(private val manager: VpnManager) {
    suspend fun run() { manager.reload() }
}

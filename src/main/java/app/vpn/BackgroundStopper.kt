/*
 * stop does nothing and touches no state, so it may be called at any time and any number of times.
 */
package app.vpn

/**
 * Stops what the service keeps running in the background while started. The core's command server
 * and tun are closed by StopServiceJob itself, and the start runs nothing else, so there is nothing
 * left to stop here.
 */
object BackgroundStopper {
    fun stop() {}
}

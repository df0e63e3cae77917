package app.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.io.File

/**
 * Waits for the command socket file to appear, checking once a second, and then connects the
 * command client. Gives up and disconnects after 30 checks.
 */
suspend fun CoroutineScope.waitForCommandSocket(receiver: ZappServicePlugin) {
    if (receiver.logSink == null || !isActive) return
    val socketPath = File(receiver.context.filesDir, "command.sock")

    // When the socket already exists, the client still connects only after a one-second pause.
    if (socketPath.exists()) {
        delay(1000)
        ZappServicePlugin.connectCommandClient(receiver)
        return
    }

    // The check above counts as the first, so the loop stops once the counter reaches 31, after 30
    // more one-second checks.
    var socketAttempts = 1
    while (true) {
        delay(1000)
        // Cancellation or a cleared logSink during the wait ends the loop without connecting or
        // disconnecting.
        if (!isActive || receiver.logSink == null) return
        if (socketPath.exists()) {
            ZappServicePlugin.connectCommandClient(receiver)
            return
        }
        if (++socketAttempts >= 31) {
            receiver.disconnect()
            return
        }
    }
}

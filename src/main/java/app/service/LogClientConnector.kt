package app.service

import android.util.Log
import go.Seq
import io.nekohasekai.libbox.CommandClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.io.File

/**
 * Connects the log client to the command socket.
 *
 * While the socket file is missing, checks once a second for up to 15 attempts. Once it exists,
 * tries to connect after 200ms and retries 300ms after each failure, up to 30 attempts in total.
 *
 * If no connection is made, the client is disconnected and released.
 */
suspend fun CoroutineScope.connectLogClient(receiver: ZappServicePlugin, client: CommandClient) {
    val socketPath = File(receiver.context.filesDir, "command.sock")
    var connected = false

    try {
        for (attempt in 1..<31) {
            if (socketPath.exists()) {
                delay(200)
            } else if (attempt <= 15) {
                delay(1000)
                continue
            } else {
                break
            }

            try {
                client.connect()
                // A connect that returns after cancellation is treated as failed, so the client is
                // released below.
                if (!isActive) {
                    break
                }
                connected = true
                return
            } catch (exception: Exception) {
                if (attempt < 30) {
                    if (attempt % 5 == 0) Log.d("ZappServicePlugin", "Failed to connect log client, retrying... ($attempt/30)")
                } else {
                    Log.w("ZappServicePlugin", "Failed to connect log client after retries", exception)
                }
            }
            delay(300)
        }

        // This warning appears only when the socket existed, not when waiting for the file timed
        // out.
        if (socketPath.exists()) {
            Log.w("ZappServicePlugin", "Failed to connect log client after retries")
        }
    } finally {
        if (!connected) {
            runCatching {
                client.disconnect()
                Seq.destroyRef(client.refnum)
            }
            // Compared by identity so a different client stored meanwhile is not cleared.
            if (receiver.commandClient === client) receiver.commandClient = null
        }
    }
}

/**
 * The job that connectCommandClient launches; plugin.connecting is true while it runs.
 */
class LogClientConnector(
    private val plugin: ZappServicePlugin,
    private val client: CommandClient,
    @Suppress("UNUSED_PARAMETER") completion: r3.c_2?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        plugin.connecting = true
        try {
            scope.connectLogClient(plugin, client)
        } finally {
            plugin.connecting = false
        }
    }
}

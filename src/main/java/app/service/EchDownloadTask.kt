/*
 * Runs an ECH download through Libbox and reports the outcome to a ReplySink on the main
 * dispatcher. While it runs, the download sits in the plugin's activeDownloads map under its id.
 * On success the reply carries the used and failed IPs; on any exception it carries an error code
 * taken from the message prefix. EchDownloadTask wraps the call as a suspend job on a
 * CoroutineScope.
 */
package app.service

import handler.DownloadCallback
import channel.ReplySink
import io.nekohasekai.libbox.Libbox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.runEchDownload(
    url: String,
    ips: List<String>,
    ech: String,
    dest: String,
    sha256: String,
    size: Long,
    plugin: ZappServicePlugin,
    downloadId: String,
    callback: ReplySink,
) {
    val activeDownloads = plugin.activeDownloads

    try {
        val download = Libbox.newECHDownload(
            url,
            ips.joinToString(","),
            ech,
            dest,
            sha256,
            size,
        )
        // The entry is added before run and removed in the finally below, so the map holds it only
        // while the download is in progress.
        activeDownloads[downloadId] = download

        try {
            download.run(DownloadCallback(plugin, 2, downloadId))
            val result = mapOf("ip" to download.usedIP(), "failed" to download.failedIPs())

            withContext(Dispatchers.Main) {
                callback.success(result)
            }
        } finally {
            activeDownloads.remove(downloadId)
        }
    } catch (e: Exception) {
        val message = e.message ?: "unknown error"
        // The code is the text before the first ": ", so "no_edge: x" gives "no_edge", while
        // "timeout" stays whole and becomes "other".
        val code = message.indexOf(": ").let { if (it == -1) message else message.substring(0, it) }
        // Only known error prefixes are passed on as the code
        val errorCode = code.takeIf { it in setOf("checksum", "not_found", "no_edge", "canceled") } ?: "other"

        withContext(Dispatchers.Main) {
            callback.error(errorCode, message, null)
        }
    }
}

/**
 * The job that the "echDownload" call launches.
 */
class EchDownloadTask(
    private val url: String,
    private val ips: List<String>,
    private val ech: String,
    private val dest: String,
    private val sha256: String,
    private val size: Long,
    private val plugin: ZappServicePlugin,
    private val id: String,
    private val reply: ReplySink,
    @Suppress("UNUSED_PARAMETER") completion: r3.c_2?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        scope.runEchDownload(url, ips, ech, dest, sha256, size, plugin, id, reply)
}

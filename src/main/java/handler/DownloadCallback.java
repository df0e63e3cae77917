/*
 * Each progress report becomes one job launched on plugin.downloadScope that runs on the main
 * thread, carrying downloadId and the counts as they stood at that report.
 */
package handler;

import K3.y_2;

import app.service.ProgressUpdateJob;
import app.service.ZappServicePlugin;

import io.nekohasekai.libbox.ECHDownloadHandler;

/**
 * An ECH download's progress handler: each report runs ProgressUpdateJob on the main thread.
 */
public final class DownloadCallback implements ECHDownloadHandler {
    public final ZappServicePlugin plugin;
    public final String downloadId;

    public DownloadCallback(ZappServicePlugin plugin, int kind, String downloadId) {
        this.plugin = plugin;
        this.downloadId = downloadId;
    }

    @Override
    public final void onProgress(long done, long total) {
        // defaults 2 keeps P3.o_2.a; a finished 20000-byte download ends with done=20000 and
        // total=20000.
        y_2.k(plugin.downloadScope, P3.o_2.a, new ProgressUpdateJob(plugin, downloadId, done, total, null), 2);
    }
}

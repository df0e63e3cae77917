/*
 * Moves status changes from VpnManager, which come from both the main thread and the IO scope,
 * onto the main thread through plugin.scope.
 */
package callbacks;

import K3.y_2;

import app.service.StartedStatusJob;
import app.service.ZappServicePlugin;

/**
 * VpnManager's status listener: each status change runs StartedStatusJob on the main thread.
 */
public final class StatusChangeCallback {
    public final ZappServicePlugin plugin;

    public StatusChangeCallback(int kind, ZappServicePlugin plugin) {
        this.plugin = plugin;
    }

    public final void invoke(String status) {
        // defaults 2 leaves bit 1 clear, so P3.o_2.a is added; each change captures its own status
        // string in a new job.
        y_2.k(plugin.scope, P3.o_2.a, new StartedStatusJob(plugin, status, null), 2);
    }
}

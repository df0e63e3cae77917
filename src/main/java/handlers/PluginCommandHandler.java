/*
 * Each log line becomes its own LogLineJob, launched on plugin.scope, so lines reach the sink on
 * the main thread with one job per line.
 */
package handlers;

import K3.y_2;

import app.service.LogLineJob;
import app.service.ZappServicePlugin;

import io.nekohasekai.libbox.CommandClientHandler;

/**
 * The command client's handler: each log line of the core runs LogLineJob on the main thread.
 */
public final class PluginCommandHandler implements CommandClientHandler {
    public final ZappServicePlugin plugin;

    public PluginCommandHandler(int kind, ZappServicePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void writeLog(String message) {
        // defaults 2 keeps P3.o_2.a; the null continuation is replaced when the coroutine
        // machinery calls create.
        y_2.k(plugin.scope, P3.o_2.a, new LogLineJob(plugin, message, null), 2);
    }
}

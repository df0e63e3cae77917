/*
 * Passes a status string to the plugin's statusSink from a job body and, for "started", opens the
 * command client. h copies the plugin and status onto a new continuation, and e calls h and runs k
 * on the copy.
 */
package app.service;

import A3.p_2;

import J1.v6;

import K3.u_2;

public final class StartedStatusJob extends t3.h_2 implements p_2 {
    public final ZappServicePlugin plugin;
    public final String status;

    public StartedStatusJob(ZappServicePlugin plugin, String status, r3.c_2 continuation) {
        super(2, continuation);
        this.plugin = plugin;
        this.status = status;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        StartedStatusJob startedStatusJob = (StartedStatusJob) h((u_2) obj, (r3.c_2) obj2);
        o3.i uVar = o3.i.a;
        startedStatusJob.k(uVar);
        return uVar;
    }

    @Override
    public final r3.c_2 h(Object obj, r3.c_2 continuation) {
        return new StartedStatusJob(plugin, status, continuation);
    }

    @Override
    public final Object k(Object obj) {
        v6.b(obj);
        d3.g_2 statusSink = plugin.statusSink;
        if (statusSink != null) {
            statusSink.a(status);
        }
        // Connecting needs a logSink and no connect in progress; connectCommandClient makes its
        // own further checks.
        if ("started".equals(status) && plugin.logSink != null && !plugin.connecting) {
            ZappServicePlugin.connectCommandClient(plugin);
        }
        return o3.i.a;
    }
}

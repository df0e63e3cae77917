package app.service;

import A3.p_2;

import J1.v6;

import K3.u_2;

/**
 * Job that passes one status string to the plugin's log sink. Each copy made by h keeps the same
 * plugin and status. A null sink drops the string.
 */
public final class StatusUpdateJob extends t3.h_2 implements p_2 {
    public final ZappServicePlugin plugin;
    public final String status;

    public StatusUpdateJob(ZappServicePlugin zappServicePlugin, String s, r3.c_2 continuation) {
        super(2, continuation);
        plugin = zappServicePlugin;
        status = s;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        StatusUpdateJob statusUpdateJob = (StatusUpdateJob) h((u_2) obj, (r3.c_2) obj2);
        o3.i uVar = o3.i.a;
        statusUpdateJob.k(uVar);
        return uVar;
    }

    @Override
    public final r3.c_2 h(Object obj, r3.c_2 continuation) {
        return new StatusUpdateJob(plugin, status, continuation);
    }

    @Override
    public final Object k(Object obj) {
        v6.b(obj);
        d3.g_2 logSink = plugin.logSink;
        if (logSink != null) {
            logSink.a(status);
        }
        return o3.i.a;
    }
}

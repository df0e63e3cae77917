/*
 * The launch block that PluginCommandHandler passes to y_2.k. For each run, the coroutine
 * machinery calls h (create) to get a fresh copy bound to the new continuation, then calls k
 * (invokeSuspend), which hands the line to the sink. The body never suspends, so each job ends in
 * the same step that starts it.
 */
package app.service;

import A3.p_2;

import J1.v6;

import K3.u_2;

/**
 * Job that passes one log line of the core to the plugin's log sink. Each copy made by h keeps the
 * same plugin and line. A null sink drops the line.
 */
public final class LogLineJob extends t3.h_2 implements p_2 {
    public final ZappServicePlugin plugin;
    public final String line;

    public LogLineJob(ZappServicePlugin plugin, String line, r3.c_2 continuation) {
        super(2, continuation);
        this.plugin = plugin;
        this.line = line;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        // e makes a copy on the given continuation and runs its body directly, passing Unit as the
        // resume value; Unit is also the value it returns.
        LogLineJob logLineJob = (LogLineJob) h((u_2) obj, (r3.c_2) obj2);
        o3.i uVar = o3.i.a;
        logLineJob.k(uVar);
        return uVar;
    }

    @Override
    public final r3.c_2 h(Object obj, r3.c_2 continuation) {
        return new LogLineJob(plugin, line, continuation);
    }

    @Override
    public final Object k(Object obj) {
        // On a normal start the value is Unit, so this call does nothing; a failed resume value is
        // thrown here.
        v6.b(obj);
        // The field is read once into a local, so the null check and the call see the same sink
        // even if LogStreamHandler.onCancel clears the field in between.
        d3.g_2 logSink = plugin.logSink;
        if (logSink != null) {
            logSink.a(line);
        }
        return o3.i.a;
    }
}

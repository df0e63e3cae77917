/*
 * Sends the byte progress of one download, keyed by its id, over the plugin's methodChannel from a
 * job body. h copies the plugin, id and both counts onto a new continuation, e calls h and runs k
 * on the copy, and k sends under the name echDownloadProgress with id, done and total pairs.
 */
package app.service;

import A3.p_2;

import J1.v6;

import K3.u_2;

import d3.q_2;

import p3.s_2;

public final class ProgressUpdateJob extends t3.h_2 implements p_2 {
    public final ZappServicePlugin plugin;
    public final String downloadId;
    public final long bytesDone;
    public final long bytesTotal;

    public ProgressUpdateJob(ZappServicePlugin plugin, String downloadId, long bytesDone, long bytesTotal, r3.c_2 continuation) {
        super(2, continuation);
        this.plugin = plugin;
        this.downloadId = downloadId;
        this.bytesDone = bytesDone;
        this.bytesTotal = bytesTotal;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        ProgressUpdateJob progressUpdateJob = (ProgressUpdateJob) h((u_2) obj, (r3.c_2) obj2);
        o3.i uVar = o3.i.a;
        progressUpdateJob.k(uVar);
        return uVar;
    }

    @Override
    public final r3.c_2 h(Object obj, r3.c_2 continuation) {
        return new ProgressUpdateJob(plugin, downloadId, bytesDone, bytesTotal, continuation);
    }

    @Override
    public final Object k(Object obj) {
        v6.b(obj);
        // The field is read once into a local; it is null before onAttachedToEngine and after
        // onDetachedFromEngine, so an update arriving then is dropped.
        q_2 methodChannel = plugin.methodChannel;
        if (methodChannel != null) {
            methodChannel.a("echDownloadProgress", s_2.b(new o3.c_2[]{
                    new o3.c_2("id", downloadId),
                    new o3.c_2("done", new Long(bytesDone)),
                    new o3.c_2("total", new Long(bytesTotal))}), null);
        }
        return o3.i.a;
    }
}

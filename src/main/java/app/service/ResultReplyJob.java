/*
 * Answers a pending reply with a Map result from a job body: h copies the reply object and map
 * onto a new continuation, e calls h and runs k on the copy, and k hands the map to sink.success.
 */
package app.service;

import A3.p_2;

import J1.v6;

import K3.u_2;

import c3.s_2;

import java.util.Map;

public final class ResultReplyJob extends t3.h_2 implements p_2 {
    public final s_2 sink;
    public final Map result;

    public ResultReplyJob(s_2 sink, Map result, r3.c_2 continuation) {
        super(2, continuation);
        this.sink = sink;
        this.result = result;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        ResultReplyJob resultReplyJob = (ResultReplyJob) h((u_2) obj, (r3.c_2) obj2);
        o3.i uVar = o3.i.a;
        resultReplyJob.k(uVar);
        return uVar;
    }

    @Override
    public final r3.c_2 h(Object obj, r3.c_2 continuation) {
        return new ResultReplyJob(sink, result, continuation);
    }

    @Override
    public final Object k(Object obj) {
        v6.b(obj);
        sink.success(result);
        return o3.i.a;
    }
}

/*
 * Answers a pending reply with an error from a job body: h copies the reply object, code and
 * message onto a new continuation, e calls h and runs k on the copy, and k passes code and message
 * to sink.error with null as the third argument.
 */
package app.service;

import A3.p_2;

import J1.v6;

import K3.u_2;

import c3.s_2;

public final class ErrorReplyJob extends t3.h_2 implements p_2 {
    public final s_2 sink;
    public final String errorCode;
    public final String errorMessage;

    public ErrorReplyJob(s_2 sink, String errorCode, String errorMessage, r3.c_2 continuation) {
        super(2, continuation);
        this.sink = sink;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        ErrorReplyJob errorReplyJob = (ErrorReplyJob) h((u_2) obj, (r3.c_2) obj2);
        o3.i uVar = o3.i.a;
        errorReplyJob.k(uVar);
        return uVar;
    }

    @Override
    public final r3.c_2 h(Object obj, r3.c_2 continuation) {
        return new ErrorReplyJob(sink, errorCode, errorMessage, continuation);
    }

    @Override
    public final Object k(Object obj) {
        v6.b(obj);
        sink.error(errorCode, errorMessage, null);
        return o3.i.a;
    }
}

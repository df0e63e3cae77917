/*
 * Base of suspend blocks written in Java: the coroutine runtime calls create to get a fresh
 * instance bound to a completion, then calls invokeSuspend to run it, and both go to the abstract
 * h and k.
 */
package t3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/** kotlin.coroutines.jvm.internal.SuspendLambda: h is create, k is invokeSuspend. */
public abstract class h_2 extends SuspendLambda implements r3.c_2 {
    public h_2(int arity, r3.c_2 completion) {
        super(arity, completion);
    }

    public abstract r3.c_2 h(Object value, r3.c_2 completion);

    public abstract Object k(Object result);

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // h takes r3.c_2 but create is given a plain Continuation, so any other continuation is
        // wrapped in an adapter that passes getContext and resumeWith through unchanged.
        r3.c_2 c = completion instanceof r3.c_2 ? (r3.c_2) completion : new r3.c_2() {
            @Override
            public CoroutineContext getContext() {
                return completion.getContext();
            }

            @Override
            @SuppressWarnings("unchecked")
            public void resumeWith(Object result) {
                ((Continuation<Object>) completion).resumeWith(result);
            }
        };
        // Java forbids a direct cast from Continuation<Object> to Continuation<Unit>, so the cast
        // goes through Object; LogLineJob's h returns a new LogLineJob, which is a SuspendLambda.
        return (Continuation<Unit>) (Object) h(value, c);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // invokeSuspend must return a result or COROUTINE_SUSPENDED; whatever k returns is passed
        // straight through.
        return k(result);
    }
}

/*
 * Base of the coroutines that y_2.k launches, giving AbstractCoroutine the e0_2 job view and the
 * u_2 scope view.
 */
package K3;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineStart;

/** kotlinx.coroutines.AbstractCoroutine: Y is start. */
public abstract class a_2 extends AbstractCoroutine<Object> implements e0_2, u_2 {
    public a_2(r3.h_2 parentContext, boolean initParentJob, boolean active) {
        // AbstractCoroutine takes a raw CoroutineContext, so the wrapper is unwrapped; when
        // initParentJob is true, this job becomes a child of the context's Job.
        super(parentContext.context, initParentJob, active);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public final void Y(w_2 start, Object receiver, Function2 block) {
        // w_2 is mapped to CoroutineStart by constant name, so each w_2 name must match a
        // CoroutineStart name exactly.
        start(CoroutineStart.valueOf(start.name()), receiver, block);
    }

    @Override
    public final boolean a() {
        return isActive();
    }

    @Override
    public final void b(java.util.concurrent.CancellationException cause) {
        cancel(cause);
    }
}

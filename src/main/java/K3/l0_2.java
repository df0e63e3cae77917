/*
 * Backs each coroutine that y_2.k launches; an uncaught failure goes with this coroutine's context
 * to handleCoroutineException, and returning true reports it as handled.
 */
package K3;

import kotlinx.coroutines.CoroutineExceptionHandlerKt;

/** The standalone coroutine that launch makes: a failure goes to the context's exception handler. */
public class l0_2 extends a_2 {
    public l0_2(r3.h_2 parentContext, boolean initParentJob, boolean active) {
        super(parentContext, initParentJob, active);
    }

    @Override
    protected boolean handleJobException(Throwable exception) {
        CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), exception);
        return true;
    }
}

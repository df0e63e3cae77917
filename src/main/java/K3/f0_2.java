/*
 * The coroutine is created not active, because false is passed to super, so its block runs only
 * when onStart fires on the first start, with this coroutine as both receiver and completion.
 */
package K3;

import kotlin.coroutines.ContinuationKt;
import kotlin.jvm.functions.Function2;

/** The lazy standalone coroutine: its block starts once the job is started. */
public final class f0_2 extends l0_2 {
    @SuppressWarnings("rawtypes")
    private final Function2 block;

    @SuppressWarnings("rawtypes")
    public f0_2(r3.h_2 parentContext, Function2 block) {
        super(parentContext, true, false);
        this.block = block;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onStart() {
        ContinuationKt.startCoroutine(block, this, this);
    }
}

/*
 * A fixed scope: it returns only the context it was given, and holds no job beyond what that
 * context carries.
 */
package P3;

import kotlin.coroutines.CoroutineContext;

/** The scope that y_2.b makes. */
public final class d_2 implements K3.u_2 {
    private final CoroutineContext context;

    public d_2(CoroutineContext context) {
        this.context = context;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }
}

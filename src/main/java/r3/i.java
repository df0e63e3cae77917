/*
 * One shared empty-context wrapper; adding it with o leaves a context's elements as they were.
 */
package r3;

import kotlin.coroutines.EmptyCoroutineContext;

/** kotlin.coroutines.EmptyCoroutineContext. */
public final class i extends h_2 {
    public static final i S = new i();

    private i() {
        super(EmptyCoroutineContext.INSTANCE);
    }
}

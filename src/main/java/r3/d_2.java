/*
 * Lets Java code look up a context's interceptor, as y_2.k does to decide whether to add G_2.a.
 */
package r3;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

/** kotlin.coroutines.ContinuationInterceptor: S is its Key. */
public final class d_2 {
    public static final CoroutineContext.Key<ContinuationInterceptor> S = ContinuationInterceptor.Key;
}

/*
 * Static coroutine helpers for Java callers; k is the launch path: it takes the scope's context,
 * adds the given context or an empty one, makes sure a dispatcher is present, and starts an l0_2
 * at once.
 */
package K3;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Coroutine builders: b is CoroutineScope(context), c cancel(scope), e the new coroutine's context,
 * k launch (bit 1 of its defaults leaves the context out).
 */
public final class y_2 {
    public static void c(u_2 scope, java.util.concurrent.CancellationException cause) {
        CoroutineScopeKt.cancel(scope, cause);
    }

    public static P3.d_2 b(r3.h_2 context) {
        return new P3.d_2(CoroutineScopeKt.CoroutineScope(context.context).getCoroutineContext());
    }

    public static r3.h_2 e(r3.h_2 context, r3.h_2 added, boolean isNew) {
        return context.o(added);
    }

    @SuppressWarnings("rawtypes")
    public static l0_2 k(u_2 scope, r3.h_2 context, Function2 block, int defaults) {
        r3.h_2 scopeContext = new r3.h_2(scope.getCoroutineContext());
        // Every caller shown passes defaults 2, and 2 & 1 is 0, so the given context, such as
        // P3.o_2.a, is added; with defaults 1 the empty context is added instead.
        r3.h_2 coroutineContext = e(scopeContext, (defaults & 1) != 0 ? r3.i.S : context, true);
        // With no interceptor the coroutine would have no dispatcher, so G_2.a is added; a context
        // that already holds one keeps it.
        if (coroutineContext.l(r3.d_2.S) == null) {
            coroutineContext = coroutineContext.o(G_2.a);
        }
        l0_2 coroutine = new l0_2(coroutineContext, true, true);
        // The coroutine is started right away and is its own receiver, so the block runs with the
        // new coroutine as its scope.
        coroutine.Y(w_2.DEFAULT, coroutine, block);
        return coroutine;
    }
}

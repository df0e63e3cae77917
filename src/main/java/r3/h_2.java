/*
 * Immutable: o changes neither side and returns a new wrapper around context.plus, in which
 * other's elements replace those with the same key; l returns null when the key is absent.
 */
package r3;

import kotlin.coroutines.CoroutineContext;

/** kotlin.coroutines.CoroutineContext: l is get, o is plus. */
public class h_2 {
    public final CoroutineContext context;

    public h_2(CoroutineContext context) {
        this.context = context;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public final Object l(CoroutineContext.Key key) {
        return context.get(key);
    }

    public final h_2 o(h_2 other) {
        return new h_2(context.plus(other.context));
    }
}

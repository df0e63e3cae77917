/*
 * Wraps one Kotlin Pair, so Java callers can build the array that p3.s_2.b takes.
 */
package o3;

import kotlin.Pair;

/** kotlin.Pair. */
public final class c_2 {
    public final Pair<Object, Object> pair;

    public c_2(Object first, Object second) {
        pair = new Pair<>(first, second);
    }
}

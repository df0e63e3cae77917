package o3;

import kotlin.Pair;

/** kotlin.Pair. */
public final class c_2 {
    public final Pair<Object, Object> S;

    public c_2(Object first, Object second) {
        S = new Pair<>(first, second);
    }
}

/*
 * b unwraps each o3.c_2 in order into a Pair array; mapOf keeps the last pair of a repeated key,
 * so (k,1),(k,2) gives {k=2}.
 */
package p3;

import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/** kotlin.collections.mapOf: b. */
public final class s_2 {
    @SuppressWarnings("unchecked")
    public static Map<Object, Object> b(o3.c_2[] pairs) {
        Pair<Object, Object>[] all = new Pair[pairs.length];
        for (int n = 0; n < pairs.length; n++) all[n] = pairs[n].pair;
        return MapsKt.mapOf(all);
    }
}

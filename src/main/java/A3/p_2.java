/*
 * Lets a class that implements e be called as a two-argument Kotlin function, because invoke hands
 * both arguments to e unchanged.
 */
package A3;

import kotlin.jvm.functions.Function2;

/** kotlin.jvm.functions.Function2 as a suspend block: e is invoke. */
public interface p_2 extends Function2<Object, Object, Object> {
    Object e(Object receiver, Object continuation);

    @Override
    default Object invoke(Object receiver, Object continuation) {
        return e(receiver, continuation);
    }
}

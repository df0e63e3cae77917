/*
 * Joins two context wrappers through a.o; by the rules of CoroutineContext.plus, an element in b
 * replaces an element in a that has the same key.
 */
package J1;

import r3.h_2;

/** CoroutineContext plus. */
public final class C6 {
    public static h_2 c(h_2 a, h_2 b) {
        return a.o(b);
    }
}

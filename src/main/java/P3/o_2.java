/*
 * The main-thread context that the callbacks pass to y_2.k, so their jobs run on the main looper.
 */
package P3;

import kotlinx.coroutines.Dispatchers;

/** kotlinx.coroutines.Dispatchers.Main. */
public final class o_2 {
    public static final r3.h_2 a = new r3.h_2(Dispatchers.getMain());
}

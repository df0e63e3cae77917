/*
 * A context wrapper built from a single dispatcher; G_2.a is of this type.
 */
package R3;

import kotlinx.coroutines.CoroutineDispatcher;

/** The type of Dispatchers.Default. */
public final class f_2 extends r3.h_2 {
    public f_2(CoroutineDispatcher dispatcher) {
        super(dispatcher);
    }
}

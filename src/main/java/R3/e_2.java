/*
 * A shared context on the IO dispatcher, for blocking file or network work.
 */
package R3;

import kotlinx.coroutines.Dispatchers;

/** kotlinx.coroutines.Dispatchers.IO. */
public final class e_2 {
    public static final r3.h_2 U = new r3.h_2(Dispatchers.getIO());
}

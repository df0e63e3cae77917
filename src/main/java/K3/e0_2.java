/*
 * A narrow job view that a_2 implements, so Java code can test whether a job is active and cancel
 * it.
 */
package K3;

import java.util.concurrent.CancellationException;

/** kotlinx.coroutines.Job: a is isActive, b is cancel. */
public interface e0_2 {
    boolean a();

    void b(CancellationException cause);
}

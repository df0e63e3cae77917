/*
 * A context holding a new supervisor job with no parent, so a failed child does not cancel its
 * siblings.
 */
package K3;

import kotlinx.coroutines.SupervisorKt;

/** kotlinx.coroutines.SupervisorJob. */
public final class m0_2 extends r3.h_2 {
    public m0_2() {
        super(SupervisorKt.SupervisorJob(null));
    }
}

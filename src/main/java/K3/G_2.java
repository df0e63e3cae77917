/*
 * The shared default-dispatcher context that y_2.k adds when a launch context has no interceptor.
 */
package K3;

import kotlinx.coroutines.Dispatchers;

/** kotlinx.coroutines.Dispatchers.Default. */
public final class G_2 {
    public static final R3.f_2 a = new R3.f_2(Dispatchers.getDefault());
}

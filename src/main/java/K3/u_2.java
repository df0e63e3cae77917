package K3;

import kotlinx.coroutines.CoroutineScope;

/** kotlinx.coroutines.CoroutineScope. */
public interface u_2 extends CoroutineScope {
}

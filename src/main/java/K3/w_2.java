/*
 * Start modes that a_2.Y maps to CoroutineStart by name, so the names must match exactly.
 */
package K3;

/** kotlinx.coroutines.CoroutineStart, the two that are used. */
public enum w_2 {
    DEFAULT,
    LAZY
}

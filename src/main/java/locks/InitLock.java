/*
 * Holds no state; only the object's identity matters when code synchronizes on it.
 */
package locks;

/**
 * The monitor that the core setup runs under.
 */
public final class InitLock {
    public InitLock(int kind) {
    }
}

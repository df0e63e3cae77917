/*
 * The private constructor keeps a as the only instance, so comparing with a by identity is
 * reliable.
 */
package o3;

/** kotlin.Unit: a is its one value. */
public final class i {
    public static final i a = new i();

    private i() {
    }
}

// Stand-in for gomobile's go.Seq (not served): with no Go side there is no context to hand over and
// no reference to release, so both calls do nothing.
package go;

public final class Seq {
    public static void setContext(Object context) {
    }

    public static void destroyRef(long refnum) {
    }
}

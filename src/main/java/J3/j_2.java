/*
 * Static string checks for Java callers; d returns s whole when the delimiter is absent, so
 * d("ab", ".") is "ab" and d("a.b", ".") is "a".
 */
package J3;

import kotlin.text.StringsKt;

/** kotlin.text helpers: c is isBlank, d is substringBefore. */
public final class j_2 {
    public static boolean c(String s) {
        return StringsKt.isBlank(s);
    }

    public static String d(String s, String delimiter) {
        return StringsKt.substringBefore(s, delimiter, s);
    }
}

/*
 * Static shortcuts that write a whole file in one call, replacing any earlier content; text is
 * always written as UTF-8.
 */
package J1;

import java.io.File;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/** kotlin.io file helpers: c writes text, b writes bytes. */
public final class X6 {
    public static void c(File file, String text) {
        FilesKt.writeText(file, text, Charsets.UTF_8);
    }

    public static void b(File file, byte[] bytes) {
        FilesKt.writeBytes(file, bytes);
    }
}

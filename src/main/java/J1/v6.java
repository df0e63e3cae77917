/*
 * b is called first on the value a coroutine body is resumed with, so a failure passed in is
 * thrown there and never read as data.
 */
package J1;

import kotlin.ResultKt;

/** kotlin.Result helpers: b throws the failure a result holds, a makes a failure. */
public final class v6 {
    public static void b(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static Object a(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
